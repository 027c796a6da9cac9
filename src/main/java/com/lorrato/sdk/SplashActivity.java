/*
 * Fades the splash image in from 20% to full opacity over DURATION milliseconds, then opens the
 * game activity. onSplashEnd reads SL_Game_Activity from the manifest meta-data and starts that
 * class by name within this package.
 */
package com.lorrato.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.syvador.utils.ResourceHelper;

/**
 * Shows the splash, then opens the game's activity named in the meta-data SL_Game_Activity.
 */
public class SplashActivity extends Activity {
	private static final long DURATION = 1500L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getIdentifier(this, "R.layout.ml_splash"));
		Animation animation = new AlphaAnimation(0.2f, 1.0f);
		animation.setDuration(DURATION);
		animation.setAnimationListener(new SplashAnimationListener(this));
		findViewById(ResourceHelper.getIdentifier(this, "R.id.img_splash")).startAnimation(animation);
	}

	void onSplashEnd() {
		String gameActivity = SLPluginFactory.getInstance().getMetaData(this).getString("SL_Game_Activity");
		if (gameActivity != null) {
			startActivity(new Intent().setClassName(this, gameActivity));
		}
		// Runs whether or not a game activity is named, so a missing entry just closes the splash.
		finish();
	}
}
