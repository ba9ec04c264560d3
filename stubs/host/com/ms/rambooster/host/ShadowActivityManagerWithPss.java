// The host's stand-in for the device's ActivityManager: Robolectric answers null to
// getProcessMemoryInfo and only records killBackgroundProcesses. This shadow keeps every other
// answer of Robolectric's, gives each pid's PSS in kB from /proc/<pid>/smaps_rollup (0 where it
// cannot be read), and ends the processes of a package that is killed, as the device would.
// Registered in robolectric.properties.
package com.ms.rambooster.host;

import android.app.ActivityManager;
import android.os.Debug;

import com.ms.rambooster.ProcessManager.ProcessManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(ActivityManager.class)
public class ShadowActivityManagerWithPss extends ShadowActivityManager {

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // The platform fills dalvik, native and other PSS; here all goes in otherPss, which
            // getTotalPss still sums.
            infos[i].otherPss = pssKb(pids[i]);
        }
        return infos;
    }

    // Ends each process of the package (named as it or as it:something).
    @Implementation
    protected void killBackgroundProcesses(String packageName) {
        super.killBackgroundProcesses(packageName);
        for (ProcessManager.Process process : ProcessManager.getRunningApps(RuntimeEnvironment.getApplication())) {
            if (process.getPackageName().split(":")[0].equals(packageName)) {
                ProcessHandle.of(process.pid).ifPresent(ProcessHandle::destroy);
            }
        }
    }

    private static int pssKb(int pid) {
        try {
            for (String line : Files.readAllLines(Paths.get("/proc/" + pid + "/smaps_rollup"))) {
                if (line.startsWith("Pss:")) {
                    return Integer.parseInt(line.replaceAll("\\D", ""));
                }
            }
        } catch (IOException | RuntimeException e) {
            // The process has ended, or its figures are not readable.
        }
        return 0;
    }
}
