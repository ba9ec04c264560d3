package com.ms.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ms.rambooster.ProgressBar.ArcProgress;
import com.ms.rambooster.host.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/** The jobs of the screens, run as their users run them. */
public class ScreensTest extends WithAppsRunning {

    @Test
    public void launchScansTheRunningAppsAndCyclesTheirIconsBeforeOpeningTheList() throws Exception {
        // A process named as this app's package runs too, so the scan must leave it out for the
        // label set to match exactly.
        Process own = Device.startProcess(app.getPackageName());
        try {
            Activity splash = Device.launch();
            assertEquals(apps.keySet(), new HashSet<String>(Utils.applicationName));
            for (int i = 0; i < 3; i++) {
                // Scan order is kept across the lists: the i-th label and the i-th process entry
                // belong to the same app.
                assertEquals(apps.get(Utils.applicationName.get(i)).pid(), Utils.pmanager.get(i).pid);
            }
            // The first icon, then the second; the last one is never shown.
            assertSame(Utils.appIcons.get(1), ((ImageView) splash.findViewById(R.id.scanning_image)).getDrawable());
            assertNotNull(splash.findViewById(R.id.scanning).getAnimation());
            final ProgressBar bar = (ProgressBar) splash.findViewById(R.id.progressBar2);
            // The bar advances on the splash's timers, so both real time and the looper have to
            // pass.
            waitFor(() -> bar.getProgress() > 0);
            assertTrue(bar.getProgress() > 0);
            assertTrue(Device.startNext() instanceof ListProcess_Activity);
            assertTrue(splash.isFinishing());
        } finally {
            own.destroy();
            own.waitFor();
        }
    }

    @Test
    public void splashOpensTheListWithASingleAppRunning() throws Exception {
        // Only Notes is left running, to show the splash does not depend on finding several apps.
        for (String label : new String[] {"Music", "Maps"}) {
            Process process = apps.remove(label);
            process.destroy();
            process.waitFor();
        }
        Device.launch();
        assertTrue(Device.startNext() instanceof ListProcess_Activity);
    }

