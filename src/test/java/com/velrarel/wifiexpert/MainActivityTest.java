/*
 * Robolectric tests that start MainActivity as a user would, covering the welcome and permission
 * flow, the tool buttons, the menu actions and the rate prompt. Each test builds fresh activities
 * with start, and the dialog and click helpers run the main looper so that fragment transactions
 * and clicks complete before the asserts. Shared preferences persist across starts within a test.
 * The rater tests rely on this to count launches, and threeDaysPass moves the stored prompt time
 * back to simulate elapsed days.
 */
package com.velrarel.wifiexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The home screen, started and used as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Globals is static and outlives each activity, so the permission flag is reset before
        // every test.
        Globals.locationPermissionGranted = false;
    }

    private MainActivity start() {
        // setup() runs the activity through create, start, post-create and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // Fragment transactions are committed on the main looper, so the looper is idled before
        // the look-up; null means no such dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        // Idling again lets the click's effects, such as dismissing the dialog, finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the rater's last prompt three days back, as if they had passed.
     */
    private void threeDaysPass() {
        SharedPreferences prefs = app.getSharedPreferences("app_rater", 0);
        prefs.edit().putLong("date_last_prompt",
                prefs.getLong("date_last_prompt", 0) - 3 * DateUtils.DAY_IN_MILLIS).commit();
    }

    @Test
    public void firstStartWelcomesOnceAndScanWaitsForLocationGrant() {
        MainActivity activity = start();
        assertNotNull(dialog(activity, "DialogWelcome"));
        View scanButton = activity.findViewById(R.id.scan_button);
        // The button stays disabled until location permission is granted.
        assertFalse(scanButton.isEnabled());

        // The permissions dialog's OK button triggers the runtime permission request.
        click(dialog(activity, "DialogPermissions"), R.id.ok_btn);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial leaves the button disabled; only a grant enables it and sets the global flag.
        assertFalse(scanButton.isEnabled());
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(scanButton.isEnabled());
        assertTrue(Globals.locationPermissionGranted);

        // With the grant made through the shadow, the second start finds the permission already
        // held, so neither the welcome nor the permission dialog comes back.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity second = start();
        assertNull(dialog(second, "DialogWelcome"));
        assertNull(dialog(second, "DialogPermissions"));
        assertTrue(second.findViewById(R.id.scan_button).isEnabled());
    }

    @Test
    public void toolButtonsOpenTheirScreensAndTheFourthResumeShowsTheAd() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Class<?>[] screens = {WifiStatusActivity.class, WifiScanActivity.class, PingActivity.class,
                NetworkScanActivity.class};
        String[] handlers = {"showWifiStatus", "doWifiScan", "doPing", "doNetworkScan"};
        View[] buttons = new View[4];
        // The four tool buttons are the first four children of the scan button's parent, in the
        // same order as the handlers below.
        android.view.ViewGroup column = (android.view.ViewGroup) activity.findViewById(R.id.scan_button).getParent();
        for (int i = 0; i < 4; i++) {
            buttons[i] = column.getChildAt(i);
            buttons[i].performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The handler name serves as the failure message.
            assertEquals(handlers[i], screens[i].getName(), started.getComponent().getClassName());
        }
        // Four launches: the next resume shows the interstitial and the count starts again.
        Bundle state = new Bundle();
        // Pausing and then saving shows that the launch count has reached 4.
        controller.pause().saveInstanceState(state);
        assertEquals(4, state.getInt(activity.getString(R.string.display_ad_save)));
        controller.resume().pause().saveInstanceState(state);
        assertEquals(0, state.getInt(activity.getString(R.string.display_ad_save)));
    }

    @Test
    public void menuItemsMailRateHelpDonateWithBillingUnpaid() {
        MainActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Billing is active and nothing is owned, so ads can be disabled.
        assertTrue(toolbar.getMenu().findItem(R.id.action_disable_ads).isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_email);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        shadowOf(activity).clickMenuItem(R.id.action_rate_app);
        assertEquals("market://details?id=com.velrarel.wifiexpert",
                shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_help);
        DialogFragment help = dialog(activity, "Help");
        // The help dialog is told which screen's help to show.
        assertEquals(Globals.activityMain, help.getArguments().getInt(activity.getString(R.string.help_type)));

        shadowOf(activity).clickMenuItem(R.id.action_donate);
        DialogFragment donate = dialog(activity, "Donate");
        // OK stays disabled until an amount is chosen.
        assertFalse(donate.getDialog().findViewById(R.id.ok_btn).isEnabled());
        ((RadioButton) donate.getDialog().findViewById(R.id.donate5)).setChecked(true);
        click(donate, R.id.ok_btn);
        assertNull(dialog(activity, "Donate"));

        // The purchase flows end without a purchase, so ads stay.
        shadowOf(activity).clickMenuItem(R.id.action_disable_ads);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toolbar.getMenu().findItem(R.id.action_disable_ads).isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appbrain_banner).getVisibility());
    }

    @Test
    public void raterAsksOnTheThirdLaunchAfterThreeDaysAndItsButtonsWork() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        MainActivity activity = start();
        // The second launch does not prompt; only the third launch does, after three days have
        // passed.
        assertNull(dialog(activity, "AppRater"));
        threeDaysPass();

        // Remind later closes it; three launches later it asks again.
        activity = start();
        click(dialog(activity, "AppRater"), R.id.btn_remind);
        assertNull(dialog(activity, "AppRater"));
        // After Remind later, two more launches and three more days bring the prompt back on the
        // third launch.
        start();
        start();
        threeDaysPass();
        activity = start();
        click(dialog(activity, "AppRater"), R.id.btn_rate);
        // The Rate button opens a market link.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // Rated: it never asks again.
        for (int i = 0; i < 3; i++) {
            threeDaysPass();
            assertNull(dialog(start(), "AppRater"));
        }
    }

    @Test
    public void raterRateButtonWithoutAStoreClosesTheDialog() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With activity checking on, starting an intent that no installed activity handles throws,
        // as it does on a device with no store app.
        shadowOf(app).checkActivities(true);
        start();
        start();
        threeDaysPass();
        MainActivity activity = start();
        click(dialog(activity, "AppRater"), R.id.btn_rate);
        // The dialog still closes, and the rater is turned off for good.
        assertNull(dialog(activity, "AppRater"));
        assertTrue(app.getSharedPreferences("app_rater", 0).getBoolean("dont_show_again", false));
    }

    @Test
    public void raterNeverButtonStopsThePrompt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        start();
        threeDaysPass();
        MainActivity activity = start();
        // Never also turns off the prompt for good, as the next three launches show.
        click(dialog(activity, "AppRater"), R.id.btn_no);
        for (int i = 0; i < 3; i++) {
            threeDaysPass();
            assertNull(dialog(start(), "AppRater"));
        }
    }
}
