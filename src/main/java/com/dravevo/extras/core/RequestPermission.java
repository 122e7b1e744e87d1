/*
 * Checks camera permission as soon as the activity starts, asks the user for it on Android M and
 * later if it is not held, and reports the result to the YovoExtra client before closing. Both
 * paths, already allowed and the grant callback, end in Quit, which reports once and finishes.
 */
package com.dravevo.extras.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.dravevo.extras.YovoExtra;
import com.dravevo.extras.common.EButtonResponse;

public class RequestPermission extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        this.RequestPermissionCamera();
    }

    private void RequestPermissionCamera()
    {
        boolean allowed = true;

        // Below M, permissions are granted at install time, so allowed stays true and no dialog is
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)
            { allowed = false; }
            else
            { allowed = true; }
        }
        if (allowed)
        { Quit(EButtonResponse._YES); }
        else
        { requestPermissions(new String[] {Manifest.permission.CAMERA}, 144); }
    }

    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
    {
        // A request code other than 144 still reports _NO, so the client always gets an answer.
        if (requestCode != 144)
        {
            this.Quit(EButtonResponse._NO);
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        { Quit(EButtonResponse._YES); }
        else
        { Quit(EButtonResponse._NO); }
    }

    private void Quit(EButtonResponse p_button_select)
    {
        YovoExtra.getInstance().mi_onClient.OnCheckPermissionCamera(EButtonResponse.GetIndex(p_button_select));
        this.finish();
    }
}
