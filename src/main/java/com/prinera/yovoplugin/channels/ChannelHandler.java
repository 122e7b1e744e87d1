/*
 * Delivers posted result messages to ad-unit objects and scenario singletons through one shared
 * Handler. A sender posts a Message whose what is one of the code constants below. For the fetch
 * and init codes, arg1 of 0 means success and any other value means failure. arg2 carries an
 * ad-unit type or mode index, and obj carries the payload as a String, a String array or a Bitmap.
 * Ad-unit results go to whichever active field is set at the time and are dropped while it is
 * null. getInstance returns null until Init has run.
 */
package com.prinera.yovoplugin.channels;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.core.Qurator;
import com.prinera.yovoplugin.scenario.ScenarioBanner;
import com.prinera.yovoplugin.scenario.ScenarioInterstitial;
import com.prinera.yovoplugin.scenario.ScenarioReward;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YBanner;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YInterstitial;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YReward;

public class ChannelHandler {
    /**
     * The single shared instance; it stays null until Init is called.
     */
    private static  ChannelHandler mc_this;
    private ChannelHandler(){}
    /**
     * Creates the instance only once, so m_handler and the active ad-unit fields survive repeated
     * Init calls.
     */
    public static void Init(){
        if(mc_this == null) {
            mc_this = new ChannelHandler();
        }
    }
    public static ChannelHandler getInstance(){
        return mc_this;
    }

    /**
     * The current receiver for banner fetch and image results, assigned from outside. While it is
     * null, banner messages are ignored; the two fields below play the same role for interstitial
     * and reward.
     */
    public YBanner mc_yBannerActive = null;
    public YInterstitial mc_yInterstitialActive = null;
    public YReward mc_yRewardActive = null;

    /**
     * Codes with no case in handleMessage (402, 401 and 701 to 706) reach the default branch and
     * do nothing.
     */
    public static final int _CODE_QURATOR_INIT = 501;
    public static final int _CODE_QURATOR_SCENARIO_GET = 502;
    public static final int _CODE_BANNER_GET = 510;
    public static final int _CODE_BANNER_LOAD_IMAGE = 511;
    public static final int _CODE_INTERSTITIAL_GET = 520;
    public static final int _CODE_INTERSTITIAL_LOAD_IMAGE = 521;
    public static final int _CODE_REWARD_GET = 530;
    public static final int _CODE_REWARD_LOAD_IMAGE = 531;
    public static final int _CODE_REWARD_LOAD_VIDEO = 532;
    public static final int _CODE_YINTERSTITIAL_VIEW_ERROR = 602;
    public static final int _CODE_SERVICE_ERROR = 601;
    public static final int _CODE_CRASH_REPORT = 404;
    public static final int _CODE_EVENT_REWARD = 403;
    public static final int _CODE_EVENTS = 402;
    public static final int _CODE_SESSION_TIME = 401;


    public static final int _CODE_PAUSE_CHANGE = 701;
    public static final int _CODE_SET_SESSION_PERIOD = 702;
    public static final int _CODE_INTERSTITIAL_SET_TIMER = 703;
    public static final int _CODE_REWARD_SET_TIMER = 704;
    public static final int _CODE_BANNER_START_TIMER = 705;
    public static final int _CODE_BANNER_SET_HIDE = 706;
    public static final int _CODE_BANNER_FINISH = 707;
    public static final int _CODE_SCENARIO_LOAD_NEXT = 801;


