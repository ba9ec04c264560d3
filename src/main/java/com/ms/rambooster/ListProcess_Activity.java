/*
 * Shows the scanned processes with free and used RAM, animates an arc gauge up to the current
 * RAM-usage percentage, and opens RocketAnim from the floating button. The RecyclerView is filled
 * by MyAdapter from lists held in Utils. Tapping a row toggles its box and passes the position to
 * Utils.CheckBox_Track. The adapter shows a row unchecked when its position is in Utils.check_cb,
 * which is what the button checks before moving on. Back must be pressed twice within two seconds
 * to leave.
 */
package com.ms.rambooster;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ms.rambooster.ProgressBar.ArcProgress;

import java.util.Timer;
import java.util.TimerTask;

public class ListProcess_Activity extends Activity {



    private Animation anim;
    private CheckBox checkBox;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private FloatingActionButton fab;
    private RecyclerView rw;
    private RecyclerView.Adapter rwadapter;
    private LinearLayoutManager rwmanager;
    private TextView freeram, usedram;
    private Snackbar sb;
    /**
     * Drives the gauge; it is cancelled from its own task once count reaches the target
     * percentage.
     */
    Timer t = new Timer();
    /**
     * Gauge value, incremented on the UI thread by each timer tick.
     */
    int count = 0;
    private ArcProgress usedramProgress;
    /**
     * Back presses seen inside the current two-second window.
     */
    private int checkBack;
    private AdView adview;

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate sets the count to 1 on a fresh start, so the first onStart only raises it to 2
        // and keeps the slide-in-left transition. Any later onStart, or the first one after a
        // restore (count already 2), plays the slide-in-right transition instead.
        if (onStartCount > 1) {
            this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

        } else if (onStartCount == 1) {
            onStartCount++;
        }
    }

    Handler handler = new Handler();
    int onStartCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onStartCount = 1;
        if (savedInstanceState == null) {
            this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            onStartCount = 2;
        }
        setContentView(R.layout.activity_list_process_);
         collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        collapsingToolbarLayout.setTitle(getString(R.string.app_name));

        fab = (FloatingActionButton) findViewById(R.id.fab);
        anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
        fab.startAnimation(anim);


        rw = (RecyclerView) findViewById(R.id.recyclerview);
        freeram = (TextView) findViewById(R.id.freeram);
        usedram = (TextView) findViewById(R.id.usedram);
        usedramProgress = (ArcProgress) findViewById(R.id.fyll_memory);
        usedramProgress.setBottomText(getString(R.string.progresstext));
        usedramProgress.setTextSize(45);
        usedramProgress.setTextColor(Color.WHITE);


        rw.setHasFixedSize(true);
        rwmanager = new LinearLayoutManager(this);
        rw.setLayoutManager(rwmanager);

         adview = (AdView) findViewById(R.id.banner_ad);
        // The banner is made visible only once an ad has actually loaded.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        AdRequest adrequest = new AdRequest.Builder().build();
        adview.loadAd(adrequest);


        freeram.setTypeface(App.RobotoRegular);
        usedram.setTypeface(App.RobotoRegular);

        rw.setItemAnimator(new DefaultItemAnimator());
        rwadapter = new MyAdapter(this);
        rw.setAdapter(rwadapter);

        final int progress = Utils.ramUsagePercentage(this);

        // Ticks every 50 ms with no delay, posting one gauge step to the UI thread each time. For
        // a usage of 63 the gauge climbs for about 63 ticks, roughly 3.2 s. If the usage is 0, the
        // check passes on the first tick and the timer stops.
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        usedramProgress.setProgress(count++);

                    }
                });
                if (count >= progress) {
                    t.cancel();
                }
            }
        }, 0, 50);


        long freera = Utils.free_RAM(this);
        long ramcapacity = Utils.RAM_Capacity(this);

        freeram.setText(String.format(getString(R.string.ramstatus), getString(R.string.free), freera, ramcapacity));
        // Used RAM is derived as capacity minus free, e.g. 2048 capacity and 512 free give 1536,
        // in whatever unit Utils returns.
        usedram.setText(String.format(getString(R.string.ramstatus), getString(R.string.used), ramcapacity - freera, ramcapacity));


        rw.addOnItemTouchListener(new RecyclerItemClickListner(getApplicationContext(), rw, new RecyclerItemClickListner.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The box is looked up in the tapped row's own view, so only the visible row
                // changes. Both branches make the same CheckBox_Track call, so what gets recorded
                // does not depend on the box's new state here.
                checkBox = (CheckBox) view.findViewById(R.id.checkbox);

                if (checkBox.isChecked())
                {
                    checkBox.setChecked(false);
                    Utils.CheckBox_Track(position);
                } else {
                    checkBox.setChecked(true);
                    Utils.CheckBox_Track(position);
                }

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag picks which process list the selection is measured against, matching
                // the branch MainActivity used when it scanned.
                if (Utils.versionkitKAT) {
                    // check_cb holding as many positions as there are processes means every row is
                    // shown unchecked. The screen stays, and only a red snackbar appears.
                    if (Utils.check_cb.size() == Utils.runningprocess.size()) {


                        sb = Snackbar.make(fab, getString(R.string.noprocess), Snackbar.LENGTH_SHORT);
                        View sbView = sb.getView();
                        // snackbar_text is the design library's id for the snackbar's message
                        // view; it is recoloured here.
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        sb.show();

                    } else {
                        Intent i = new Intent(ListProcess_Activity.this, RocketAnim.class); //move to Rocket Activity
                        startActivity(i);
                        // Finishing keeps this list off the back stack once the boost screen
                        // opens.
                        finish();
                    }
                } else {


                    if (Utils.check_cb.size() == Utils.pmanager.size()) {


                        sb = Snackbar.make(fab, getString(R.string.noprocess), Snackbar.LENGTH_SHORT);
                        View sbView = sb.getView();
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        sb.show();
                    } else {
                        Intent i = new Intent(ListProcess_Activity.this, RocketAnim.class); //move to Rocket Activity
                        startActivity(i);
                        finish();
                    }

                }
            }
        });

    }

    @Override
    public void onBackPressed() {

        try {
            // Each press posts its own 2 s reset. Presses at 0 s and 1.5 s reach 2 and leave the
            // screen. Presses at 0 s and 2.5 s see the counter already reset, so the toast shows
            // again.
            checkBack++;


            if (checkBack == 1) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.back_press), Toast.LENGTH_SHORT).show();

            }

            handler.postDelayed(new Runnable() {
                public void run() {
                    checkBack = 0;
                }
            }, 2000);


            if (checkBack == 2) {
                checkBack = 0;

                super.onBackPressed();

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Takes a View so it can serve as a click handler bound from layout XML. It finishes this
     * screen when opening Settings.
     */
    public void Settings(View v) {
        Intent i = new Intent(ListProcess_Activity.this, Settings.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity goes away.
        adview.destroy();
        super.onDestroy();
    }


}
