/*
 * Shared by the ad SDK stand-ins (Google, Facebook, AppLovin, Huawei): draws the plain placeholder
 * an ad view shows here instead of an ad, a solid colour with a centred "Ad" label.
 */
package stub;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdPlaceholder {
    private AdPlaceholder() {}

    /** Fills the view with the colour and adds a white "Ad" label in its centre. */
    public static void paint(FrameLayout view, int color) {
        view.setBackgroundColor(color);
        TextView label = new TextView(view.getContext());
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        view.addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Sets the view's minimum size in dp; a negative width means the full screen width. */
    public static void size(View view, int widthDp, int heightDp) {
        float density = view.getResources().getDisplayMetrics().density;
        view.setMinimumWidth(widthDp < 0 ? view.getResources().getDisplayMetrics().widthPixels : Math.round(widthDp * density));
        view.setMinimumHeight(Math.round(heightDp * density));
    }
}
