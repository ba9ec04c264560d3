/*
 * Calls Utils' static helpers directly against the three running apps and the Device memory
 * figures, checking the scan, the old-SDK path through ActivityManager, the RAM arithmetic and the
 * size formatting.
 */
package com.ms.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.ms.rambooster.host.Device;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/** Utils' helpers, as other callers use them. */
public class UtilsTest extends WithAppsRunning {

    @Test
    public void getProcessScansInTheBackgroundAndDeliversOnTheMainThread() throws Exception {
        Utils.getVersion();
        // Cleared first, so the wait ends only once the background scan has posted its result to
        // the main thread.
        Utils.applicationName = null;
        Utils.getProcess(app);
        waitFor(() -> Utils.applicationName != null);
        assertEquals(apps.keySet(), new HashSet<String>(Utils.applicationName));
        assertEquals(3, Utils.appIcons.size());
        assertEquals(3, Utils.appMemoryUsage.size());
    }

    @Test
    public void atSdk16AndBelowTheScanAndTheBoostUseActivityManagersProcesses() throws Exception {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The middle entry bears this app's package name, so the scan must drop it and keep Notes
        // and Music in order.
        shadowOf(manager).setProcesses(Arrays.asList(process("com.example.notes", apps.get("Notes")),
                process(app.getPackageName(), apps.get("Maps")), process("com.example.music", apps.get("Music"))));
        Utils.versionkitKAT = true;
        Utils.kitkat_runningprocess(app);
        assertEquals(Arrays.asList("Notes", "Music"), Utils.applicationName);
        assertEquals(2, Utils.appMemoryUsage.size());

        // Position 1 is Music in that two-entry list, so Music stays out of the boost and only
        // Notes ends.
        Utils.check_cb.add(1);
        Utils.boostmobile(app);
        assertTrue(apps.get("Notes").waitFor(5, TimeUnit.SECONDS));
        assertTrue(apps.get("Music").isAlive());
    }

    @Test
    public void ramFiguresComeFromTheDeviceAndProcMeminfo() throws Exception {
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0);
        // The first meminfo line is MemTotal in kB; stripping non-digits and dividing by 1024
        // gives MB, e.g. 16384000 kB gives 16000.
        long mb = Long.parseLong(memTotal.replaceAll("\\D", "")) / 1024;
        assertEquals(mb, Utils.RAM_Capacity(app));
        assertEquals(mb, new Utils().getTotalMemory());
        Device.setMemory(mb / 4, mb);
        assertEquals(mb / 4, Utils.free_RAM(app));
        assertEquals(75, Utils.ramUsagePercentage(app));
        Device.setMemory(mb / 4 + 150, mb);
        assertEquals(150.0, Utils.boosted_RAM(app), 0);
    }

    @Test
    public void formatSizeStepsFromKbToMbToGb() {
        assertEquals("512 KB", Utils.formatSize(512));
        assertEquals("2 MB", Utils.formatSize(2048));
        // The input is in kB and the divisions truncate: 2048000 kB is 2000 MB, which is 1.95 GB,
        // shown as 1 GB.
        assertEquals("1 GB", Utils.formatSize(2048000));
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, Process process) {
        return new ActivityManager.RunningAppProcessInfo(name, (int) process.pid(), null);
    }
}
