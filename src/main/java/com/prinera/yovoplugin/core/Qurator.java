/*
 * OnInitDone stores the init answer's session, network and reward values, then asks for rules for
 * each answered type in use. A parse failure anywhere in the answer goes to OnInitError instead,
 * which gives those same types their stored rules. Scenario answers follow the same split: good
 * rules go in as server rules, bad ones fall back to the stored rules.
 */
package com.prinera.yovoplugin.core;

import com.prinera.yovoplugin.channels.Channels;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.scenario.Scenario;
import com.prinera.yovoplugin.scenario.ScenarioBanner;
import com.prinera.yovoplugin.scenario.ScenarioInterstitial;
import com.prinera.yovoplugin.scenario.ScenarioReward;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Takes the q5 server's answers: the session and reward data go to dbLocal, the rules to the
 * scenarios; when q5 fails the scenarios take dbLocal's rules.
 */
public class Qurator {
    private static Qurator mc_this;
    private Qurator(){}
    /**
     * Created on the first call; every later call returns the same instance.
     */
    public static Qurator getInstance(){
        if(mc_this == null) {
            mc_this = new Qurator();
        }
        return mc_this;
    }

    /**
     * Gives null for _All. It also gives null for a scenario whose Init has not run, because each
     * getInstance returns null until then.
     */
    private static Scenario GetScenario(EAdUnitType adUnitType){
        switch (adUnitType){
            case _BANNER:       return ScenarioBanner.getInstance();
            case _INTERSTITIAL: return ScenarioInterstitial.getInstance();
            case _REWARD:       return ScenarioReward.getInstance();
            default:            return null;
        }
    }
    // the ad unit types that the answer is for and whose scenario is in use
    private static ArrayList<EAdUnitType> InUse(EAdUnitType adUnitType){
        ArrayList<EAdUnitType> types = new ArrayList<>();
        // Only these three concrete types are checked. For example, _All with only the banner in
        // use gives [_BANNER], and _REWARD with reward unused gives an empty list.
        for (EAdUnitType type : new EAdUnitType[]{EAdUnitType._BANNER, EAdUnitType._INTERSTITIAL, EAdUnitType._REWARD}){
            Scenario scenario = GetScenario(type);
            if((adUnitType == EAdUnitType._All || adUnitType == type) && scenario != null && scenario.IsUse()) types.add(type);
        }
        return types;
    }

    public void OnInitDone(EAdUnitType adUnitType, String data){
        try {
            JSONObject json = new JSONObject(data);
            dbLocal local = dbLocal.getInstance();
            // Values are stored one by one, so a key missing later in the answer leaves the
            // earlier ones already saved.
            local.SetSessionID(json.getString("SessionId"));
            local.SetSessionPeriod(json.getInt("SessionPeriod"));
            // ThreadTimer.Init must have run first, since its getInstance gives null before that.
            ThreadTimer.getInstance().m_sessionPeriod = local.GetSessionPeriod();
            local.SetAdNetworkAvailable(json.getJSONArray("AdNetworks").toString());
            SetRewardData(json.getJSONObject("Reward"));
        } catch (JSONException e){
            OnInitError(adUnitType, e.toString());
            return;
        }
        // Rules are asked for only after the whole answer has parsed.
        for (EAdUnitType type : InUse(adUnitType)){
            Channels.getInstance().SendQuratorScenarioGet(type);
        }
    }
    public void OnInitError(EAdUnitType adUnitType, String data){
        for (EAdUnitType type : InUse(adUnitType)){
            OnScenarioGetError(type, data);
        }
    }

    public void OnScenarioGetDone(EAdUnitType adUnitType, String data){
        try {
            GetScenario(adUnitType).SetRules(data, true);
        } catch (JSONException e){
            // A rules text that fails to parse is treated like a failed request and gets the
            // stored rules.
            OnScenarioGetError(adUnitType, e.toString());
        }
    }
    public void OnScenarioGetError(EAdUnitType adUnitType, String data){
        try {
            // If the stored rules also fail to parse, the exception is dropped and nothing else is
            // tried.
            GetScenario(adUnitType).SetRules(dbLocal.getInstance().GetScenarioRules(adUnitType), false);
        } catch (JSONException e){
        }
    }

    public void OnRewardDataDone(String data){
        try {
            SetRewardData(new JSONObject(data));
        } catch (JSONException e){
        }
    }
    /**
     * Leaves whatever reward data dbLocal already holds.
     */
    public void OnRewardDataError(String data){
    }

    /**
     * All four getInt calls run before SetRewardData, so one missing or non-integer key throws and
     * stores nothing.
     */
    private static void SetRewardData(JSONObject json) throws JSONException {
        dbLocal.getInstance().SetRewardData(
                json.getInt(dbLocal.mk_rewardCountPerDayMax),
                json.getInt(dbLocal.mk_rewardCountShowing24),
                json.getInt(dbLocal.mk_rewardMinimumPeriod),
                json.getInt("NextShowAvailable"));
    }
}
