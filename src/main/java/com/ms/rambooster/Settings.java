/*
 * Shows a settings screen of five tappable rows whose clicks all go to one onClick that picks an
 * action by view id. The actions are returning to the process list, an about dialog, the store
 * listing, the developer's other apps, or a feedback email. Creation also loads a banner, a native
 * ad and an interstitial, and onDestroy releases the two view ads. Both the back row and the back
 * key go through back(), so either one opens the process list screen.
 */
package com.ms.rambooster;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class Settings extends ActionBarActivity implements View.OnClickListener {

	private RelativeLayout backLay, rateLay, aboutLay, morelay, feedbacklay;
	private TextView title, aboutText, rateText, moreAppTxt, feedbackTxt;
	Context context;
	public static int flag = 1;
	SharedPreferences pref;
	private AdView adview;

	SharedPreferences.Editor editor;

	private InterstitialAd interstitialAd;
	private String manufacturer;
	private String model;
	private NativeExpressAdView adViewNative;
	int onStartCount = 0;

	@Override
	protected void onStart() {
		super.onStart();
		// Same counter scheme as RocketAnim: onCreate sets 1, so once the first onStart has run,
		// any later onStart replays the slide-in-left transition.
		if (onStartCount > 1) {
			this.overridePendingTransition(R.anim.anim_slide_in_left,
					R.anim.anim_slide_out_left);

		} else if (onStartCount == 1) {
			++onStartCount;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike RocketAnim, the counter is reset to 1 even when state is restored, and the
		// slide-in-left transition plays on every creation.
		onStartCount = 1;
		overridePendingTransition(R.anim.anim_slide_in_left,
				R.anim.anim_slide_out_left);
		getSupportActionBar().hide();

		setContentView(R.layout.activity_settings);

		context = this;

		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();

		backLay = (RelativeLayout) findViewById(R.id.backlay);
		rateLay = (RelativeLayout) findViewById(R.id.RateUslay);
		aboutLay = (RelativeLayout) findViewById(R.id.aboutuslay);
		morelay = (RelativeLayout) findViewById(R.id.moreappsLay);
		feedbacklay = (RelativeLayout) findViewById(R.id.feedbackLay);
		title = (TextView) findViewById(R.id.title);
		aboutText = (TextView) findViewById(R.id.aboutText);
		rateText = (TextView) findViewById(R.id.rateText);
		moreAppTxt = (TextView) findViewById(R.id.moreAppTxt);
		feedbackTxt = (TextView) findViewById(R.id.feedbackTxt);

		title.setTypeface(App.RobotoRegular);
		aboutText.setTypeface(App.RobotoRegular);
		rateText.setTypeface(App.RobotoRegular);
		moreAppTxt.setTypeface(App.RobotoRegular);
		feedbackTxt.setTypeface(App.RobotoRegular);

		backLay.setOnClickListener(this);
		rateLay.setOnClickListener(this);
		aboutLay.setOnClickListener(this);
		morelay.setOnClickListener(this);
		feedbacklay.setOnClickListener(this);

		// Banner Ad
		adview = (AdView) findViewById(R.id.banner_ad);
		// Both view ads are made visible only from their onAdLoaded callbacks.
		adview.setAdListener(new AdListener() {
			public void onAdLoaded() {
				adview.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		// Load Native Ad
		adViewNative = (NativeExpressAdView) findViewById(R.id.NativeLarge);
		adViewNative.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				adViewNative.setVisibility(View.VISIBLE);
			}
		});
		AdRequest nativerequest = new AdRequest.Builder().build();
		adViewNative.loadAd(nativerequest);

		// interstitial ad
		interstitialAd = new InterstitialAd(this);
		// The interstitial needs its ad unit id from resources set before loadAd is called.
		interstitialAd.setAdUnitId(getString(R.string.interserial_id));
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialRequest);

	}

	@Override
	protected void onDestroy() {
		adview.destroy();
		adViewNative.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// Each case matches a row registered with setOnClickListener above; any other id matches
		// no case and does nothing.
		switch (v.getId()) {
		case R.id.backlay:
			back();
			break;

		case R.id.aboutuslay:
			dialog();
			break;
		case R.id.RateUslay:

			// ACTION_VIEW on an https URI lets the system pick the app that opens the page.
			Intent rateUs = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.ms.rambooster"));
			startActivity(rateUs);

			break;

		case R.id.moreappsLay:
			Intent moreApps = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en_GB"));
			startActivity(moreApps);

			break;

		case R.id.feedbackLay:

			try {
				// The subject ends in "[model-release]", built from Build.MODEL and
				// Build.VERSION.RELEASE; concatenating with "" turns a null into the text "null"
				// instead of throwing.
				manufacturer = "" + Build.VERSION.RELEASE;
				model = "" + Build.MODEL;
				Intent i = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type narrows the chooser to apps that send email.
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
				i.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Ram Booster 1.0.4 ["
						+ model + "-" + manufacturer + "]");
				i.putExtra(Intent.EXTRA_TEXT, "");
				// If no app handles the send intent, startActivity throws and the catch shows a
				// toast instead.
				startActivity(i);

			} catch (Exception e) {
				Toast.makeText(context, "Please Install app for email",
						Toast.LENGTH_LONG).show();
			}
			break;
		}

	}

	/**
	 * Opens the process list and finishes this screen, so settings is not left behind it on the
	 * back stack.
	 */
	public void back() {
		Intent am = new Intent(context, ListProcess_Activity.class);
		startActivity(am);
		finish();
	}

	/**
	 * The default handling finishes this screen first; back() then opens the process list, so the
	 * back key ends where the back row does.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		back();
	}

	public void dialog() {

		// Each call builds a new untitled dialog from a freshly inflated layout, so nothing
		// carries over between openings; the OK row cancels it.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View promptsView = layoutInflater.inflate(
				R.layout.alert_aboutus, null, false);
		final TextView content = (TextView) promptsView
				.findViewById(R.id.textView2);
		final TextView tit =(TextView) promptsView.findViewById(R.id.textView4);
		final TextView okText =(TextView) promptsView.findViewById(R.id.okText);
		content.setTypeface(App.RobotoRegular);
		tit.setTypeface(App.RobotoBold);
		okText.setTypeface(App.RobotoRegular);
		
		RelativeLayout okbtn = (RelativeLayout) promptsView
				.findViewById(R.id.dialogButton);
		okbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});

		dialog.setContentView(promptsView);
		dialog.show();
	}

}
