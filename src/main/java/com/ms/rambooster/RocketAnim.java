/*
 * Runs the memory boost as soon as the screen is created, then plays a fixed timeline of
 * animations posted on one Handler, with delays counted from onCreate. The rocket layout rises at
 * 500 ms and its fog at 600 ms, smoke and shake follow, and the rocket flies off and is hidden by
 * 7000 ms. The tick and the freed-memory text appear at 7500 ms and the done button at 8000 ms. A
 * banner ad loads alongside, onStart and onCreate share a counter that decides when a slide
 * transition is replayed, and onDestroy drops any step still pending.
 */
package com.ms.rambooster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class RocketAnim extends Activity {

	private Animation bottomToUp, TopToBottomDown, tickanim, toptoFixposAnim,
			tickStarAnim, fadeOut, upwordAnim, topToBottmFog, shakeAnim;
	private Button done_btn;
	private TextView tvboost, tvsize;
	private ImageView tick, snowImg1, rocketImg, rocketFogImg, rocketSmoke,
			tick_star;
	Context context;
	Handler handler = new Handler();
	private RelativeLayout rocketLay;
	/**
	 * Set to 1 by onCreate, or 2 when restoring saved state; the first onStart moves 1 to 2, and
	 * any start while it is above 1 replays the slide-in-right transition.
	 */
	int onStartCount = 0;

	private AdView adview;

	@Override
	protected void onStart() {
		super.onStart();
		if (onStartCount > 1) {
			overridePendingTransition(R.anim.anim_slide_in_right,
					R.anim.anim_slide_out_right);

		} else if (onStartCount == 1) {
			++onStartCount;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Window features must be requested before setContentView, so this and the full-screen
		// flag come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		onStartCount = 1;
		if (savedInstanceState == null) { // 1st time
			this.overridePendingTransition(R.anim.anim_slide_in_left,
					R.anim.anim_slide_out_left);
		} else { // already created so reverse animation
			onStartCount = 2;
		}

		setContentView(R.layout.activity_rocket_anim);

		done_btn = (Button) findViewById(R.id.done);

		tvboost = (TextView) findViewById(R.id.boost);
		tvsize = (TextView) findViewById(R.id.size);

		tick = (ImageView) findViewById(R.id.tick);
		tick_star = (ImageView) findViewById(R.id.tick_star);

		rocketImg = (ImageView) findViewById(R.id.imageView9);
		rocketFogImg = (ImageView) findViewById(R.id.imageView8);
		rocketSmoke = (ImageView) findViewById(R.id.rocketSmoke);
		rocketLay = (RelativeLayout) findViewById(R.id.rocketlay);

		adview = (AdView) findViewById(R.id.banner_ad);

		// The banner is made visible only once an ad has loaded.
		adview.setAdListener(new AdListener() {
			public void onAdLoaded() {
				adview.setVisibility(View.VISIBLE);
				super.onAdLoaded();

			}

		});

		AdRequest adrequest = new AdRequest.Builder().build();
		adview.loadAd(adrequest);

		tvboost.setTypeface(App.RobotoRegular);
		tvsize.setTypeface(App.RobotoRegular);

		snowImg1 = (ImageView) findViewById(R.id.firstSnowImg);

		tickanim = AnimationUtils.loadAnimation(context, R.anim.scale_up);
		bottomToUp = AnimationUtils.loadAnimation(context, R.anim.bottomtopslow);
		TopToBottomDown = AnimationUtils.loadAnimation(context,
				R.anim.topbottom);
		upwordAnim = AnimationUtils.loadAnimation(context,
				R.anim.fromitspostoup);
		topToBottmFog = AnimationUtils.loadAnimation(context,
				R.anim.topbottomsmall);
		fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);

		// boosting
		Utils.boostmobile(RocketAnim.this);

		shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				
			
				// A fresh instance is loaded because the previous one is about to run on a
				// different view; the field is reloaded again at 600 ms, and that instance is the
				// one the done button replays at 8000 ms.
				bottomToUp = AnimationUtils.loadAnimation(context,R.anim.bottomtopslow);
				rocketImg.setVisibility(View.VISIBLE);

				rocketLay.startAnimation(bottomToUp);

			}
		}, 500);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				
		
				bottomToUp = AnimationUtils.loadAnimation(context,R.anim.bottomtopslow);
				rocketFogImg.setVisibility(View.VISIBLE);
				rocketFogImg.startAnimation(bottomToUp);
			

			}
		}, 600);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// Stops the fog's rise at 2700 ms, 2100 ms after it began.
				rocketFogImg.clearAnimation();
			}
		}, 2700);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				toptoFixposAnim = AnimationUtils.loadAnimation(context,R.anim.top_tofix_pos);
				rocketFogImg.setVisibility(View.INVISIBLE);
				rocketFogImg.startAnimation(TopToBottomDown);
				snowImg1.startAnimation(toptoFixposAnim);

			}
		}, 3100);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				rocketSmoke.startAnimation(topToBottmFog);
				rocketSmoke.setVisibility(View.VISIBLE);
			}
		}, 3900);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The shake runs until clearAnimation at 6400 ms; the upward flight starts 100 ms
				// later and the layout is hidden at 7000 ms.
				rocketLay.startAnimation(shakeAnim);

			}
		}, 4300);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				rocketLay.clearAnimation();
			}
		}, 6400);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				rocketLay.startAnimation(upwordAnim);

			}
		}, 6500);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				rocketLay.setVisibility(View.INVISIBLE);

			}
		}, 7000);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				tick.setVisibility(View.VISIBLE);
				tick.startAnimation(tickanim);
				tvboost.setVisibility(View.VISIBLE);
				tvsize.setVisibility(View.VISIBLE);
				// The result is the available memory now minus the figure saved by the last
				// free_RAM call, in MB; a drop, e.g. 1400 before and 1350 now, is clamped and
				// shown as 0.0MB instead of -50.0MB.
				double boosted = Utils.boosted_RAM(RocketAnim.this);
				if (boosted < 0)
					boosted = 0;
				tvsize.setText(getString(R.string.ram) + " "
						+ Double.toString(boosted) + "MB");

			}
		}, 7500);
		// Attached after the 7500 ms step is posted but long before it runs on the same thread, so
		// the listener is in place when the tick animation starts.
		tickanim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tickStarAnim = AnimationUtils.loadAnimation(context,
						R.anim.rotate_star);
				tick_star.setVisibility(View.VISIBLE);
				tick_star.startAnimation(tickStarAnim);

				// The rotating star stays 1500 ms after the tick's scale-up ends, then is removed
				// from layout with GONE.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						tickStarAnim.cancel();
						tick_star.clearAnimation();
						tick_star.setVisibility(View.GONE);

					}
				}, 1500);

			}
		});

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				done_btn.setVisibility(View.VISIBLE);
				done_btn.startAnimation(bottomToUp);

			}
		}, 8000);

	}

	@Override
	protected void onDestroy() {
		// Drops the timeline's steps still pending when the screen closes early.
		handler.removeCallbacksAndMessages(null);
		// Releases the banner ad before the activity is torn down.
		adview.destroy();
		super.onDestroy();
	}

	/**
	 * Has the public void (View) form that an android:onClick layout attribute calls; it just
	 * closes the screen.
	 */
	public void Done(View v) {
		finish();
	}

}
