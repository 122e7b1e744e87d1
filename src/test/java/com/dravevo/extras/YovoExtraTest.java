/*
 * Checks YovoExtra's camera permission flow under Robolectric. Each test sets the app's camera
 * grant, asks YovoExtra to check, starts the RequestPermission activity it launched and reads the
 * answers collected in m_answers, where 1 means allowed and 0 refused.
 */
package com.dravevo.extras;

import static com.prinera.yovoplugin.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dravevo.extras.core.RequestPermission;
import com.prinera.yovoplugin.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

// the camera permission through YovoExtra and its RequestPermission activity
@RunWith(RobolectricTestRunner.class)
public class YovoExtraTest extends TestHost {
    private final List<Integer> m_answers = new ArrayList<>();

    @Before
    public void SetUp() {
        // TestHost's @Before runs first and clears the earlier YovoExtra, so each test gets a new
        // one that adds its answers to m_answers.
        new YovoExtra(s_activity, m_answers::add);
    }

    // the activity that YovoExtra started, as Android starts it
    private static RequestPermission Asked() {
        YovoExtra.getInstance().CheckPermissionCamera();
        Intent started = shadowOf(s_activity).getNextStartedActivity();
        assertEquals(RequestPermission.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started intent, so the activity is built from it and set up
        // here, which runs its creation.
        return Robolectric.buildActivity(RequestPermission.class, started).setup().get();
    }

    @Test
    public void GrantedCameraAnswersYes() {
        shadowOf(s_activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RequestPermission activity = Asked();
        assertEquals(List.of(1), m_answers);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void DeniedAtTheRequestAnswersNo() {
        shadowOf(s_activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        RequestPermission activity = Asked();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(m_answers.isEmpty());
        // The test answers the request itself, with code 144 and a denial; only then does the
        // answer 0 arrive.
        activity.onRequestPermissionsResult(144, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(0), m_answers);
    }
}
