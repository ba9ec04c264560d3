// The host's part of a start under Robolectric, standing in for the device and its launcher: apps
// "running on the device" (processes started under package names, those packages installed in
// Robolectric's PackageManager with labels), the device's memory figures, the launcher's start of
// the app, the system's start of each activity that an activity asks for, and the passing of time.
package com.ms.rambooster.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

public final class Device {

    private Device() {
    }

    /**
     * Starts a process under the name and installs its package (the name before ':') with the
     * label and an icon of its own colour.
     */
    public static Process runApp(String processName, String label) throws Exception {
        Process process = startProcess(processName);
        String packageName = processName.split(":")[0];
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        packageManager.setApplicationIcon(packageName, new ColorDrawable(0xFF000000 | packageName.hashCode()));
        return process;
    }

    /** Starts a process under the name (e.g. "com.example.notes:remote") once it bears it. */
    public static Process startProcess(String name) throws Exception {
        Process process = new ProcessBuilder("bash", "-c", "exec -a " + name + " sleep 600").start();
        Path cmdline = Paths.get("/proc/" + process.pid() + "/cmdline");
        while (!new String(Files.readAllBytes(cmdline)).startsWith(name + "\0")) {
            Thread.sleep(5);
        }
        return process;
    }

    /** Sets the device's available and total memory, in MB. */
    public static void setMemory(long availMb, long totalMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = availMb * 1048576L;
        info.totalMem = totalMb * 1048576L;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setMemoryInfo(info);
    }

    /** Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER activity. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the app asked for last, as the system does; null if it asked for none. */
    public static Activity startNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Runs the clock in 100 ms steps, starting each activity that the app asks for, until one of
     * the given class starts; at most 5 s.
     */
    public static <T extends Activity> T runUntilStarted(Class<T> wanted) throws Exception {
        for (int i = 0; i < 50; i++) {
            run(100);
            Activity next = startNext();
            if (wanted.isInstance(next)) {
                return wanted.cast(next);
            }
        }
        throw new IllegalStateException(wanted.getSimpleName() + " never started");
    }

    /** Lets the device's clock run on. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
