package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service's banner view. It reaches no ad network: loadAd only keeps the
 * request, and the network's answers are the AdListener's callbacks, which a test calls as the
 * network would.
 */
public class AdView extends View
{
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;
	private AdRequest adRequest;
	private boolean paused;
	private boolean destroyed;
	
	public AdView(Context pContext)
	{
		super(pContext);
	}
	
	public void setAdUnitId(String pAdUnitId)
	{
		adUnitId = pAdUnitId;
	}
	
	public String getAdUnitId()
	{
		return adUnitId;
	}
	
	public void setAdSize(AdSize pAdSize)
	{
		adSize = pAdSize;
	}
	
	public AdSize getAdSize()
	{
		return adSize;
	}
	
	public void setAdListener(AdListener pAdListener)
	{
		adListener = pAdListener;
	}
	
	public AdListener getAdListener()
	{
		return adListener;
	}
	
	public void loadAd(AdRequest pAdRequest)
	{
		adRequest = pAdRequest;
	}
	
	public AdRequest getAdRequest()
	{
		return adRequest;
	}
	
	public void pause()
	{
		paused = true;
	}
	
	public void resume()
	{
		paused = false;
	}
	
	public boolean isPaused()
	{
		return paused;
	}
	
	public void destroy()
	{
		destroyed = true;
	}
	
	public boolean isDestroyed()
	{
		return destroyed;
	}
}
