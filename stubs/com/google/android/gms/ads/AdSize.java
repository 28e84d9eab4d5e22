package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the ad service's banner size, in dp. SMART_BANNER is the screen's full width, and
 * 32 dp high on screens up to 400 dp high, 50 dp up to 720 dp, 90 dp above.
 */
public final class AdSize
{
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);
	
	private final int width;
	private final int height;
	
	public AdSize(int pWidth, int pHeight)
	{
		width = pWidth;
		height = pHeight;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public int getWidthInPixels(Context pContext)
	{
		DisplayMetrics lMetrics = pContext.getResources().getDisplayMetrics();
		return this == SMART_BANNER ? lMetrics.widthPixels : Math.round(width*lMetrics.density);
	}
	
	public int getHeightInPixels(Context pContext)
	{
		DisplayMetrics lMetrics = pContext.getResources().getDisplayMetrics();
		if(this != SMART_BANNER)
		{
			return Math.round(height*lMetrics.density);
		}
		float lScreenHeight = lMetrics.heightPixels/lMetrics.density;
		int lBannerHeight = lScreenHeight <= 400 ? 32 : lScreenHeight <= 720 ? 50 : 90;
		return Math.round(lBannerHeight*lMetrics.density);
	}
}
