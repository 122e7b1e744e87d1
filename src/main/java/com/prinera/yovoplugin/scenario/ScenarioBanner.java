/*
 * Wraps one banner unit per rule and ties its life to the client's requests. m_startAwake records
 * the game's wish: Show sets it and shows a ready unit, and OnLoaded shows a unit that becomes
 * ready later. Hide clears it and keeps the unit loaded. The client hears the banner height in
 * pixels whenever one shows and 0 whenever a shown one hides or is destroyed. Control comes in
 * from the base waterfall (CreateUnit, DestroyUnit and the callbacks) and from the game (Show,
 * Hide, SetGravity).
 */
package com.prinera.yovoplugin.scenario;

import com.prinera.yovoplugin.adUnit.AdNetworkData;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.NotifierAdUnitType;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.exampleNetworks.ExampleBanner;
import com.prinera.yovoplugin.exampleNetworks.ExampleBannerAdmob;
import com.prinera.yovoplugin.exampleNetworks.ExampleBannerAppLovin;
import com.prinera.yovoplugin.exampleNetworks.ExampleBannerFacebook;
import com.prinera.yovoplugin.exampleNetworks.ExampleBannerHuAds;
import com.prinera.yovoplugin.exampleNetworks.ExampleBannerPrineRa;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YBannerView;

// a loaded banner shows while the game wants one, for its rule's ShowTime seconds
public class ScenarioBanner extends Scenario {
    private static ScenarioBanner mc_this;
    private ScenarioBanner(boolean isUse){
        super(EAdUnitType._BANNER, isUse);
    }
    /**
     * Only the first call counts; a later isUse is ignored.
     */
    public static void Init(boolean isUse){
        if(mc_this == null) {
            mc_this = new ScenarioBanner(isUse);
        }
    }
    public static ScenarioBanner getInstance(){
        return mc_this;
    }

    // the game wants a banner shown
    public boolean m_startAwake = false;
    /**
     * Template.IsActive compares against this, so once it changes, events from the old unit are
     * dropped.
     */
    public IExampleAdUnit mc_bannerTemplateActive = null;
    private ExampleBanner mc_banner = null;

    @Override
    public boolean IsUse(){
        // Qurator's InUse goes through this, so rules are asked for only when both flags are set.
        return m_adUnitIsUse && AdNetworkData.getInstance().m_bannerEnabled;
    }

    @Override
    protected boolean CreateUnit(Template template){
        EAdNetworkType networkType = template.m_rule.me_networkType;
        String id = AdNetworkData.getInstance().GetId(networkType, EAdUnitType._BANNER);
        // Set before the switch, so it stays set when false is returned; the base OnFailed then
        // clears it through DestroyUnit.
        mc_bannerTemplateActive = template;
        switch (networkType){
            case _ADMOB:    mc_banner = new ExampleBannerAdmob(template, id, m_gravity); break;
            // built here, on the UI thread, as it needs
            case _FACEBOOK: mc_banner = new ExampleBannerFacebook(template, id, m_gravity); break;
            case _APPLOVIN: mc_banner = new ExampleBannerAppLovin(template, id, m_gravity); break;
            case _HUADS:    mc_banner = new ExampleBannerHuAds(template, id, m_gravity); break;
            case _PRINERA:
            // Own and exchange banners share one class, which takes the network type instead of an
            // id.
            case _EXCHANGE: mc_banner = new ExampleBannerPrineRa(template, m_gravity, networkType); break;
            default:        return false;
        }
        mc_banner.Load(0);
        return true;
    }

    @Override
    protected IExampleAdUnit GetTemplateActive(){
        return mc_bannerTemplateActive;
    }

    @Override
    protected void DestroyUnit(){
        // Null when CreateUnit found no banner for the network.
        if(mc_banner != null) {
            mc_banner.Hide();
            mc_banner.Destroy();
        }
        // Must be read before the status is reset below. The client is told of a hide only when a
        // banner was actually showing.
        if(me_status == EAdUnitLoadStatus._SHOWING) {
            NotifierAdUnitType.getInstance().OnBannerHeight(0);
        }
        // Cancels the end countdown so it cannot finish the next unit.
        ThreadTimer.BannerStartingTimer(0);
        mc_banner = null;
        mc_bannerTemplateActive = null;
        me_status = EAdUnitLoadStatus._NONE;
    }

    private void ShowUnit(){
        // The cast holds because the active template is always set from a Template in CreateUnit.
        mc_banner.Show(((Template) mc_bannerTemplateActive).m_rule.m_showTime);
    }

    @Override
    protected void OnLoaded(){
        super.OnLoaded();
        // If the game has not asked for a banner, the loaded unit waits for Show.
        if(m_startAwake) ShowUnit();
    }

    @Override
    protected void OnShowing(){
        super.OnShowing();
        // Example: 50 dp at density 3 tells the client 150.
        NotifierAdUnitType.getInstance().OnBannerHeight(DevInfo.getInstance().mc_displayInfo.GetBannerHeightPixel());
    }

    public void Show(){
        m_startAwake = true;
        // While loading, only the flag is set, and OnLoaded shows the banner later.
        if(me_status == EAdUnitLoadStatus._READY) ShowUnit();
    }

    public void Hide(){
        m_startAwake = false;
        YBannerView.getInstance().SetFonStatus(false);
        if(me_status == EAdUnitLoadStatus._SHOWING) {
            ThreadTimer.BannerStartingTimer(0);
            mc_banner.Hide();
            // Goes back to ready so the next Show reuses this unit. The rule's show count rises
            // only once per Template, so showing the same unit again does not use up its Limit.
            me_status = EAdUnitLoadStatus._READY;
            NotifierAdUnitType.getInstance().OnBannerHeight(0);
        }
    }

    public void SetGravity(int alignment){
        // The value is stored in the shared static, so units created later take it too.
        m_gravity = EGravity.GetName(alignment);
        if(mc_banner != null) mc_banner.SetGravity(m_gravity);
        YBannerView.getInstance().Refresh();
    }
}
