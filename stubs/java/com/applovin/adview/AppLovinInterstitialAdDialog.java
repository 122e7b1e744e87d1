/*
 * Stand-in for the AppLovin SDK's AppLovinInterstitialAdDialog: showAndRender shows a full-screen
 * orange "Ad" placeholder with a Close button. Showing reports adDisplayed, a click on the
 * placeholder adClicked, and Close dismisses it and reports adHidden. Not the real SDK.
 */
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

import stub.AdPlaceholder;

public class AppLovinInterstitialAdDialog {
    private final Context context;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    AppLovinInterstitialAdDialog(Context context) {
        this.context = context;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    /**
     * The page is a plain placeholder rather than the ad's own creative, which the AppLovin SDK
     * renders; the ad is only passed on to the click and display listeners.
     */
    public void showAndRender(final AppLovinAd ad) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout page = new FrameLayout(context);
        AdPlaceholder.paint(page, AppLovinAdView.COLOR);
        page.setOnClickListener(v -> {
            if (clickListener != null) clickListener.adClicked(ad);
        });
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            if (displayListener != null) displayListener.adHidden(ad);
        });
        page.addView(close, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(page);
        dialog.setOnShowListener(d -> {
            if (displayListener != null) displayListener.adDisplayed(ad);
        });
        dialog.show();
    }
}
