/*
 * Keeps one own or exchange reward unit per rule, loading it ahead of time. Show plays it only
 * when three checks pass: the unit is ready, dbLocal allows a reward, and the active time has
 * reached m_rewardNextShowAvailable. Each reward callback sends the reward event. Rules for other
 * networks fail over through the base class.
 */
package com.prinera.yovoplugin.scenario;

import com.prinera.yovoplugin.channels.Channels;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.core.dbLocal;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YReward;

// preloads own reward videos; one shows only within the reward limits, and it sends the reward event
public class ScenarioReward extends Scenario {
    private static ScenarioReward mc_this;
    private ScenarioReward(boolean isUse){
        super(EAdUnitType._REWARD, isUse);
    }
    /**
     * Only the first call counts; a later isUse is ignored.
     */
    public static void Init(boolean isUse){
        if(mc_this == null) {
            mc_this = new ScenarioReward(isUse);
        }
    }
    public static ScenarioReward getInstance(){
        return mc_this;
    }

    // the active second from which a reward may show
    public static int m_rewardNextShowAvailable = 0;
    public IExampleAdUnit mc_rewardTemplateActive = null;
    private YReward mc_reward = null;

    @Override
    protected boolean CreateUnit(Template template){
        EAdNetworkType networkType = template.m_rule.me_networkType;
        // Returns before taking the template, so the active template keeps its old value.
        if(networkType != EAdNetworkType._PRINERA && networkType != EAdNetworkType._EXCHANGE) return false;
        mc_rewardTemplateActive = template;
        mc_reward = new YReward(template, networkType);
        mc_reward.Load();
        return true;
    }

    @Override
    protected IExampleAdUnit GetTemplateActive(){
        return mc_rewardTemplateActive;
    }

    @Override
    protected void DestroyUnit(){
        // Only the references are dropped; the unit itself is not told.
        mc_reward = null;
        mc_rewardTemplateActive = null;
        me_status = EAdUnitLoadStatus._NONE;
    }

    // seconds left, 0 when a reward may show
    public int RewardGetTimeToShowing(){
        // Example: next available at 300 and 250 active seconds gives 50; at 320 it gives 0.
        return Math.max(0, m_rewardNextShowAvailable - ThreadTimer.getInstance().GetActiveTimeInSecond(0));
    }

    public void Show(boolean isVisibleBackVideo, String textStart, String textEnd){
        // If any check fails, nothing happens, and the caller gets no signal since the method
        // returns nothing.
        if(me_status == EAdUnitLoadStatus._READY && dbLocal.getInstance().IsRewardAvailable() && RewardGetTimeToShowing() == 0) {
            me_status = EAdUnitLoadStatus._SHOWING;
            mc_reward.Show(isVisibleBackVideo, textStart, textEnd);
        }
    }

    @Override
    protected void OnRewarded(){
        // Sent once for each rewarded callback from the active unit.
        Channels.getInstance().SendEventReward();
    }
}
