/*
 * Init creates the single instance that every SendX uses. Each SendX builds a form with Params and
 * runs the request on a pooled thread. Each answer is posted to ChannelHandler's handler with the
 * code the caller gave. Image and video loads fetch raw bytes instead. AppQuit alone uses its own
 * thread and waits for it.
 */
package com.prinera.yovoplugin.channels;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinera.yovoplugin.BuildConfig;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.common.EKeys;
import com.prinera.yovoplugin.common.EWwwCommand;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.core.dbLocal;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every request runs off the main thread; its answer goes to ChannelHandler's handler with the
 * code its case reads (arg1 0 = done, else error; arg2 = ad type or image mode).
 */
public class Channels {
    private static Channels mc_this;
    private Channels(){}
    /**
     * A second Init keeps the first instance; getInstance is null until Init runs.
     */
    public static void Init(){
        if(mc_this == null) {
            mc_this = new Channels();
        }
    }
    public static Channels getInstance(){
        return mc_this;
    }

    /**
     * A cached pool makes threads as needed, so requests can run in parallel and answers reach the
     * handler in any order.
     */
    private final ExecutorService m_executor = Executors.newCachedThreadPool();

    /**
     * Needs ChannelHandler's instance; the message carries code as what, then arg1, arg2 and obj.
     */
    private static void Post(int code, int arg1, int arg2, Object obj){
        ChannelHandler.getInstance().m_handler.obtainMessage(code, arg1, arg2, obj).sendToTarget();
    }

