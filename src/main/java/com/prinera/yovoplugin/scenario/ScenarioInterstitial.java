/*
 * Keeps one interstitial unit per rule, loading it ahead of time. Show plays it only when it is
 * ready and enough active seconds have passed since the last show. Closing it only tells the
 * client. Through the base class, the unit's destroy event is what loads the next one, and a
 * network with no interstitial fails over to the next rule.
 */
package com.prinera.yovoplugin.scenario;

import com.prinera.yovoplugin.adUnit.AdNetworkData;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.core.NotifierAdUnitType;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.exampleNetworks.ExampleInterstitial;
import com.prinera.yovoplugin.exampleNetworks.ExampleInterstitialAppLovin;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YInterstitial;

// preloads along its rules; a loaded one shows when the game asks and the period has passed
public class ScenarioInterstitial extends Scenario {
    private static ScenarioInterstitial mc_this;
    private ScenarioInterstitial(boolean isUse){
        super(EAdUnitType._INTERSTITIAL, isUse);
    }
    public static void Init(boolean isUse){
        if(mc_this == null) {
            mc_this = new ScenarioInterstitial(isUse);
        }
    }
    public static ScenarioInterstitial getInstance(){
        return mc_this;
    }

    public IExampleAdUnit mc_interstitialTemplateActive = null;
    private ExampleInterstitial mc_interstitial = null;
    // least seconds between two shows
    private int m_periodShow = 0;
    // active second of the last show, -1 before the first
    private int m_lastShowTime = -1;

    @Override
    public boolean IsUse(){
        // Both the scenario flag and the network data flag must be set.
        return m_adUnitIsUse && AdNetworkData.getInstance().m_interstitialEnabled;
    }

    @Override
    protected boolean CreateUnit(Template template){
        EAdNetworkType networkType = template.m_rule.me_networkType;
        // Set before the switch, so a network with no interstitial still reaches the base
        // OnFailed, which clears it.
        mc_interstitialTemplateActive = template;
        switch (networkType){
            // Only AppLovin, own and exchange networks have an interstitial here; any other
            // network returns false and moves on.
            case _APPLOVIN: mc_interstitial = new ExampleInterstitialAppLovin(template, AdNetworkData.getInstance().GetId(networkType, EAdUnitType._INTERSTITIAL)); break;
            case _PRINERA:
            case _EXCHANGE: mc_interstitial = new YInterstitial(template, networkType); break;
            default:        return false;
        }
        mc_interstitial.Load(0);
        return true;
    }

    @Override
    protected IExampleAdUnit GetTemplateActive(){
        return mc_interstitialTemplateActive;
    }

    @Override
    protected void DestroyUnit(){
        // Only the references are dropped; the unit itself is not told.
        mc_interstitial = null;
        mc_interstitialTemplateActive = null;
        me_status = EAdUnitLoadStatus._NONE;
    }

    /**
     * 0 lets shows follow one another with no gap.
     */
    public void SetPeriodShow(int seconds){
        m_periodShow = seconds;
    }

    // true when a loaded one was shown
    public boolean Show(){
        if(me_status != EAdUnitLoadStatus._READY) return false;
        // Active seconds come from ThreadTimer, which does not count while the game is paused.
        int now = ThreadTimer.getInstance().GetActiveTimeInSecond(0);
        // Example: period 60 and last show at 100; at 130 the gap is 30, so false, and from 160 on
        // it shows. The first show is never held back.
        if(m_lastShowTime >= 0 && now - m_lastShowTime < m_periodShow) return false;
        // Recorded before the unit's Show call, so the period counts from the request.
        m_lastShowTime = now;
        me_status = EAdUnitLoadStatus._SHOWING;
        mc_interstitial.Show(0);
        return true;
    }

    @Override
    protected void OnClosed(){
        // Does not advance the waterfall; the next load waits for the unit's destroy event.
        NotifierAdUnitType.getInstance().OnInterstitialClosed();
    }
}
