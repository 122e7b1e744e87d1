package com.prinera.yovoplugin.scenario;

import com.prinera.yovoplugin.BuildConfig;
import com.prinera.yovoplugin.channels.Channels;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitLoadFailed;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.core.ThreadTimer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A waterfall over the rules of one ad unit type: the rules load in order, a failed load moves to
 * the next rule, a rule is used up after Limit shows (-1 never), and past the last rule new rules
 * are asked for after a while. Runs on the UI thread.
 */
public abstract class Scenario {
    public static EGravity m_gravity = EGravity._BOTTON;

    protected static class Rule {
        EAdNetworkType me_networkType;
        int m_limit;
        int m_showTime;
        int m_shows = 0;
    }

    public boolean m_adUnitIsUse = false;
    protected final EAdUnitType me_adUnitType;
    protected final ArrayList<Rule> ml_rules = new ArrayList<>();
    protected int m_ruleIndex = 0;
    protected boolean m_isServerRules = false;
    protected EAdUnitLoadStatus me_status = EAdUnitLoadStatus._NONE;

    protected Scenario(EAdUnitType adUnitType, boolean isUse){
        me_adUnitType = adUnitType;
        m_adUnitIsUse = isUse;
    }

    public boolean IsUse(){
        return m_adUnitIsUse;
    }

    // {"AdTypeId":n,"Rules":[{"AdNetworkId","Limit","ShowTime",...}]}, from q5 or from dbLocal
    public void SetRules(String json, boolean isServerRules) throws JSONException {
        JSONArray rules = new JSONObject(json).getJSONArray("Rules");
        ml_rules.clear();
        for (int i = 0; i < rules.length(); i++) {
            JSONObject item = rules.getJSONObject(i);
            Rule rule = new Rule();
            rule.me_networkType = EAdNetworkType.GetName(item.getInt("AdNetworkId"));
            rule.m_limit = item.getInt("Limit");
            rule.m_showTime = item.getInt("ShowTime");
            ml_rules.add(rule);
        }
        m_ruleIndex = 0;
        m_isServerRules = isServerRules;
        // a unit at work keeps going; the next one takes the new rules
        if(me_status == EAdUnitLoadStatus._NONE) LoadRule();
    }

    private Rule GetRule(){
        return ml_rules.get(m_ruleIndex);
    }

    protected void LoadRule(){
        while (m_ruleIndex < ml_rules.size() && GetRule().m_limit != -1 && GetRule().m_shows >= GetRule().m_limit) {
            m_ruleIndex++;
        }
        if(m_ruleIndex >= ml_rules.size()) {
            me_status = EAdUnitLoadStatus._NONE;
            ThreadTimer.getInstance().ScenarioLoadNext(me_adUnitType, m_isServerRules ? BuildConfig._TIMER_TO_NEXT_LOAD_SCENARIO : BuildConfig._TIMER_TO_NEXT_LOAD_SCENARIO_LOCAL);
            return;
        }
        me_status = EAdUnitLoadStatus._LOADING;
        // a network without a unit of this type fails over to the next rule
        if(!CreateUnit(new Template(GetRule()))) {
            OnFailed();
        }
    }

    public void GetNewScenario(){
        Channels.getInstance().SendQuratorScenarioGet(me_adUnitType);
    }

    // creates and loads the unit of the template's rule, false when its network has none
    protected abstract boolean CreateUnit(Template template);
    protected abstract IExampleAdUnit GetTemplateActive();
    protected abstract void DestroyUnit();

    protected void OnLoaded(){
        me_status = EAdUnitLoadStatus._READY;
    }
    protected void OnShowing(){
        me_status = EAdUnitLoadStatus._SHOWING;
    }
    protected void OnRewarded(){
    }
    protected void OnClosed(){
    }
    protected void OnFailed(){
        DestroyUnit();
        m_ruleIndex++;
        LoadRule();
    }
    // the show is over: the rule's next unit loads
    protected void OnDestroy(){
        DestroyUnit();
        LoadRule();
    }

    // the callback of one unit; events of a unit that is no longer active are dropped
    protected class Template implements IExampleAdUnit {
        final Rule m_rule;
        private boolean m_isShown = false;
        Template(Rule rule){ m_rule = rule; }
        private boolean IsActive(){ return GetTemplateActive() == this; }

        public void OnExampleAdUnitCrossData(int _iIntValue, String _sStringValue){}
        public void OnExampleAdUnitLoaded(){ if(IsActive()) OnLoaded(); }
        public void OnExampleAdUnitFailedToLoad(EAdUnitLoadFailed _eFailReason, String _sDebugString){ if(IsActive()) OnFailed(); }
        public void OnExampleAdUnitShowing(){
            if(IsActive()) {
                if(!m_isShown) m_rule.m_shows++;
                m_isShown = true;
                OnShowing();
            }
        }
        public void OnExampleAdUnitClicked(){}
        public void OnExampleAdUnitRewarded(){ if(IsActive()) OnRewarded(); }
        public void OnExampleAdUnitClosed(){ if(IsActive()) OnClosed(); }
        public void OnExampleAdUnitDestroy(){ if(IsActive()) OnDestroy(); }
    }
}
