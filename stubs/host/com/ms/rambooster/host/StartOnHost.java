// The start, run by the README's start command: under Robolectric (the host), three apps run on the
// device, the launcher starts the app, and the clock runs through the splash until the process list
// shows them; it prints what the list shows.
package com.ms.rambooster.host;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ms.rambooster.ListProcess_Activity;
import com.ms.rambooster.R;
import com.ms.rambooster.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartOnHost {

    @Test
    public void start() throws Exception {
        List<Process> apps = new ArrayList<Process>();
        apps.add(Device.runApp("com.example.notes", "Notes"));
        apps.add(Device.runApp("com.example.music", "Music"));
        apps.add(Device.runApp("com.example.maps", "Maps"));
        try {
            long totalMb = Utils.RAM_Capacity(null);
            Device.setMemory(totalMb * 2 / 5, totalMb);
            Device.launch();
            Activity shown = Device.runUntilStarted(ListProcess_Activity.class);
            System.out.println("Shown: " + shown.getClass().getSimpleName());
            System.out.println(((TextView) shown.findViewById(R.id.freeram)).getText());
            System.out.println(((TextView) shown.findViewById(R.id.usedram)).getText());
            RecyclerView list = (RecyclerView) shown.findViewById(R.id.recyclerview);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println((((CheckBox) row.findViewById(R.id.checkbox)).isChecked() ? "[x] " : "[ ] ")
                        + ((TextView) row.findViewById(R.id.text)).getText() + "  "
                        + ((TextView) row.findViewById(R.id.appsize)).getText());
            }
        } finally {
            for (Process app : apps) {
                app.destroy();
            }
        }
    }
}
