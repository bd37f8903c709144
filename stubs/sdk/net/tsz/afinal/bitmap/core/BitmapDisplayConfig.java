/*
 * Stand-in for afinal's BitmapDisplayConfig (the afinal library can't be had here): how FinalBitmap shows an image.
 */
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {
	/** Animation type: the loaded image fades in. */
	public static final int ANIMATION_FADE_IN = 1;

	private int animationType;
	private Bitmap loadingBitmap;
	private boolean neverCalculate;

	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}

	public int getAnimationType() {
		return animationType;
	}

	/** Shown while the image loads. */
	public void setLoadingBitmap(Bitmap loadingBitmap) {
		this.loadingBitmap = loadingBitmap;
	}

	public Bitmap getLoadingBitmap() {
		return loadingBitmap;
	}

	/** True: decode at full size instead of scaling down to the ImageView. */
	public void setNeverCalculate(boolean neverCalculate) {
		this.neverCalculate = neverCalculate;
	}

	public boolean isNeverCalculate() {
		return neverCalculate;
	}
}
