/*
 * An animation listener for SplashActivity that calls onSplashEnd when the animation ends. It
 * ignores start and repeat events, so a repeating animation reports only its final end.
 */
package com.lorrato.sdk;

import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {
   final SplashActivity splashActivity;

   SplashAnimationListener(SplashActivity activity) {
      this.splashActivity = activity;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      splashActivity.onSplashEnd();
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}
