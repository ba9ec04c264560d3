/*
 * Keeps shared static state for the process list and the boost. getVersion sets a flag that
 * chooses which process list is filled. getAppName, getAppIcons and getProcessSize then build
 * parallel lists of labels, icons and memory sizes that line up index by index with that list.
 * boostmobile kills the packages of entries whose positions are not in check_cb. The memory
 * helpers report MB, and free_RAM saves its reading so boosted_RAM can give the change since.
 */
package com.ms.rambooster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.ms.rambooster.ProcessManager.ProcessManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utils {

	public static long freemem = 0;
	/**
	 * Holds positions into pmanager or runningprocess, so they match only while that list is not
	 * rebuilt or pruned.
	 */
	public static ArrayList<Integer> check_cb = new ArrayList<Integer>();
	static public List<ProcessManager.Process> pmanager;
	public static ArrayList<ActivityManager.RunningAppProcessInfo> runningprocess;
	public static ActivityManager manager;
	public static boolean versionkitKAT;
	public static int total_memory;
	public static ArrayList<String> applicationName;
	public static ArrayList<Drawable> appIcons;
	public static ArrayList<String> appMemoryUsage;
	public static ArrayList<String> selectedP = new ArrayList<String>();

	// toggles the given position in the whitelist
	public static void CheckBox_Track(int i) {
		// remove gets the int position from indexOf, so the matching entry is removed rather than
		// an element at index i; e.g. [3, 5] toggled with 3 gives [5], and with 7 gives [3, 5, 7].
		if (check_cb.contains(i)) {
			int index = check_cb.indexOf(i);
			check_cb.remove(index);
		} else {
			check_cb.add(Integer.valueOf(i));
		}
	}

	public static void getVersion() {
		// True only at or below JELLY_BEAN (API 16), which selects runningprocess; above that
		// pmanager is used.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			versionkitKAT = false;
		} else {
			versionkitKAT = true;
		}
	}

	// collects running processes through ActivityManager, excluding this app
	public static void kitkat_runningprocess(Context context) {
		manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		runningprocess = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (ActivityManager.RunningAppProcessInfo process : manager
				.getRunningAppProcesses()) {
			// Only a process named exactly like this package is skipped; one with a ':' suffix
			// stays in the list.
			if (!process.processName.equals(context.getPackageName()))
				runningprocess.add(process);
		}
		// getAppName runs first because it prunes the list, so the icons and sizes built next stay
		// aligned with it.
		getAppName(context);
		getAppIcons(context);
		getProcessSize(context);
	}

	public static int ramUsagePercentage(Context c) {
		long free_ram = free_RAM(c);
		long total_ram = RAM_Capacity(c);
		// Example: 1500 MB free of 3000 MB gives 100 - 50 = 50. free_RAM also resets the freemem
		// baseline here.
		return (int) (100 - ((free_ram / (double) total_ram) * 100));
	}

	// get the processes
	public static void getProcess(final Context context) {

		// The query runs off the main thread; pmanager and the three lists are set only in
		// onPostExecute, so they are not ready when getProcess returns.
		new AsyncTask<Void, Void, List<ProcessManager.Process>>() {
			long startTime;

			@Override
			protected List<ProcessManager.Process> doInBackground(Void... voids) {
				startTime = System.currentTimeMillis();
				return ProcessManager.getRunningApps(context);
			}

			@Override
			protected void onPostExecute(List<ProcessManager.Process> processes) {
				pmanager = processes;
				getAppName(context);
				getAppIcons(context);
				getProcessSize(context);

			}
		}.execute();
	}

	// method to boost the mobile
	public static void boostmobile(Context context) {
		int i;
		manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Kills by package name, the part before any ':', skipping positions in check_cb; e.g. 4
		// entries with check_cb [1] kill entries 0, 2 and 3. Nothing is killed when check_cb is as
		// long as the list.
		if (!versionkitKAT) {
			if (check_cb.size() < pmanager.size()) {
				for (i = 0; i < pmanager.size(); i++)
				if (!check_cb.contains(i))  // skip whitelisted processes
					manager.killBackgroundProcesses(pmanager.get(i)
							.getPackageName().split(":")[0]);
			
			}
				
		} else {
			if (check_cb.size() < runningprocess.size()) {
				for (i = 0; i < runningprocess.size(); i++)
					if (!check_cb.contains(i))
					manager.killBackgroundProcesses(runningprocess.get(i).processName
							.split(":")[0]);
			}
		}

	}



	// method for free RAM
	public static long free_RAM(Context c) {
		manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(memoryInfo);

		// availMem is in bytes, so dividing by 1048576 gives whole MB, e.g. 1610612736 bytes gives
		// 1536.
		freemem = memoryInfo.availMem / 1048576L;
		return freemem;

	}

	// method for boosted RAM
	public static double boosted_RAM(Context c) {
		manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(memoryInfo);
		return (memoryInfo.availMem/1048576L) - freemem;

	}

	public static long RAM_Capacity(Context context) {

		long initial_memory = -1;
		try {
			BufferedReader reader = new BufferedReader(
					new FileReader("/proc/meminfo"), 8192);

			// Only the first line is read, e.g. "MemTotal: 3915776 kB", whose second field divided
			// by 1024 gives 3824 MB; on IOException the result stays -1.
			String[] fields = reader.readLine().split("\\s+");
			// convert from KB to MB
			total_memory = Integer.parseInt(fields[1]) / 1024;
			reader.close();
			initial_memory = total_memory;
		} catch (IOException e) {
		}

		return initial_memory;
	}

	/**
	 * Same reading as RAM_Capacity, and it also writes the static total_memory.
	 */
	public long getTotalMemory() {

		long initial_memory = -1;
		try {
			BufferedReader reader = new BufferedReader(
					new FileReader("/proc/meminfo"), 8192);
			String[] fields = reader.readLine().split("\\s+");
			// convert from KB to MB
			total_memory = Integer.parseInt(fields[1]) / 1024;
			reader.close();
			initial_memory = total_memory;
		} catch (IOException e) {
		}

		return initial_memory;
	}

	public static String formatSize(float size) {
		String suffix = "KB";

		// Example: 2048000 KB gives 2000 MB, and as 2000 is still at least 1024, 1.95 GB; the
		// printed value is truncated to an integer, "1 GB".
		if (size >= 1024) {
			suffix = "MB";
			size /= 1024;

			if (size >= 1024) {
				suffix = "GB";
				size /= 1024;
			}
		}

		// Locale.US fixes the digit format whatever the device language.
		return String.format(Locale.US, "%d %s", ( int ) size, suffix);
	}

	public static void getAppName(Context context) {
		PackageManager pm;
		ApplicationInfo ai;

		applicationName = new ArrayList<String>();
		pm = context.getPackageManager();
		if (applicationName.size() > 0) {
			applicationName.clear();

		}
		int n = 0;
		int i;
		if (!versionkitKAT)
			n = pmanager.size();
		else
			n = runningprocess.size();

		for (i = 0; i < n; i++) {
			ai = null;
			try {
				if (!versionkitKAT)

					ai = pm.getApplicationInfo(pmanager.get(i).getPackageName()
							.split(":")[0], 0);
				else
					ai = pm.getApplicationInfo(runningprocess.get(i).processName
							.split(":")[0], 0);

			} catch (final PackageManager.NameNotFoundException e) {
				ai = null;
			}
			final String appname = (String) (ai != null ? pm
					.getApplicationLabel(ai) : "(unknown)");
			// Entries with no installed app, the label "(unknown)" or a label already taken are
			// dropped from the process list itself. i steps back so the element shifted into slot
			// i is checked next; e.g. [a, a:remote, b] labeled A, A, B gives [a, b] and [A, B].
			if (appname.equals("(unknown)")
					|| applicationName.contains(appname)) {

				// remove the process
				if (!versionkitKAT) {
					pmanager.remove(pmanager.get(i));
					n = pmanager.size();
					i -= 1;

				} else {

					runningprocess.remove(i);
					n = runningprocess.size();
					i -= 1;
				}
			} else
				applicationName.add(appname);
		}
		 Log.e("TAG", Integer.toString(n) + "  "
		 +Integer.toString(applicationName.size()));

	}

	public static void getAppIcons(Context context) {

		PackageManager packageManager = context.getPackageManager();

		appIcons = new ArrayList<Drawable>();

		if (!versionkitKAT) {
			for (int i = 0; i < pmanager.size(); i++) {
				try {
					appIcons.add(packageManager.getApplicationIcon(pmanager
							.get(i).getPackageName().split(":")[0]));

				} catch (PackageManager.NameNotFoundException e) {

					// A null keeps the icon list as long as the process list.
					appIcons.add(null);

				}
			}
		} else {
			for (int i = 0; i < runningprocess.size(); i++) {
				try {
					appIcons.add(packageManager
							.getApplicationIcon(runningprocess.get(i).processName
									.split(":")[0]));

				} catch (PackageManager.NameNotFoundException e) {
					appIcons.add(null);

				}

			}
		}

	}

	public static void getProcessSize(Context context) {

		

		appMemoryUsage = new ArrayList<String>();

		manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// One reused pid slot gives one memory entry per process, keeping appMemoryUsage aligned.
		int[] pids = new int[1];
		if (!versionkitKAT) {

			for (int i = 0; i < pmanager.size(); i++) {
				pids[0] = pmanager.get(i).pid;
				// Get memory
				Debug.MemoryInfo[] memoryInfoArray = manager
						.getProcessMemoryInfo(pids);
				for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {

					// getTotalPss is in kB; dividing by 1024 and rounding at hundredths gives e.g.
					// 52345 kB as "51.12".
					appMemoryUsage.add(Double.toString(Math.round((pidMemoryInfo
							.getTotalPss() / 1024.0) * 100.0) / 100.0));

				}

			}
		} else {
			for (int i = 0; i < runningprocess.size(); i++) {
				pids[0] = runningprocess.get(i).pid;
				// Get memory
				Debug.MemoryInfo[] memoryInfoArray = manager
						.getProcessMemoryInfo(pids);
				for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {

					appMemoryUsage.add(Double.toString(Math.round((pidMemoryInfo
							.getTotalPss() / 1024.0) * 100.0) / 100.0));

				}

			}

		}
	}

}
