/*
 * Holds one banner ad slot: its ad unit id, its list index, the view built for it, its layout
 * parameters and the request that loads it.
 */
package com.quamedor.infinityengine;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

class AdMob
{
	public final String adSerialNumber;
	public final int index;
    public AdView adView;
    public RelativeLayout.LayoutParams lp;
	public AdRequest adRequest;
	
	public AdMob(String pAdSerialNumber, int pIndex, MainActivity pMainActivity)
	{
		adSerialNumber = pAdSerialNumber;
		index = pIndex;
		// If building fails, the error is only printed, so adView or adRequest can be left null.
		try
		{
			adView = new AdView(pMainActivity);
			adRequest = new AdRequest.Builder().build();
	        adView.setAdUnitId(adSerialNumber);
		}
		catch (Exception e)
		{
			System.out.println("Exception "+e.toString());
		}
		
	}
}
