package com.prinera.yovoplugin.core;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.prinera.yovoplugin.common.EContentRating;
import com.prinera.yovoplugin.permission.RequestPermission;

/**
 * Reads the advertising id off the main thread, only when ids are used, the content is not for
 * children and the policy dialog is off or was accepted. Without one the stored or a random id is
 * used.
 */
public class ClienID extends AsyncTask<Activity, Void, String> {
    private final boolean m_isClientIdUsing;
    private final EContentRating me_contentRating;

    public ClienID(boolean isClientIdUsing, EContentRating contentRating){
        m_isClientIdUsing = isClientIdUsing;
        me_contentRating = contentRating;
    }

    @Override
    protected String doInBackground(Activity... activities) {
        if(!m_isClientIdUsing || me_contentRating == EContentRating._CHILDREN) return "";
        if(RequestPermission.m_isShowRequestPermissionPolicy && !dbLocal.getInstance().GetRequestPermissionClienID_Selected()) return "";
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(activities[0]).getId();
            return id == null ? "" : id;
        } catch (Exception e){
            return "";
        }
    }

    @Override
    protected void onPostExecute(String id) {
        if(id.isEmpty()) {
            DevInfo.getInstance().OnClienID("", 1);
        }else{
            DevInfo.getInstance().OnClienID(id, -1);
        }
    }
}
