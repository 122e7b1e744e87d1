/*
 * Sends one install event in the background and then releases the broadcast's pending result. It
 * waits until DevInfo exists and has a client id. It then appends bundle, SDK version, operating
 * system and client id to the given referrer parameters and posts them; both HTTP callbacks do
 * nothing.
 */
package com.prinera.yovoplugin.core;

import android.content.BroadcastReceiver;
import android.os.AsyncTask;
import android.util.Log;

import com.prinera.yovoplugin.channels.AChannelHttp;
import com.prinera.yovoplugin.channels.IChannelHttp;
import com.prinera.yovoplugin.common.EKeys;
import com.prinera.yovoplugin.common.EWwwCommand;

public class InstallCommit extends AsyncTask<String, Void, Void> {
    BroadcastReceiver.PendingResult m_pendingResult = null;

    public InstallCommit(BroadcastReceiver.PendingResult pendingResult) {
        m_pendingResult = pendingResult;
    }

    @Override
    protected Void doInBackground(String... params) {

        // Polls with no time limit, so the task ends only once DevInfo is initialised and has a
        // non-empty client id.
        while (DevInfo.getInstance() == null){
            try {
                Thread.sleep(44);
            } catch (Exception e) { }
        }

        while (DevInfo.getInstance()._CLIENT_ID.isEmpty()){
            try {
                Thread.sleep(55);
            } catch (Exception e) { }
        }

        Log.e(getClass().getSimpleName(), GetParams(params[0]));
        new AChannelHttp().SendInstallCommit("https://event.adnetwork.example/", true, EWwwCommand._EVENT_INSTALL, GetParams(params[0]), new IChannelHttp() {
            @Override public void OnHttpDone(String data) { }
            @Override public void OnHttpError(String data) { }
        });

        return null;
    }

    private String GetParams(String params){
        String result = params;
        // Example: the input "&utm_source=x" becomes "&utm_source=x&<bundle key>=<package>&..."
        // and so on; the values are not URL-encoded.
        result+= "&"+EKeys.GetString(EKeys._BUNDLE)+"="+ DevInfo.getInstance().m_packageName;
        result+= "&"+EKeys.GetString(EKeys._SDK_VERSION_CODE)+"="+ DevInfo.getInstance()._SDK_VERSION_FULL;
        result+= "&"+EKeys.GetString(EKeys._OPERATING_SYSTEM)+"="+ DevInfo.getInstance()._OPERATING_SYSTEM;
        result+= "&"+EKeys.GetString(EKeys._CLIENT_ID)+"="+ DevInfo.getInstance()._CLIENT_ID;
        return result;
    }
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            if (m_pendingResult != null) {
                m_pendingResult.finish();
                m_pendingResult = null;
            }
        } catch (Exception e){ }
    }
}
