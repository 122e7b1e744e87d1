/*
 * Works out the display orientation and a banner height in dp from the activity's metrics, and
 * turns that height into pixels. Until SetDevInfo runs, the density stays 1.
 */
package com.prinera.yovoplugin.core;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.prinera.yovoplugin.common.EDisplayOrientation;

public class DisplayInfo {
    public EDisplayOrientation _ORIENTATION = EDisplayOrientation._PORTRAIT;
    // dp
    public int _BANNER_HEIGHT = 50;
    private float m_density = 1;

    public DisplayInfo(Activity activity){
    }

    public DisplayInfo SetDevInfo(Activity activity){
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        m_density = metrics.density;
        _ORIENTATION = metrics.widthPixels > metrics.heightPixels ? EDisplayOrientation._LANDSCAPE : EDisplayOrientation._PORTRAIT;
        float heightDp = metrics.heightPixels / m_density;
        // Example: 1080x1920 px at density 3 is 640 dp tall, so 50 dp; a square screen counts as
        // portrait.
        _BANNER_HEIGHT = heightDp <= 400 ? 32 : (heightDp <= 720 ? 50 : 90);
        return this;
    }

    public float GetBannerHeightPixel(){
        return _BANNER_HEIGHT * m_density;
    }
}
