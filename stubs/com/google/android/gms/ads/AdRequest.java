package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request: it carries nothing, as the project sets nothing on it.
 */
public class AdRequest
{
	private AdRequest()
	{
	}
	
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
