/*
 * Builds a yes/no dialog from one language row of texts with the policy link appended, and hands
 * the button pressed to the listener. The constructor can be called from any thread, because the
 * dialog is built on the UI thread. ClienID reads the show flag: when it is set, the advertising
 * id is read only once the stored choice says it was accepted.
 */
package com.prinera.yovoplugin.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.prinera.yovoplugin.common.EButtonResponse;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.IRequestPermission;

/**
 * The consent dialog for the advertising id, shown on DevInfo's activity. Its answer goes to
 * the listener.
 */
public class RequestPermission {
    /**
     * When true, ClienID returns no id until dbLocal records the id choice as selected.
     */
    public static boolean m_isShowRequestPermissionPolicy = false;
    /**
     * Added straight after the message text, with no separator.
     */
    public static String m_yourPolicyLink = "";
    // 0 English; languages without texts show English
    public static int m_language = 0;

    /**
     * One row per language: title, message start, positive button, negative button.
     */
    private static final String[][] m_texts = {
            {"Personalised ads", "This app uses your advertising ID to show ads that suit you. Our privacy policy: ", "Yes", "No"}
    };

    public RequestPermission(final IRequestPermission listener){
        // The row is chosen now, not when the dialog opens. Example: m_language 3 with one row
        // falls back to row 0.
        final String[] text = m_texts[m_language >= 0 && m_language < m_texts.length ? m_language : 0];
        DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
            public void run() {
                // Not cancelable, so the dialog closes only through one of the two buttons, and
                // each press gives the listener one answer.
                new AlertDialog.Builder(DevInfo.getInstance().m_activity)
                        .setTitle(text[0])
                        .setMessage(text[1] + m_yourPolicyLink)
                        .setCancelable(false)
                        .setPositiveButton(text[2], new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                listener.OnShowRequestPermissionGAID(EButtonResponse._YES);
                            }
                        })
                        .setNegativeButton(text[3], new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                listener.OnShowRequestPermissionGAID(EButtonResponse._NO);
                            }
                        })
                        .show();
            }
        });
    }
}