    @Test
    public void listShowsEachAppCheckedWithItsIconAndMemoryAndTheRamInUse() throws Exception {
        ListProcess_Activity list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            String label = ((TextView) row.findViewById(R.id.text)).getText().toString();
            String size = ((TextView) row.findViewById(R.id.appsize)).getText().toString();
            // The shown size is compared with the app's PSS read directly from /proc, within 0.006
            // MB to allow for the rounding of the displayed figure.
            assertEquals(pssMb(apps.get(label)), Double.parseDouble(size.replace("MB", "")), 0.006);
            assertTrue(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
            // Each row shows its app's icon, Maps's too though it runs as "com.example.maps:remote".
            Drawable icon = ((ImageView) row.findViewById(R.id.appicon)).getDrawable();
            assertSame(app.getPackageManager().getApplicationIcon("com.example." + label.toLowerCase()), icon);
        }
        // Matches the 90% free set in WithAppsRunning; e.g. totalMb 8000 gives Free 7200 MB and
        // Used 800 MB.
        long freeMb = totalMb * 9 / 10;
        assertEquals("Free: " + freeMb + " MB / " + totalMb + " MB", text(list, R.id.freeram));
        assertEquals("Used: " + (totalMb - freeMb) + " MB / " + totalMb + " MB", text(list, R.id.usedram));

        final int inUse = Utils.ramUsagePercentage(list);
        // The arc's progress is private, so reflection reads it while the arc climbs toward the
        // in-use percentage.
        final Field progress = ArcProgress.class.getDeclaredField("progress");
        progress.setAccessible(true);
        final ArcProgress arc = (ArcProgress) list.findViewById(R.id.fyll_memory);
        waitFor(() -> {
            try {
                return progress.getInt(arc) >= inUse;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // After the target is reached, more real time and a clock run check that the arc settles
        // within one below to two above it rather than climbing on.
        Thread.sleep(200);
        Device.run(0);
        assertTrue(progress.getInt(arc) >= inUse - 1 && progress.getInt(arc) <= inUse + 2);
    }

    @Test
    public void tappingARowTogglesItsBoxAndItsPlaceInTheWhitelist() throws Exception {
        RecyclerView rows = (RecyclerView) openList().findViewById(R.id.recyclerview);
        CheckBox box = (CheckBox) rows.getChildAt(1).findViewById(R.id.checkbox);
        tap(rows, 1);
        assertFalse(box.isChecked());
        // check_cb holds the positions of unchecked rows, so a second tap has to remove the entry
        // again.
        assertEquals(Collections.singletonList(1), Utils.check_cb);
        tap(rows, 1);
        assertTrue(box.isChecked());
        assertTrue(Utils.check_cb.isEmpty());
    }

    @Test
    public void boostButtonWantsACheckedRow() throws Exception {
        ListProcess_Activity list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        for (int i = 0; i < 3; i++) {
            // Unchecking every row leaves nothing to boost.
            tap(rows, i);
        }
        list.findViewById(R.id.fab).performClick();
        Device.run(100);
        TextView snackbar = (TextView) list.findViewById(R.id.snackbar_text);
        assertEquals(list.getString(R.string.noprocess), snackbar.getText().toString());
        assertEquals(Color.RED, snackbar.getCurrentTextColor());
        // With nothing checked, the button shows the red snackbar and starts no activity.
        assertNull(Device.startNext());

        tap(rows, 2);
        list.findViewById(R.id.fab).performClick();
        assertTrue(Device.startNext() instanceof RocketAnim);
        assertTrue(list.isFinishing());
    }

    @Test
    public void boostKillsTheCheckedAppsAndShowsTheRamFreed() throws Exception {
        ListProcess_Activity list = openList();
        // Music is found by its label, since rows follow the scan order rather than a fixed
        // position.
        tap((RecyclerView) list.findViewById(R.id.recyclerview), Utils.applicationName.indexOf("Music"));
        list.findViewById(R.id.fab).performClick();
        Activity rocket = Device.startNext();
        // waitFor with a timeout returns true only if the process has exited, so Notes and Maps
        // must have been killed, Maps through its ":remote" process.
        assertTrue(apps.get("Notes").waitFor(5, TimeUnit.SECONDS));
        assertTrue(apps.get("Maps").waitFor(5, TimeUnit.SECONDS));
        assertTrue(apps.get("Music").isAlive());

        // Free memory now stands 300 MB above the level before the boost, which the result screen
        // should report.
        Device.setMemory(totalMb * 9 / 10 + 300, totalMb);
        // The timings step the rocket screen through its phases: a view shows after 600 ms, the
        // rocket is hidden and the tick shown 7000 ms later, and the done button appears after
        // another 500 ms.
        Device.run(600);
        assertEquals(View.VISIBLE, rocket.findViewById(R.id.imageView9).getVisibility());
        Device.run(7000);
        assertEquals(View.INVISIBLE, rocket.findViewById(R.id.rocketlay).getVisibility());
        assertEquals(View.VISIBLE, rocket.findViewById(R.id.tick).getVisibility());
        assertEquals(rocket.getString(R.string.ram) + " 300.0MB", text(rocket, R.id.size));
        View done = rocket.findViewById(R.id.done);
        Device.run(500);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertTrue(rocket.isFinishing());
    }

    @Test
    public void ramFreedIsShownAsZeroWhenLessRamIsFreeThanBefore() throws Exception {
        openList().findViewById(R.id.fab).performClick();
        Activity rocket = Device.startNext();
        // Free RAM drops 300 MB below the level before the boost, and the result is shown as
        // 0.0MB, not as a negative figure. The 7600 ms covers the 600 + 7000 ms of the previous
        // test.
        Device.setMemory(totalMb * 9 / 10 - 300, totalMb);
        Device.run(7600);
        assertEquals(rocket.getString(R.string.ram) + " 0.0MB", text(rocket, R.id.size));
    }

    @Test
    public void leavingTheListTakesTwoBackPressesWithinTwoSeconds() throws Exception {
        ListProcess_Activity list = openList();
        list.onBackPressed();
        assertEquals(list.getString(R.string.back_press), ShadowToast.getTextOfLatestToast());
        // 2100 ms is beyond the two-second window, so the next press counts as a first press again
        // and only shows the toast.
        Device.run(2100);
        list.onBackPressed();
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void settingsOpenTheStorePagesFeedbackAndAboutAndLeadBackToTheList() throws Exception {
        ListProcess_Activity list = openList();
        list.findViewById(R.id.settings).performClick();
        Activity settings = Device.startNext();
        assertTrue(settings instanceof Settings);
        assertTrue(list.isFinishing());

        settings.findViewById(R.id.RateUslay).performClick();
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens a view intent whose data ends with this app's package id.
        assertTrue(rate.getDataString().endsWith("id=com.ms.rambooster"));
        settings.findViewById(R.id.moreappsLay).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        settings.findViewById(R.id.feedbackLay).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)
                .endsWith("[" + Build.MODEL + "-" + Build.VERSION.RELEASE + "]"));
        // With activity checking on, Robolectric throws ActivityNotFoundException for intents that
        // no activity resolves, so the email intent fails and the screen must show its toast.
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.feedbackLay).performClick();
        assertEquals("Please Install app for email", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.aboutuslay).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.dialogButton).performClick();
        assertFalse(about.isShowing());

        // The back row and the back key both finish Settings and start the list again.
        settings.findViewById(R.id.backlay).performClick();
        assertTrue(settings.isFinishing());
        Activity back = Device.startNext();
        assertTrue(back instanceof ListProcess_Activity);
        back.findViewById(R.id.settings).performClick();
        settings = Device.startNext();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertTrue(Device.startNext() instanceof ListProcess_Activity);
    }

    @Test
    public void adsStayHiddenOnEveryScreenWhileNoAdLoads() throws Exception {
        Activity splash = Device.launch();
        assertEquals(View.GONE, splash.findViewById(R.id.banner_ad).getVisibility());
        ListProcess_Activity list = (ListProcess_Activity) Device.startNext();
        assertEquals(View.GONE, list.findViewById(R.id.banner_ad).getVisibility());
        list.findViewById(R.id.settings).performClick();
        Activity settings = Device.startNext();
        assertEquals(View.GONE, settings.findViewById(R.id.banner_ad).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.NativeLarge).getVisibility());
        settings.findViewById(R.id.backlay).performClick();
        Device.startNext().findViewById(R.id.fab).performClick();
        assertEquals(View.GONE, Device.startNext().findViewById(R.id.banner_ad).getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
