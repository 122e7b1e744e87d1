/*
 * Runs a whole game session as one test, block after block, on a single activity and one vendor
 * server. Each block calls the library, then moves Robolectric's main looper and real time until
 * the server has a request on the expected host, and prints what came back. Idle, Seconds and Wait
 * drive the looper. Find and Click act on the view tree as a user would. Client turns each
 * callback interface into a printer.
 */
package com.prinera.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import com.dravevo.extras.YovoExtra;
import com.dravevo.extras.core.RequestPermission;
import com.dravevo.purchase.YovoPurchase;
import com.prinera.yovoplugin.PrineRa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.VendorServer;

/**
 * The game's part, under Robolectric: an activity that calls the library as a game does and
 * prints each callback it gets, and what the stand-in vendor server received. Robolectric
 * answers as the device and the user (dialogs, permissions, the video's end).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Started first and stopped last; Received(host) is checked for emptiness and printed after
     * each step.
     */
    private VendorServer m_server;
    private Activity m_activity;

    @Test
    public void Play() throws Exception {
        m_server = VendorServer.Start();
        // setup() takes the activity through create, start and resume, so its window is the one
        // the library draws into.
        m_activity = Robolectric.buildActivity(Activity.class).setup().get();

        // set-up and start: the consent dialog first, the user says yes
        PrineRa prineRa = new PrineRa(m_activity, Client(com.prinera.yovoplugin.core.IOnClient.class), true, true,
                "https://game.example/policy", 0, "5", "12345678901234567890123456789012", "com.game.example", 1, true, 0);
        prineRa.ScenarioInit(true, true, true);
        prineRa.SetNetworksParams(true, true, false, false, false, false, false, true);
        prineRa.AddNetworkAdmob("admob-banner", "admob-inter", "", "", "admob-app", "", "", "", "", "");
        prineRa.AddNetworkAppLovin("lovin-banner", "lovin-inter", "", "", "", "", "", "", "", "");
        prineRa.CreateBannerXml(false, 4, false, "#303030");
        prineRa.Start();
        // Runs pending main-looper work before the latest dialog is read.
        Idle();
        // The cast expects the latest dialog to be an AlertDialog.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("consent dialog: " + shadowOf(consent).getMessage());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Wait returns silently after about ten seconds even if the host got nothing; the print
        // then shows the empty result.
        Wait(() -> !m_server.Received("q5.vendor.example").isEmpty());
        Seconds(1);
        System.out.println("q5 received: " + m_server.Received("q5.vendor.example"));

        // install attribution
        m_activity.sendBroadcast(new Intent("android.intent.action.PACKAGE_FIRST_LAUNCH")
                .setPackage(m_activity.getPackageName()).putExtra("referrer", "utm_source=shop&utm_campaign=winter"));
        // The broadcast above is limited to the app's own package by setPackage; Wait gives its
        // receiver time until the event host has a request.
        Wait(() -> !m_server.Received("event.adnetwork.example").isEmpty());
        System.out.println("install event: " + m_server.Received("event.adnetwork.example"));

        // banner: the first rule's network, then the next rule's own banner from the ads host
        prineRa.BannerShow();
        // One simulated second plus 50 ms of real time for background requests to answer.
        Seconds(1);
        System.out.println("BannerGetHeight: " + prineRa.BannerGetHeight());
        prineRa.BannerSetGravity(1);
        prineRa.BannerSetBackground(true);
        prineRa.BannerSetBackgroundColor("#0D47A1");
        // Eleven one-second steps let timed banner work run before the ads host's requests are
        // read.
        Seconds(11);
        System.out.println("ads host received: " + m_server.Received("ads.vendor.example"));
        prineRa.BannerHide();
        Idle();

        // interstitial: shown once, closed; a second show within the period is refused
        prineRa.InterstitialSetPeriodShow(30);
        // InterstitialShow itself is the condition, so the show call is retried until it returns
        // true or the wait runs out.
        Wait(prineRa::InterstitialShow);
        System.out.println("InterstitialShow: true");
        Idle();
        // The Close button is looked up in the dialog's own window, not the activity's.
        Click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
        Seconds(2);
        // Two simulated seconds after the close is still inside the 30-second period set above.
        System.out.println("InterstitialShow again: " + prineRa.InterstitialShow());

        // reward: the video plays to its end, the reward event goes out
        System.out.println("RewardGetTimeToShowing before: " + prineRa.RewardGetTimeToShowing());
        // Each try calls RewardShow again and idles, until a shown VideoView appears in the
        // activity window.
        Wait(() -> {
            prineRa.RewardShow(true, "Watch to the end", "Reward received");
            Idle();
            return Find(m_activity.getWindow().getDecorView(), VideoView.class) != null;
        });
        VideoView video = Find(m_activity.getWindow().getDecorView(), VideoView.class);
        // Calling the completion listener with no player stands for the video reaching its end.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Wait(() -> !m_server.Received("event.vendor.example").isEmpty());
        Seconds(1);
        Click(m_activity.getWindow().getDecorView(), "Close");
        System.out.println("reward event: " + m_server.Received("event.vendor.example"));
        System.out.println("RewardGetTimeToShowing after: " + prineRa.RewardGetTimeToShowing());

        // session time while playing, none while paused; a crash report
        prineRa.ApplicationPause(true);
        // Ten simulated seconds while paused.
        Seconds(10);
        prineRa.ApplicationPause(false);
        PrineRa.Log(true, false, "ExampleGame", "Play", "a crash report from the game");
        Wait(() -> !m_server.Received("cr.vendor.example").isEmpty());
        System.out.println("crash report: " + m_server.Received("cr.vendor.example"));

        // purchases: connect, products, an unpaid buy, restore
        new YovoPurchase(m_activity, Client(com.dravevo.purchase.common.IOnClient.class), 0);
        Idle();
        YovoPurchase purchase = YovoPurchase.getInstance();
        purchase.AddProductConsumable("coins_100");
        purchase.AddProductNonConsumable("no_ads");
        purchase.AddProductSubscription("vip_month");
        purchase.CreateProductInfo();
        Idle();
        purchase.GetProductConsumable();
        purchase.GetProductNonConsumable();
        purchase.GetProductSubscription();
        purchase.BuyConsumable("coins_100");
        Wait(() -> !m_server.Received("inapp.vendor.example").isEmpty());
        purchase.RestorePurchases();
        Idle();

        // extras: the camera permission, granted, then denied at the request
        new YovoExtra(m_activity, Client(com.dravevo.extras.common.IOnClient.class));
        shadowOf(m_activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        YovoExtra.getInstance().CheckPermissionCamera();
        // Robolectric only records the started intent, so the test builds the RequestPermission
        // activity from it itself.
        Robolectric.buildActivity(RequestPermission.class, shadowOf(m_activity).getNextStartedActivity()).setup();
        shadowOf(m_activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        YovoExtra.getInstance().CheckPermissionCamera();
        RequestPermission asking = Robolectric.buildActivity(RequestPermission.class, shadowOf(m_activity).getNextStartedActivity()).setup().get();
        // Feeds the user's denial straight into the result callback.
        asking.onRequestPermissionsResult(144, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        // quitting sends the last session time
        prineRa.AppQuit();
        System.out.println("session times: " + m_server.Received("session.vendor.example"));
        m_server.Stop();
    }

    // a client of the interface that prints each callback
    private static <T> T Client(Class<T> type) {
        // The handler prints each call and returns null, so it fits interfaces whose methods
        // return void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println(type.getSimpleName() + "." + method.getName() + (args == null ? "()" : java.util.Arrays.toString(args)));
            return null;
        }));
    }

    private static void Idle() {
        // Runs every main-looper task due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the game runs on for these seconds
    private static void Seconds(int seconds) throws InterruptedException {
        // Each step moves the looper clock one second, sleeps 50 ms of real time so executor
        // threads can post their answers, then runs them; Seconds(11) takes eleven steps and about
        // 550 ms.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            Idle();
        }
    }

    /**
     * Checks before each sleep, so a condition already true costs no time; at most 500 tries of 20
     * ms, about ten seconds.
     */
    private static void Wait(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            Idle();
        }
    }

    /**
     * Depth-first; returns the first view of the type that is shown, or null when there is none.
     */
    private static <T extends View> T Find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = Find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void Click(View root, String text) {
        for (View view : root.getTouchables()) {
            // contentEquals compares the button's CharSequence text exactly, and only the first
            // match is clicked; no match does nothing.
            if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
                view.performClick();
                Idle();
                return;
            }
        }
    }
}
