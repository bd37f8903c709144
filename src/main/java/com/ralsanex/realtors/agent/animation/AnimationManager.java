/*
 * Builds TranslateAnimation objects from four deltas, and each one runs for a fixed 1000 ms. The
 * second overload also attaches the given listener. The deltas are absolute pixel offsets, because
 * the four-number TranslateAnimation constructor is used.
 */
package com.ralsanex.realtors.agent.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationManager {

	public static TranslateAnimation getTranslateAnimation(int fromXDelta,int toXDelta,int fromYDelta, int toYDelta){
		TranslateAnimation animation = new TranslateAnimation(fromXDelta,toXDelta,fromYDelta,toYDelta);
		animation.setDuration(1000);
		return animation;
	}
	public static TranslateAnimation getTranslateAnimation(int fromXDelta, int toXDelta, int fromYDelta, int toYDelta,Animation.AnimationListener animationListener){
		TranslateAnimation animation = new TranslateAnimation(fromXDelta,toXDelta,fromYDelta,toYDelta);
		animation.setDuration(1000);
		animation.setAnimationListener(animationListener);
		return animation;
	}
}
