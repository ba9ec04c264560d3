package com.ms.rambooster.ProcessManager;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running processes from /proc, since above SDK 16 ActivityManager lists only the app's
 * own process.
 */
public class ProcessManager {

    public static class Process {
        public int pid;
        private String name;

        Process(int pid, String name) {
            this.pid = pid;
            this.name = name;
        }

        // The process name, e.g. "com.example.notes:remote"; callers split at ':' for the package.
        public String getPackageName() {
            return name;
        }
    }

    public static List<Process> getRunningApps(Context context) {
        List<Process> processes = new ArrayList<Process>();
        // listFiles gives null when /proc cannot be listed; the result is then an empty list.
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) {
            return processes;
        }
        for (File dir : dirs) {
            // Only the all-digit entries are process directories; others, such as meminfo, are
            // skipped.
            if (!dir.getName().matches("\\d+")) {
                continue;
            }
            String name = readName(new File(dir, "cmdline"));
            // Ended or nameless processes are skipped, and this app is never listed or killed.
            if (name != null && !name.isEmpty() && !name.equals(context.getPackageName())) {
                processes.add(new Process(Integer.parseInt(dir.getName()), name));
            }
        }
        return processes;
    }

    // The first NUL-ended word of /proc/<pid>/cmdline, or null once the process has ended.
    private static String readName(File cmdline) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(cmdline));
            // Kernel threads have an empty cmdline, so readLine gives null and they are left out.
            String line = reader.readLine();
            reader.close();
            if (line == null) {
                return null;
            }
            int end = line.indexOf('\0');
            // E.g. "com.example.maps:remote\0" gives "com.example.maps:remote"; with no NUL the
            // whole line is the name.
            return end < 0 ? line : line.substring(0, end);
        } catch (IOException e) {
            return null;
        }
    }
}