    // the device's fields and the given key/value pairs, as a form
    private static String Params(Object... keyValues){
        // DevInfo and dbLocal must be set up before any request is built.
        DevInfo devInfo = DevInfo.getInstance();
        String params = EKeys.GetString(EKeys._BUNDLE) + "=" + Encode(devInfo.m_packageName)
                + "&" + EKeys.GetString(EKeys._SDK_VERSION_CODE) + "=" + Encode(devInfo._SDK_VERSION_FULL)
                + "&" + EKeys.GetString(EKeys._OPERATING_SYSTEM) + "=" + Encode(devInfo._OPERATING_SYSTEM)
                + "&" + EKeys.GetString(EKeys._CLIENT_ID) + "=" + Encode(devInfo._CLIENT_ID)
                + "&" + EKeys.GetString(EKeys._SESSION_ID) + "=" + Encode(dbLocal.getInstance().GetSessionID());
        // Pairs alternate EKeys and value: Params(_AD_TYPE, 2, _NEW_SESSION, 1) appends
        // "&AdTypeId=2&NewSession=1". An odd count throws ArrayIndexOutOfBounds, and a key that is
        // not EKeys throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            params += "&" + EKeys.GetString((EKeys) keyValues[i]) + "=" + Encode(String.valueOf(keyValues[i + 1]));
        }
        return params;
    }
    private static String Encode(String value){
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e){
            // UTF-8 is a charset every Java platform supports, so this does not happen.
            throw new IllegalStateException(e);
        }
    }

    // code 0: nobody reads the answer
    private void Send(final String url, final EWwwCommand command, final String params, final int code, final int arg2){
        m_executor.execute(new Runnable() {
            public void run() {
                // Every request from here is a POST.
                new AChannelHttp().SendInstallCommit(url, true, command, params, new IChannelHttp() {
                    @Override public void OnHttpDone(String data) { if(code != 0) Post(code, 0, arg2, data); }
                    @Override public void OnHttpError(String data) { if(code != 0) Post(code, 1, arg2, data); }
                });
            }
        });
    }

    public void SendCrashReport(String tag, String msg){
        // Code 0, so its answer is not posted.
        Send(BuildConfig._URL_CRASH_REPORT, EWwwCommand._CRASH_REPORT, Params(EKeys._TAG, tag, EKeys._MESSAGE, msg), 0, 0);
    }

    public void SendQuratorInit(EAdUnitType adUnitType, boolean isNewSession){
        // The ordinal goes out as AdTypeId and back as arg2, so the handler knows the type:
        // _REWARD gives 2.
        int type = adUnitType.ordinal();
        Send(BuildConfig._URL_QURATOR, EWwwCommand._QURATOR_INIT, Params(EKeys._AD_TYPE, type, EKeys._NEW_SESSION, isNewSession ? 1 : 0), ChannelHandler._CODE_QURATOR_INIT, type);
    }

    public void SendQuratorScenarioGet(EAdUnitType adUnitType){
        int type = adUnitType.ordinal();
        Send(BuildConfig._URL_QURATOR, EWwwCommand._QURATOR_SCENARIO, Params(EKeys._AD_TYPE, type), ChannelHandler._CODE_QURATOR_SCENARIO_GET, type);
    }

    public void SendSessionTime(int seconds){
        Send(BuildConfig._URL_SESSION, EWwwCommand._SESSION_TIME, Params(EKeys._SECONDS, seconds), 0, 0);
    }

    // the event host answers the client's reward data
    public void SendEventReward(){
        Send(BuildConfig._URL_EVENT, EWwwCommand._EVENT_REWARD, Params(), ChannelHandler._CODE_EVENT_REWARD, 0);
    }

    // an own ad of the type, from the ads host or the exchange
    public void SendAdGet(EAdUnitType adUnitType, EAdNetworkType networkType){
        // _BANNER and _INTERSTITIAL get their own codes; _REWARD and _All both get the reward
        // code.
        int code = adUnitType == EAdUnitType._BANNER ? ChannelHandler._CODE_BANNER_GET
                : adUnitType == EAdUnitType._INTERSTITIAL ? ChannelHandler._CODE_INTERSTITIAL_GET : ChannelHandler._CODE_REWARD_GET;
        // Only _EXCHANGE uses the exchange host; every other network asks the own ads host.
        String url = networkType == EAdNetworkType._EXCHANGE ? BuildConfig._URL_EXCHANGE : BuildConfig._URL_YOVO_ADS;
        Send(url, EWwwCommand._AD_GET, Params(EKeys._AD_TYPE, adUnitType.ordinal()), code, 0);
    }

    public void SendLoadImage(EAdUnitType adUnitType, final EAdUnitTypeMode mode, final String url){
        final int code = adUnitType == EAdUnitType._BANNER ? ChannelHandler._CODE_BANNER_LOAD_IMAGE
                : adUnitType == EAdUnitType._INTERSTITIAL ? ChannelHandler._CODE_INTERSTITIAL_LOAD_IMAGE : ChannelHandler._CODE_REWARD_LOAD_IMAGE;
        m_executor.execute(new Runnable() {
            public void run() {
                try {
                    byte[] data = AChannelHttp.Load(url, null);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // decodeByteArray gives null for bytes that are no image, and that becomes an
                    // error answer.
                    if(bitmap == null) throw new Exception("not an image: " + url);
                    // arg2 carries the mode's ordinal, so the handler knows portrait from
                    // landscape.
                    Post(code, 0, mode.ordinal(), bitmap);
                } catch (Exception e){
                    Post(code, 1, mode.ordinal(), e.toString());
                }
            }
        });
    }

    // the reward video, downloaded into the folder of AChannelLoadVIdeo
    public File SendLoadVideo(final String url){
        // The File is returned at once while the download runs; its path comes back as obj when
        // done.
        final File file = AChannelLoadVIdeo.GetFile(url);
        m_executor.execute(new Runnable() {
            public void run() {
                try {
                    AChannelLoadVIdeo.Load(url, file);
                    Post(ChannelHandler._CODE_REWARD_LOAD_VIDEO, 0, 0, file.getPath());
                } catch (Exception e){
                    Post(ChannelHandler._CODE_REWARD_LOAD_VIDEO, 1, 0, e.toString());
                }
            }
        });
        return file;
    }

    // sends the last session time and returns when it is sent
    public static void AppQuit(){
        // Sends nothing if Init or the timer has not been set up.
        if(mc_this == null || ThreadTimer.getInstance() == null) return;
        // The form is built on the calling thread before the request thread starts.
        final String params = Params(EKeys._SECONDS, ThreadTimer.getInstance().GetActiveTimeInSecond(0));
        Thread thread = new Thread(new Runnable() {
            public void run() {
                new AChannelHttp().SendInstallCommit(BuildConfig._URL_SESSION, true, EWwwCommand._SESSION_TIME, params, new IChannelHttp() {
                    @Override public void OnHttpDone(String data) { }
                    @Override public void OnHttpError(String data) { }
                });
            }
        });
        thread.start();
        try {
            // Blocks the caller until the request has finished; an interrupt ends the wait early
            // without rethrowing.
            thread.join();
        } catch (InterruptedException e){ }
    }
}
