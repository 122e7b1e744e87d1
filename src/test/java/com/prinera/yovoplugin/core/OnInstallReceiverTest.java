/*
 * Checks install attribution: a PACKAGE_FIRST_LAUNCH broadcast reaches the app's receiver, and its
 * referrer, from the intent extra or from the store's referrer service, becomes an EventInstall on
 * the event host. The broadcast may come before the plugin starts; the event goes out only after
 * Started and carries the client id. Only utm_ parameters are forwarded, and a referrer with none
 * of them sends nothing.
 */
package com.prinera.yovoplugin.core;

import static com.prinera.yovoplugin.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.prinera.yovoplugin.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Future;

// install attribution: the manifest's receiver, its intent extras and the event host
@RunWith(RobolectricTestRunner.class)
public class OnInstallReceiverTest extends TestHost {
    private static void FirstLaunch(String referrer) {
        // setPackage limits the broadcast to this app's receivers; the referrer extra is passed
        // exactly as given, whether encoded or empty.
        s_activity.sendBroadcast(new Intent("android.intent.action.PACKAGE_FIRST_LAUNCH")
                .setPackage(s_activity.getPackageName()).putExtra("referrer", referrer));
    }

    @Test
    public void InstallCarriesUtmParametersAndClientId() throws Exception {
        // Percent-decoding turns %3D into = and %26 into &, giving
        // utm_source=shop&utm_campaign=winter&gclid=7; only the two utm_ keys may reach the event.
        FirstLaunch("utm_source%3Dshop%26utm_campaign%3Dwinter%26gclid%3D7");
        // The broadcast comes first; the install can only be sent once the start has run.
        Started();
        Await(() -> !Received("event.adnetwork.example", "EventInstall").isEmpty());
        Map<String, String> install = Received("event.adnetwork.example", "EventInstall").get(0);
        assertEquals("shop", install.get("utm_source"));
        assertEquals("winter", install.get("utm_campaign"));
        assertNull(install.get("gclid"));
        assertEquals(DevInfo.getInstance()._CLIENT_ID, install.get("ClientId"));
    }

    // the store's referrer service answers after onReceive has returned
    @Test
    public void StoreReferrerKeepsTheBroadcastOpenUntilTheInstallIsSent() throws Exception {
        // Registers a store package and its referrer service with the intent filter used for
        // binding, so that the receiver's bind to the store's referrer service can succeed.
        ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = service.getPackageName();
        store.versionCode = 80837300;
        shadowOf(s_activity.getPackageManager()).installPackage(store);
        shadowOf(s_activity.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(s_activity.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // The bound service answers with a referrer bundle, and its utm values, not the empty
        // intent extra, must end up in the event.
        shadowOf(s_activity.getApplication()).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle referrer = new Bundle();
                referrer.putString("install_referrer", "utm_source=store&utm_medium=cpc");
                return referrer;
            }
        });
        FirstLaunch("");
        // Idling the main looper runs onReceive, which returns before the referrer has been sent
        // anywhere.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent("android.intent.action.PACKAGE_FIRST_LAUNCH");
        BroadcastReceiver receiver = shadowOf(s_activity.getApplication()).getReceiversForIntent(intent).get(0);
        // The pending result's future tells whether the broadcast was finished; it stays open past
        // onReceive.
        Future<?> finished = shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture();
        assertFalse(finished.isDone());
        Started();
        // The broadcast finishes only after the start lets the install be sent.
        Await(finished::isDone);
        Map<String, String> install = Received("event.adnetwork.example", "EventInstall").get(0);
        assertEquals("store", install.get("utm_source"));
        assertEquals("cpc", install.get("utm_medium"));
    }

    @Test
    public void ReferrerWithoutUtmSendsNothing() throws Exception {
        Started();
        // The referrer has gclid and campaign but no utm_ key, so for two seconds the event host
        // gets no request of any kind.
        FirstLaunch("gclid=7&campaign=winter");
        Seconds(2);
        assertTrue(s_server.Received("event.adnetwork.example").isEmpty());
    }
}
