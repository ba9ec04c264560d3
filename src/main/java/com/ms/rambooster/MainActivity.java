/*
 * Splash screen that scans running processes into Utils' lists, then flips through the scanned app
 * icons before opening ListProcess_Activity. Each icon plays icon_Anim, then animation1. The end
 * of animation1 either shows the next icon or leaves. Delayed handler steps start a rotating
 * layout, a pulsing ripple and a decoy progress run. At 7.7 s the decoy's timers are cancelled and
 * the same sequence runs on the real bar. updateProgressBar shares the fields t, t2, t3 and count
 * across its timers, which is why the 7.7 s step can cancel the first run's timers.
 */
package com.ms.rambooster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ms.rambooster.ProcessManager.ProcessManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
    ProgressBar progressBar, dummyProgress;
    RelativeLayout loadingLay;
    TextView scanning_text;
    ImageView loading_image, rippleImage, scanning_image;
    Timer t, t2, t3;
    Handler handler = new Handler();
    Animation blink;
    Animation icon_Anim, animation1;
    ArrayList<Drawable> icons;

    private Animation rotateAnim;
    private Animation pulse;
    private Context ctx;
    private AdView adview;

    int onStartCount = 0;

    int count = 0;

    /**
     * Same transition bookkeeping as the list screen: only starts after the first one, or any
     * start after a restore, slide in from the right.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (onStartCount > 1) {
            this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

        } else if (onStartCount == 1) {
            onStartCount++;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ctx = this;
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Android requires window features to be requested before setContentView, so this must
        // stay above the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        onStartCount = 1;
        if (savedInstanceState == null) {
            this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            onStartCount = 2;
        }
        setContentView(R.layout.activity_main);

        // A missing view or resource only prints a trace. The listeners and delayed steps below
        // are still set up.
        try {
            scanning_image = (ImageView) findViewById(R.id.scanning_image);
            loadingLay = (RelativeLayout) findViewById(R.id.loadingLay);
            loading_image = (ImageView) findViewById(R.id.loading_image);
            rippleImage = (ImageView) findViewById(R.id.rippleImage);

            scanning_text = (TextView) findViewById(R.id.scanning);
            progressBar = (ProgressBar) findViewById(R.id.progressBar); // Initialize your Progress bar from xml
            dummyProgress = (ProgressBar) findViewById(R.id.progressBar2); // Initialize your Progress bar from xml
            adview = (AdView) findViewById(R.id.banner_ad);
            adview.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adview.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });

            AdRequest adrequest = new AdRequest.Builder().build();
            adview.loadAd(adrequest);
            scanning_text.setTypeface(App.RobotoRegular);
            blink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink); //Initialize your blinking animation
            scanning_text.startAnimation(blink);

            icon_Anim = AnimationUtils.loadAnimation(this, R.anim.icon_loading);
            animation1 = AnimationUtils.loadAnimation(this, R.anim.icon_loading2);

            // The scan, made on each launch before the icons are read; the same steps as
            // Utils.getProcess, which would deliver only after onCreate.
            Utils.getVersion();
            if (Utils.versionkitKAT) {
                Utils.kitkat_runningprocess(this);
            } else {
                Utils.pmanager = ProcessManager.getRunningApps(this);
                Utils.getAppName(this);
                Utils.getAppIcons(this);
                Utils.getProcessSize(this);
            }

            // icons is the same list object as Utils.appIcons, so this cycle and the list adapter
            // read the same entries.
            icons = Utils.appIcons;

            scanning_image.startAnimation(icon_Anim);
            // Starts the cycle at counter 0, the first scanned icon.
            scanning_image.setImageDrawable(icons.get(counter));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


        // Second stage of each icon. Advancing counter here and comparing with size - 1 means,
        // with 5 icons, indices 0 to 3 are shown. When counter reaches 4, the list screen opens
        // instead. With a single icon, the list opens after its first pass.
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                try {
                    counter++;
                    if (counter >= icons.size() - 1) {


                        // Stops the rotation and ripple started by the 500 ms and 700 ms steps
                        // before handing over to the list.
                        rotateAnim.cancel();
                        pulse.cancel();
                        MainActivity.this.startActivity(new Intent(MainActivity.this, ListProcess_Activity.class));
                        MainActivity.this.finish();
                    } else {
                        scanning_image.setImageDrawable(icons.get(counter));
                        scanning_image.startAnimation(icon_Anim);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Chains the two stages on the same image: the end of the first starts the second, whose
        // listener above decides what follows.
        icon_Anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                scanning_image.startAnimation(animation1);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    rotateAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate);
                    loadingLay.clearAnimation();
                    loadingLay.setAnimation(rotateAnim);
                    loadingLay.startAnimation(rotateAnim);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    pulse = AnimationUtils.loadAnimation(MainActivity.this, R.anim.pulse);
                    rippleImage.startAnimation(pulse);
                    rippleImage.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 700);

        // The decoy run starts at 500 ms and stores its timers in t, t2 and t3, which the 7.7 s
        // step later cancels.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    updateProgressBar(dummyProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);

        // Resets the shared counter before the real run, otherwise the real bar would start where
        // the decoy stopped. updateProgressBar then replaces t, t2 and t3 with fresh timers.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    count = 0;
                    t.cancel();
                    t2.cancel();
                    t3.cancel();
                    dummyProgress.setProgress(0);
                    updateProgressBar(progressBar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 7700);

    }

    /**
     * Fills a bar toward 501 through three timers that all increment the shared count. Early on,
     * t3 (every 10 ms) and t (every 15 ms) both add steps until t3 stops at 125. t then continues
     * alone to 375, where it schedules t2 and cancels itself. t2 adds a step every 25 ms until
     * 501. That is about 250 × 15 ms plus 126 × 25 ms, which puts the end near the 7.7 s step.
     */
    public void updateProgressBar(final ProgressBar progress) {

        t = new Timer();
        t2 = new Timer();
        t3 = new Timer();

        t3.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                                progress.setProgress(count++);
                                if (count >= 125) {
                                    t3.cancel();
                                }



                    }
                });
            }
        }, 10, 10);

        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progress.setProgress(count++);
                    }
                });
                // Read on the timer thread while the increments run on the UI thread. t cancels
                // itself in the same run that schedules t2, so t2 is scheduled only once.
                if (count >= 375) {


                    t2.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setProgress(count++);

                                    if (count >= 501) {
                                        t2.cancel();


                                    }

                                }
                            });

                        }
                    }, 10, 25);

                    t.cancel();

                }
            }
        }, 15, 15);

    }

    /**
     * Index into icons of the icon currently shown; it drives when the scan screen hands over.
     */
    int counter = 0;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The list can open before the 7.7 s step; steps still pending are dropped with the screen.
        handler.removeCallbacksAndMessages(null);
        adview.destroy();
        super.onDestroy();
    }
}
