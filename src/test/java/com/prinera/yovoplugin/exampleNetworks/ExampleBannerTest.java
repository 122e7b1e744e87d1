/*
 * Loads single network banner units directly, outside any waterfall, and checks the load status
 * they end in. Each unit gets s_unit, a proxy of IExampleAdUnit whose every call returns null, so
 * the unit's callbacks reach nothing.
 */
package com.prinera.yovoplugin.exampleNetworks;

import static com.prinera.yovoplugin.TestHost.*;
import static org.junit.Assert.*;

import com.facebook.ads.AdSettings;
import com.prinera.yovoplugin.TestHost;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.common.IExampleAdUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

// the network banner units as the banner scenario makes them, each on its own
@RunWith(RobolectricTestRunner.class)
public class ExampleBannerTest extends TestHost {
    /**
     * Every call is answered with null, which suits void or object-returning methods; a primitive
     * return type would throw NullPointerException on unboxing.
     */
    private static final IExampleAdUnit s_unit = (IExampleAdUnit) Proxy.newProxyInstance(
            IExampleAdUnit.class.getClassLoader(), new Class<?>[]{IExampleAdUnit.class}, (proxy, method, args) -> null);

    @Test
    public void LoadedOwnBannerIsReady() throws Exception {
        Started();
        ExampleBannerPrineRa banner = new ExampleBannerPrineRa(s_unit, EGravity._BOTTON, EAdNetworkType._PRINERA);
        banner.Load(0);
        // Waits for the load to end either way, then requires READY rather than a failure.
        Await(() -> banner.me_isAdUnitlLoadStatus != EAdUnitLoadStatus._LOADING);
        assertEquals(EAdUnitLoadStatus._READY, banner.me_isAdUnitlLoadStatus);
    }

    @Test
    public void FacebookBannerForChildrenLoadsAgainInItsPlace() throws Exception {
        Create(false, 0).Start();
        Await(() -> s_client.m_events.contains("OnStart"));
        ExampleBannerFacebook banner = new ExampleBannerFacebook(s_unit, "fb-banner", EGravity._BOTTON);
        banner.Load(0);
        // The second Load must take the first banner's place, leaving one child in the container.
        banner.Load(0);
        Await(() -> banner.me_isAdUnitlLoadStatus == EAdUnitLoadStatus._READY);
        assertEquals(1, banner.m_adViewContainer.getChildCount());
        // Loading must also have set the library's mixed-audience flag.
        assertTrue(AdSettings.isMixedAudience());
    }
}
