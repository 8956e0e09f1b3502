/*
 * Covers the launcher's consent dialog and permission handling, the start-up page and app-wide
 * set-up. Consent is remembered as hasHint in the jjr3 preferences. When it is absent, the dialog
 * shows and agreeing requests getPerms; only once those are granted does the launcher finish and
 * hand over to StartupActivity, which then opens HomeActivity. A denial leads to a reminder dialog
 * that either sends the user to the app's settings, after which the launcher restarts itself on
 * return, or quits.
 */
package com.eldatia.jjreaxm.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.os.Looper;

import com.eldatia.jjreaxm.app.units.home.page.HomeActivity;
import com.eldatia.jjreaxm.app.units.startup.page.StartupActivity;
import com.eldatia.jjreaxm.app.utils.SharedPreferencesHelper;
import com.eldatia.jjreaxm.app.widget.CustomeRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Launch: consent, the start-up unit, and the app-wide set-up of App.onCreate. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void agreeingStoresConsentAsksForThePermissionsLoadsThePoolAndOpensHome() {
        // setup runs create, start and resume, so the consent dialog is already showing.
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        latestDialog().findViewById(R.id.btn_agree).performClick();
        assertArrayEquals(launcher.getPerms(), shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
        assertFalse(launcher.isFinishing());
        // The launcher stays open while the request is pending and finishes only after the grant.
        allow(launcher);
        assertTrue(launcher.isFinishing());
        assertEquals(true, new SharedPreferencesHelper(launcher, "jjr3").getSharedPreference("hasHint", false));
        assertTrue(awaitNext() instanceof StartupActivity);
        HomeActivity home = awaitNext();
        // Home shows the subjects, their points and 0/3 progress from the pool the start-up step
        // loaded.
        assertTrue(texts(decor(home)).containsAll(java.util.List.of("数学", "法律", "代数", "几何", "0/3")));
    }

    @Test
    public void aLaterLaunchSkipsTheDialog() {
        // Storing hasHint beforehand makes this launch behave as a return visit.
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "jjr3").put("hasHint", true);
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        allow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
        assertTrue(next() instanceof StartupActivity);
    }

    @Test
    public void titlesOpenTheirPagesAndCancelClosesTheLauncher() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        latestDialog().findViewById(R.id.tv_privacy_policy).performClick();
        Intent page = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The policy title opens a view intent whose URL ends with that page's web_no.
        assertTrue(page.getDataString().endsWith("web_no=w127"));
        latestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(launcher.isFinishing());
        // Cancelling finishes the launcher without starting anything else.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aDeniedPermissionAsksForSettingsAndRestartsOnReturn() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launcher = controller.get();
        latestDialog().findViewById(R.id.btn_agree).performClick();
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        // Only the first permission is denied; the others are reported granted, since
        // PERMISSION_GRANTED is 0.
        launcher.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        AlertDialog reminder = (AlertDialog) latestDialog();
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        // Returning from settings through stop and restart relaunches LaunchActivity, so the
        // permission check runs again.
        controller.pause().stop().restart();
        assertEquals(LaunchActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quittingFromTheReminderFinishesTheApp() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The result is fed in directly, with no consent dialog, as a single denied permission to
        // reach the reminder.
        launcher.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void everyRefreshLayoutGetsTheAppHeader() {
        SmartRefreshLayout layout = new SmartRefreshLayout(RuntimeEnvironment.getApplication());
        boolean found = false;
        // A freshly built SmartRefreshLayout already has a CustomeRefreshHeader child, so the
        // header comes from app-wide set-up and not from each layout.
        for (int i = 0; i < layout.getChildCount(); i++) {
            found |= layout.getChildAt(i) instanceof CustomeRefreshHeader;
        }
        assertTrue(found);
    }

    @Test
    public void aFailedStartUpLoadAlertsAndStaysPut() {
        // With the server down the start-up load fails, showing a network_error toast while the
        // page stays open.
        server.stop();
        StartupActivity startup = open("startup");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("network_error", ShadowToast.getTextOfLatestToast());
        assertFalse(startup.isFinishing());
    }
}
