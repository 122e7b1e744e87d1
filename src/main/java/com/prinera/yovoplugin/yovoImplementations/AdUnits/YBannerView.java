/*
 * Keeps one full-width view, as high as the banner, at the banner's screen edge, and colours and
 * hides it from two flags. The view shows only when the backdrop is switched on and not made
 * transparent. Init sets the first transparency and colour once. Each setter changes one field and
 * calls Refresh, which on the UI thread adds the view on first use and then reapplies size,
 * gravity, colour and visibility.
 */
package com.prinera.yovoplugin.yovoImplementations.AdUnits;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.scenario.Scenario;

// the banner-high strip behind the banner, at Scenario.m_gravity
public class YBannerView {
    private static YBannerView mc_this;
    private YBannerView(){}
    /**
     * Only the first call sets the values; later calls keep the existing instance with its
     * transparency and colour, so later changes must go through the setters.
     */
    public static void Init(boolean isTrans, int color){
        if(mc_this == null) {
            mc_this = new YBannerView();
            mc_this.m_isTrans = isTrans;
            mc_this.m_color = color;
        }
    }
    /**
     * Returns null until Init has run.
     */
    public static YBannerView getInstance(){
        return mc_this;
    }

    private View m_view = null;
    private boolean m_isTrans = false;
    private int m_color = 0;
    /**
     * Whether the backdrop is wanted; false at first, so the view stays GONE until
     * SetFonStatus(true).
     */
    private boolean m_isFon = false;

    public void SetFonStatus(boolean isShow){
        m_isFon = isShow;
        Refresh();
    }
    public void BannerSetBackground(boolean isVisibly){
        // The flag is inverted: visible true stores not transparent.
        m_isTrans = !isVisibly;
        Refresh();
    }
    public void BannerSetBackgroundColor(int color){
        m_color = color;
        Refresh();
    }

    // shows the strip as set, at the banner's gravity
    public void Refresh(){
        DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        (int) DevInfo.getInstance().mc_displayInfo.GetBannerHeightPixel(), GetGravity(Scenario.m_gravity));
                // The view is added to the activity only once; later refreshes reuse it, so a
                // changed Scenario.m_gravity or banner height moves the same view.
                if(m_view == null) {
                    m_view = new View(DevInfo.getInstance().m_activity);
                    DevInfo.getInstance().m_activity.addContentView(m_view, params);
                }
                m_view.setLayoutParams(params);
                m_view.setBackgroundColor(m_color);
                // Example: m_isFon true and m_isTrans false gives VISIBLE; either flag the other
                // way gives GONE, which also frees the view's layout space.
                m_view.setVisibility(m_isFon && !m_isTrans ? View.VISIBLE : View.GONE);
            }
        });
    }

    public static int GetGravity(EGravity gravity){
        switch (gravity){
            case _TOP_LEFT:     return Gravity.TOP | Gravity.LEFT;
            case _TOP:          return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case _TOP_RIGHT:    return Gravity.TOP | Gravity.RIGHT;
            case _BOTTON_LEFT:  return Gravity.BOTTOM | Gravity.LEFT;
            case _BOTTON_RIGHT: return Gravity.BOTTOM | Gravity.RIGHT;
            // _BOTTON and any value not listed above land here: bottom, centred.
            default:            return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }
}
