/*
 * Keeps the activity and callback of the first instance and, on request, starts RequestPermission
 * to ask about the camera.
 */
package com.dravevo.extras;

import android.app.Activity;
import android.content.Intent;

import com.dravevo.extras.common.IOnClient;
import com.dravevo.extras.core.RequestPermission;

/**
 * Process-wide facade, as YovoPurchase: only the first instance created is kept.
 */
public class YovoExtra {
    private static YovoExtra mc_this = null;
    public Activity m_activity = null;
    public IOnClient mi_onClient = null;

    /**
     * Later constructions change nothing; those objects keep null fields and getInstance still
     * returns the first.
     */
    public YovoExtra(Activity _activity, IOnClient _onClient){
        if(mc_this==null){
            m_activity = _activity;
            mi_onClient = _onClient;
            mc_this = this;
        }
    }
    public static YovoExtra getInstance(){
        return mc_this;
    }

    // the answer reaches IOnClient.OnCheckPermissionCamera
    public void CheckPermissionCamera(){
        m_activity.startActivity(new Intent(m_activity, RequestPermission.class));
    }
}
