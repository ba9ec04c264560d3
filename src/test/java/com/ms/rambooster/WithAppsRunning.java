/*
 * Sets up each test with three real processes installed as apps through Device, a cleared
 * unchecked-position list and 90% of the RAM free, and ends the processes afterwards so none
 * outlive a test. Subclasses share its helpers for opening the list, tapping a row, waiting on
 * real time and reading a process's PSS.
 */
package com.ms.rambooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ms.rambooster.host.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Three apps running on the device, Maps in a ":remote" process; 10% of the RAM in use. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithAppsRunning {

    /**
     * Insertion order is kept, so keySet lists Notes, Music, Maps, and tests can remove an app by
     * its label.
     */
    protected final Map<String, Process> apps = new LinkedHashMap<String, Process>();
    protected Application app;
    protected long totalMb;

    @Before
    public void runApps() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // check_cb is static, so positions unchecked in one test would otherwise carry into the
        // next.
        Utils.check_cb.clear();
        apps.put("Notes", Device.runApp("com.example.notes", "Notes"));
        apps.put("Music", Device.runApp("com.example.music", "Music"));
        apps.put("Maps", Device.runApp("com.example.maps:remote", "Maps"));
        totalMb = Utils.RAM_Capacity(app);
        Device.setMemory(totalMb * 9 / 10, totalMb);
    }

    @After
    public void endApps() throws Exception {
        for (Process process : apps.values()) {
            process.destroy();
            process.waitFor();
        }
    }

    /** Launches the app and runs the clock through the splash until the list opens. */
    protected ListProcess_Activity openList() throws Exception {
        Device.launch();
        return Device.runUntilStarted(ListProcess_Activity.class);
    }

    protected static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the row's centre make a single tap, well short of a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lets real time pass, for the screens' timers, until the condition holds or 10 s are gone. */
    protected static void waitFor(BooleanSupplier condition) throws Exception {
        // Each round sleeps 10 ms and runs whatever the main looper has due; on timeout it simply
        // returns, so callers assert the condition themselves.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static double pssMb(Process process) throws Exception {
        for (String line : Files.readAllLines(Paths.get("/proc/" + process.pid() + "/smaps_rollup"))) {
            if (line.startsWith("Pss:")) {
                // The Pss line is in kB; e.g. "Pss: 5120 kB" gives 5.0 MB.
                return Integer.parseInt(line.replaceAll("\\D", "")) / 1024.0;
            }
        }
        throw new AssertionError("no Pss line");
    }
}