    /**
     * The no-argument Handler constructor binds to the Looper of the thread that runs Init, so
     * every callback below runs on that thread rather than on the sender's thread.
     */
    public Handler m_handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){




                case _CODE_CRASH_REPORT:
                    // obj must be a String array with at least two elements; otherwise the cast or
                    // the indexing throws.
                    String[] crashReport = (String[]) msg.obj;
                    Channels.getInstance().SendCrashReport(crashReport[0], crashReport[1]);
                    break;
                // Handled the same way as a crash report, including the two-element array rule.
                case _CODE_YINTERSTITIAL_VIEW_ERROR:
                    String[] viewError = (String[]) msg.obj;
                    Channels.getInstance().SendCrashReport(viewError[0], viewError[1]);
                    break;

                case _CODE_EVENT_REWARD:
                    // The payload goes to the done callback when arg1 is 0 and to the error
                    // callback otherwise. obj must not be null, because toString is called on it.
                    if(msg.arg1 == 0) {
                        Qurator.getInstance().OnRewardDataDone(msg.obj.toString());
                    }else{
                        Qurator.getInstance().OnRewardDataError(msg.obj.toString());
                    }
                    break;



                case _CODE_SERVICE_ERROR:
                    String[] serviceError = (String[]) msg.obj;
                    Channels.getInstance().SendCrashReport(serviceError[0], serviceError[1]);
                    break;

                case _CODE_QURATOR_INIT:                    {
                        if(msg.arg1 == 0) {
                            // arg2 is an ad-unit type index. EAdUnitType.GetName turns it back
                            // into a type for both callbacks.
                            Qurator.getInstance().OnInitDone(EAdUnitType.GetName(msg.arg2), msg.obj.toString());
                        }else{
                            Qurator.getInstance().OnInitError(EAdUnitType.GetName(msg.arg2), msg.obj.toString());
                        }
                        break;
                    }
                case _CODE_QURATOR_SCENARIO_GET:                    {
                        if(msg.arg1 == 0) {
                            Qurator.getInstance().OnScenarioGetDone(EAdUnitType.GetName(msg.arg2), msg.obj.toString());
                        }else{
                            Qurator.getInstance().OnScenarioGetError(EAdUnitType.GetName(msg.arg2), msg.obj.toString());
                        }
                        break;
                    }



                case _CODE_BANNER_GET:{
                    // A result that arrives after the active banner was cleared is dropped rather
                    // than delivered.
                    if(mc_yBannerActive != null) {
                        if (msg.arg1 == 0) {
                            mc_yBannerActive.OnHttpDone(msg.obj.toString());
                        } else {
                            mc_yBannerActive.OnHttpError(msg.obj.toString());
                        }
                    }
                    break;
                }
                case _CODE_BANNER_LOAD_IMAGE:{
                    if(mc_yBannerActive != null) {
                        if (msg.arg1 == 0) {
                            // On success obj must be a Bitmap; on failure it is turned into text.
                            // arg2 is a mode index decoded by EAdUnitTypeMode.GetName.
                            mc_yBannerActive.OnLoadImageDone(EAdUnitTypeMode.GetName(msg.arg2), (Bitmap) msg.obj);
                        } else {
                            mc_yBannerActive.OnLoadImageError(EAdUnitTypeMode.GetName(msg.arg2), msg.obj.toString());
                        }
                    }
                    break;
                }
                case _CODE_INTERSTITIAL_GET:{
                    if(mc_yInterstitialActive != null) {
                        if (msg.arg1 == 0) {
                            mc_yInterstitialActive.OnHttpDone(msg.obj.toString());
                        } else {
                            mc_yInterstitialActive.OnHttpError(msg.obj.toString());
                        }
                    }
                    break;
                }
                case _CODE_INTERSTITIAL_LOAD_IMAGE:{
                    if(mc_yInterstitialActive != null) {
                        if (msg.arg1 == 0) {
                            mc_yInterstitialActive.OnLoadImageDone(EAdUnitTypeMode.GetName(msg.arg2), (Bitmap) msg.obj);
                        } else {
                            mc_yInterstitialActive.OnLoadImageError(EAdUnitTypeMode.GetName(msg.arg2), msg.obj.toString());
                        }
                    }
                    break;
                }
                case _CODE_REWARD_GET:{
                    if(mc_yRewardActive != null){
                        if (msg.arg1 == 0) {
                            mc_yRewardActive.OnHttpDone(msg.obj.toString());
                        } else {
                            mc_yRewardActive.OnHttpError(msg.obj.toString());
                        }
                    }
                    break;
                }
                case _CODE_REWARD_LOAD_IMAGE:{
                    if(mc_yRewardActive != null){
                        if (msg.arg1 == 0) {
                            mc_yRewardActive.OnLoadImageDone(EAdUnitTypeMode.GetName(msg.arg2), (Bitmap) msg.obj);
                        } else {
                            mc_yRewardActive.OnLoadImageError(EAdUnitTypeMode.GetName(msg.arg2), msg.obj.toString());
                        }
                    }
                    break;
                }
                case _CODE_REWARD_LOAD_VIDEO:{
                    if(mc_yRewardActive != null){
                        if (msg.arg1 == 0) {
                            // Success carries no payload, so obj may be null on this branch; the
                            // error branch still calls toString on it.
                            mc_yRewardActive.OnLoadVideoDone();
                        } else {
                            mc_yRewardActive.OnLoadVideoError(msg.obj.toString());
                        }
                    }
                    break;
                }



                case _CODE_SCENARIO_LOAD_NEXT:
                    // arg1 picks the scenario: 0 is banner, 1 is interstitial and 2 is reward. Any
                    // other value does nothing.
                    switch (msg.arg1){
                        case 0:
                            ScenarioBanner.getInstance().GetNewScenario();
                            break;
                        case 1:
                            ScenarioInterstitial.getInstance().GetNewScenario();
                            break;
                        case 2:
                            ScenarioReward.getInstance().GetNewScenario();
                            break;
                        default:
                            break;


                    }
                    break;
                case _CODE_BANNER_FINISH:{
                    // Requires ScenarioBanner to hold an active template already, because the
                    // field is used directly without a null check.
                    ScenarioBanner.getInstance().mc_bannerTemplateActive.OnExampleAdUnitDestroy();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
