package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: the callbacks by which the ad network answers a banner's
 * load. Each does nothing unless overridden.
 */
public abstract class AdListener
{
	public void onAdClosed()
	{
	}
	
	public void onAdFailedToLoad(int errorCode)
	{
	}
	
	public void onAdLeftApplication()
	{
	}
	
	public void onAdLoaded()
	{
	}
	
	public void onAdOpened()
	{
	}
}
