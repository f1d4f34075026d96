/*
 * Public, mutable per-request image loading settings. Memory and file caching default to on, and
 * anchor defaults to Float.MAX_VALUE.
 */
package com.veldevex.sa.aq;

import android.graphics.Bitmap;

/**
 * Options used to customize image loading.
 */
public class ImageOptions{
	public int targetWidth;
	public float ratio;

	public int round;
	public boolean memCache = true;
	public boolean fileCache = true;

	public int policy;


	public float anchor = Float.MAX_VALUE;

	public Bitmap preset;

	public int fallback;
	
	public int animation;
}
