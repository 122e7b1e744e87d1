package com.prinera.yovoplugin.core;

import static com.prinera.yovoplugin.TestHost.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.prinera.yovoplugin.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

// install attribution: the manifest's receiver, its intent extras and the event host
@RunWith(RobolectricTestRunner.class)
public class OnInstallReceiverTest extends TestHost {
    private static void FirstLaunch(String referrer) {
        s_activity.sendBroadcast(new Intent("android.intent.action.PACKAGE_FIRST_LAUNCH")
                .setPackage(s_activity.getPackageName()).putExtra("referrer", referrer));
    }

    @Test
    public void InstallCarriesUtmParametersAndClientId() throws Exception {
        FirstLaunch("utm_source%3Dshop%26utm_campaign%3Dwinter%26gclid%3D7");
        Started();
        Await(() -> !Received("event.adnetwork.example", "EventInstall").isEmpty());
        Map<String, String> install = Received("event.adnetwork.example", "EventInstall").get(0);
        assertEquals("shop", install.get("utm_source"));
        assertEquals("winter", install.get("utm_campaign"));
        assertNull(install.get("gclid"));
        assertEquals(DevInfo.getInstance()._CLIENT_ID, install.get("ClientId"));
    }

    @Test
    public void ReferrerWithoutUtmSendsNothing() throws Exception {
        Started();
        FirstLaunch("gclid=7&campaign=winter");
        Seconds(2);
        assertTrue(s_server.Received("event.adnetwork.example").isEmpty());
    }
}
