/*
 * Handles first-launch broadcasts by reading the install referrer and passing its UTM parameters
 * to InstallCommit. It keeps the broadcast alive with goAsync, queries the Play Install Referrer
 * service, normalises the referrer string, and commits it. If the service is unsupported or
 * unavailable, or anything throws, it falls back to a "referrer" extra on the intent. The pending
 * result is finished either by InstallCommit or directly when there is nothing to send.
 */
package com.prinera.yovoplugin.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.prinera.yovoplugin.PrineRa;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class OnInstallReceiver  extends BroadcastReceiver {
    private InstallReferrerClient m_referrerClient = null;
    /**
     * Ensures at most one commit task starts per receiver instance.
     */
    private boolean m_isCommit = false;
    private PendingResult m_pendingResult = null;
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.e("OnInstallReceiver", "onReceive");

        // A one-element array, so the anonymous listener can change the value while the variable
        // stays final.
        final String[] _utmParamsInstall = {""};

        try {
            if (intent.getAction() != null) {

                // Other actions do nothing, and goAsync is not called for them.
                if (intent.getAction().equals("android.intent.action.PACKAGE_FIRST_LAUNCH")) {
                    // Keeps the broadcast open after onReceive returns; each path below must
                    // finish it, either directly or through InstallCommit.
                    m_pendingResult = goAsync();
                    m_referrerClient = InstallReferrerClient.newBuilder(context).build();
                    m_referrerClient.startConnection(new InstallReferrerStateListener() {
                        @Override
                        public void onInstallReferrerSetupFinished(int responseCode) {
                            switch (responseCode) {
                                case InstallReferrerClient.InstallReferrerResponse.OK:
                                    try {
                                        Log.e("OnInstallReceiver", m_referrerClient.getInstallReferrer().toString());//утм
                                        Log.e("OnInstallReceiver", m_referrerClient.getInstallReferrer().getInstallReferrer());//утм
                                        _utmParamsInstall[0] = m_referrerClient.getInstallReferrer().getInstallReferrer();


                                        // The string is decoded only when it holds an encoded '='
                                        // or '&'. Example: "utm_source%3Dx" becomes
                                        // "utm_source=x".
                                        if(_utmParamsInstall[0].contains("%3D") || _utmParamsInstall[0].contains("%26")){
                                            _utmParamsInstall[0] = URLDecoder.decode(_utmParamsInstall[0],"UTF-8");
                                        }
                                        // A referrer with no utm_ key is wrapped as a single
                                        // utm_raw value, with '&' changed to '$' so it stays one
                                        // parameter. Example: "a=1&b=2" becomes "utm_raw=a=1$b=2".
                                        if(!_utmParamsInstall[0].contains("utm_")){
                                            _utmParamsInstall[0] = "utm_raw="+_utmParamsInstall[0].replace("&", "$");
                                        }
                                        // Always true here, because the string either contains
                                        // utm_ or was just wrapped. The leading '&' lets
                                        // InstallCommit append it to its query.
                                        if(_utmParamsInstall[0].length() > 0){
                                            _utmParamsInstall[0] = "&"+_utmParamsInstall[0];
                                        }
                                        // A referrer containing "not set" is logged as a
                                        // diagnostic but is still committed.
                                        if(_utmParamsInstall[0].contains("not set")){
                                            PrineRa.Log(true, true, getClass().getName(), "_OnRef_10501",_utmParamsInstall[0]+"");
                                        }
                                    }catch (RemoteException | UnsupportedEncodingException | IllegalArgumentException e){
                                    }
                                    // Commits whatever value was reached, even an empty one after
                                    // a failed read, then closes the connection.
                                    InstallCommit(context, _utmParamsInstall[0]);
                                    m_referrerClient.endConnection();
                                    break;
                                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                    // API not available on the current Play Store app.
                                    OnInstallError(context, intent);
                                    break;
                                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                    // Connection couldn't be established.
                                    OnInstallError(context, intent);
                                    break;
                                default:
                                    // Any other response code finishes the broadcast without
                                    // sending anything.
                                    if (m_pendingResult != null) m_pendingResult.finish();
                                    break;
                            }
                        }

                        @Override
                        public void onInstallReferrerServiceDisconnected() {
                        }
                    });

                }
            }
        } catch (Exception e){
            // Any exception during setup falls back to the intent's extras.
            OnInstallError(context, intent);
        }
    }

    private void InstallCommit(Context context, String utmParams){
        if(!m_isCommit) {
            m_isCommit = true;
            new InstallCommit(m_pendingResult).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, utmParams);
        }
    }

    /**
     * Commits the UTM parameters from the intent when there are any; otherwise it only finishes
     * the pending result, which is null if the failure came before goAsync.
     */
    private void OnInstallError(Context context, Intent intent){
        String utmParams = GetUTMParams(intent);
        if(!utmParams.isEmpty()){
            InstallCommit(context, utmParams);
        } else if (m_pendingResult != null) {
            m_pendingResult.finish();
        }
    }


    /**
     * Keeps only the five utm_ keys, in their original order, as key=value pairs joined by '&'
     * with no leading '&'. Pairs that do not split into exactly two parts on '=' are skipped. A
     * missing bundle, a missing extra or a failed decode gives "". Example:
     * "utm_source=a&x=1&utm_term=b" gives "utm_source=a&utm_term=b".
     */
    private String GetUTMParams(Intent intent){

        String _utmParams = "";
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return _utmParams;
        }

        String rawReferrerString = bundle.getString("referrer");
        if (rawReferrerString == null) {
            return _utmParams;
        }

        String referrerString = "";
        try {
            referrerString = URLDecoder.decode(rawReferrerString, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
        String[] referrerArray = referrerString.split("&");

        if (referrerArray.length > 0) {
            for (String referrerArgPair : referrerArray) {
                String[] referrerArgs = referrerArgPair.split("=");
                if (referrerArgs.length == 2) {
                    if(referrerArgs[0] != null){
                        switch (referrerArgs[0]) {
                            /*00*/case "utm_source":      _utmParams  += "utm_source="+referrerArgs[1]+"&";   break;
                            /*01*/case "utm_campaign":    _utmParams  += "utm_campaign="+referrerArgs[1]+"&"; break;
                            /*02*/case "utm_content":     _utmParams  += "utm_content="+referrerArgs[1]+"&";  break;
                            /*03*/case "utm_medium":      _utmParams  += "utm_medium="+referrerArgs[1]+"&";   break;
                            /*04*/case "utm_term":        _utmParams  += "utm_term="+referrerArgs[1]+"&";   break;
                        }
                    }
                }
            }
        }
        if(_utmParams.length() > 0){
            // Removes the trailing '&' left by the last pair that was appended.
            if(_utmParams.substring(_utmParams.length() - 1).equals("&")){
                _utmParams = _utmParams.substring(0, _utmParams.length() -1);
            }
        }
        return _utmParams;
    }

}
