/*
 * Hosts a native engine library, loaded when the class initializes, in a full-screen layout whose
 * SurfaceView reports surface creation and destruction to native code. Lifecycle callbacks and
 * touch events are forwarded to static native methods. The activity is passed to onAppCreate, and
 * the public banner methods each post their work to the UI thread and act on the adMobs list by
 * slot index. A slot must be created before it is sized, positioned or enabled. Enabling attaches
 * a listener that reports load, failure, leaving and closing back to native code by the same
 * index.
 */
package com.quamedor.infinityengine;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainActivity extends Activity
{
	static
	{
		System.loadLibrary("infinityenginecore");
	}
	
	private RelativeLayout layout;
	private SurfaceHolder lSurfaceHolder;
	private SurfaceView lSurfaceView;
	private AssetManager mgr;
	/**
	 * Set in onCreate so the anonymous Runnables can pass this activity as the Context for ad
	 * views and sizes.
	 */
	private MainActivity mainActivity;
	
	/**
	 * Indexed by slot index; a slot counts as enabled while its view has an ad listener.
	 */
	private ArrayList<AdMob> adMobs;
	
	/**
	 * An empty unit id is ignored. add(index, ...) inserts and shifts later slots, and an index
	 * beyond the list size throws inside run() on the UI thread, which this try does not cover
	 * because it wraps only the posting.
	 */
	public void CreateAdBanner(final String adSerialNumber, final int index)
	{
		if(!"".equals(adSerialNumber))	
		{ 
			try
			{ 
				runOnUiThread(new Runnable()
			 	{ 
					@Override
					public void run()
					{
						adMobs.add(index, new AdMob(adSerialNumber, index, mainActivity));
					}
			 	});
			}
			catch (Exception e)
			{
				System.out.println("Exception "+e.toString());
			}
			
		}
	}
	
	/**
	 * Does nothing for an index past the list or a slot that already has a listener, so repeated
	 * calls attach one listener and add the view once.
	 */
	public void EnableAdBanner(final int index)
	{
		runOnUiThread(new Runnable() 
		{
	        @Override
	        public void run()
	        {
				if(index<adMobs.size())
				{
					if(adMobs.get(index).adView.getAdListener() == null)
					{
						final AdMob lAdMob = adMobs.get(index);
						
						lAdMob.adView.setAdListener(new AdListener()
						{ 
							public void onAdClosed()
							{
								OnAdActionEnd(index);
							}
							
							public void onAdFailedToLoad(int errorCode)
							{
								OnAdFailToReceive(index);
							}
							
							public void onAdLeftApplication()
							{
								OnAdActionBegin(index);
							}
							
							public void onAdLoaded()
							{ 
								// Reports the smart banner's pixel size for this activity, not any
								// custom size set by SetAdSize.
								OnAdLoaded(index, AdSize.SMART_BANNER.getWidthInPixels(mainActivity), AdSize.SMART_BANNER.getHeightInPixels(mainActivity));
							}
							
							public void onAdOpened()
							{
							}
						});
						
						// This code already runs on the UI thread, so runOnUiThread runs
						// SetAdPosition's task at once and lp exists before addView below.
						if(lAdMob.lp == null)// default position is top middle
						{
							SetAdPosition(index, 0.0f, 0.0f);
						}
						
						layout.addView(lAdMob.adView, lAdMob.lp);
			            lAdMob.adView.loadAd(lAdMob.adRequest);
			            // The ad loads while hidden, and ShowAdBanner makes it visible.
			            lAdMob.adView.setVisibility(View.GONE);
					}
				}
	        }
		});
	}
	
	/**
	 * Acts only on enabled slots. Clearing the listener returns the slot to the state
	 * EnableAdBanner expects, while lp is kept, so the next enable reuses the same position.
	 */
	public void DisableAdBanner(final int index)
	{
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				if(index<adMobs.size()) 
				{
					if(adMobs.get(index).adView.getAdListener() != null)
					{
						final AdMob lAdMob = adMobs.get(index);
						layout.removeView(lAdMob.adView);
			            lAdMob.adView.setVisibility(View.GONE);
			            lAdMob.adView.destroy();
			            lAdMob.adView.setAdListener(null);
			            // A destroyed view cannot load again, so a new one with the same unit and size
			            // takes its place for the next EnableAdBanner.
			            final AdView lAdView = new AdView(mainActivity);
			            lAdView.setAdUnitId(lAdMob.adSerialNumber);
			            // The size is read from the destroyed view before it is replaced.
			            // adRequest is reused for the next load.
			            lAdView.setAdSize(lAdMob.adView.getAdSize());
			            lAdMob.adView = lAdView;
					}
				}
			}
		});
	}
	
	/**
	 * Changes visibility only; a slot that was never enabled has no view in the layout, so nothing
	 * appears.
	 */
	public void ShowAdBanner(final int index)
	{
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				if(index<adMobs.size()) 
				{
					if(adMobs.get(index).adView != null)
					{
						adMobs.get(index).adView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	public void HideAdBanner(final int index)
	{
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				if(index<adMobs.size()&&adMobs.get(index).adView != null)
				{
					adMobs.get(index).adView.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Both values nonzero give a custom AdSize in density-independent pixels with fractions
	 * truncated, for example (320.9, 50) gives 320x50. Either value zero, as in (320, 0), falls
	 * back to SMART_BANNER.
	 */
	public void SetAdSize(final int index, final float sizeX, final float sizeY)
	{ 
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(index<adMobs.size()&&adMobs.get(index).adView != null) 
				{ 
					if(sizeX!=0.0f&&sizeY!=0.0f)// use admob size or not
					{
						adMobs.get(index).adView.setAdSize(new AdSize((int)sizeX, (int)sizeY)); // use custom size
					}
					else // admob size
					{
						adMobs.get(index).adView.setAdSize(AdSize.SMART_BANNER);
					}
				}
			}
		});
	}
	
	/**
	 * (0, 0) pins the banner to the top centre. Any other pair keeps ALIGN_PARENT_TOP and uses
	 * margins, so (10.7, 40.2) gives a left margin of 10 and a top margin of 40.
	 */
	public void SetAdPosition(final int index, final float positionX, final float positionY)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(index<adMobs.size()&&adMobs.get(index).adView != null) 
				{
					if(positionX==0.0f&&positionY==0.0f)// default position is top middle
					{
						if(adMobs.get(index).lp == null)
						{
							adMobs.get(index).lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						}
						adMobs.get(index).lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						adMobs.get(index).lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					}
					else// Custom position
					{
						if(adMobs.get(index).lp == null)
						{
							adMobs.get(index).lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						}
						// Margins offset the ad from the layout's top-left corner, in place of the
						// default's centring; fractions are dropped.
						adMobs.get(index).lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
						adMobs.get(index).lp.setMargins((int)positionX, (int)positionY, 0, 0);
						// An enabled banner already holds lp, so it must lay out again to move.
						adMobs.get(index).adView.requestLayout();
					}
				}
			}
		});
	}
	
	/**
	 * Implemented by the loaded native library and called from the lifecycle methods below.
	 */
	static public native void onAppCreate(AssetManager mgr, MainActivity mainActivity, String libName, String appDirectory);
	static public native void onAppStart();
	static public native void onAppRestart();
	static public native void onAppResume();
	static public native void onAppPause();
	static public native void onAppStop();
	static public native void onAppDestroy();
	
	static public native void onGraphicsInit(Surface surface);
	static public native void onGraphicsDestroy();
	
	static public native void onTouch(int id, int action, float x, float y, float radius);// works for multi touch, 1st parameter is multiple contact point id
	// Ads request
	static public native void OnAdLoaded(int id, float width, float height);// width and height is in pixels, translated already before transferring
	static public native void OnAdFailToReceive(int id);
	static public native void OnAdActionBegin(int id);
	static public native void OnAdActionEnd(int id);
	
	@Override
	public boolean onTouchEvent(MotionEvent pMotionEvent)
	{
		// Raw screen coordinates of the acting pointer: its coordinates in the view plus the
		// view's offset on the screen.
		final float x = pMotionEvent.getX(pMotionEvent.getActionIndex()) + pMotionEvent.getRawX() - pMotionEvent.getX();
		final float y = pMotionEvent.getY(pMotionEvent.getActionIndex()) + pMotionEvent.getRawY() - pMotionEvent.getY();
		// Masking drops the pointer-index bits, so pointer down and up events compare equal to
		// their plain action constants.
		final int action = pMotionEvent.getAction() & MotionEvent.ACTION_MASK;
		final int pid = pMotionEvent.getPointerId(pMotionEvent.getActionIndex());
		// Twice the rounded-up major axis; a touch major of 11.2 gives 24.
		final float touchSize = 2*(float) Math.ceil(pMotionEvent.getTouchMajor(pMotionEvent.getActionIndex()));
		
		// For ACTION_MOVE the action index is 0, so only the first pointer's position is sent per
		// event.
		MainActivity.onTouch(pid, action, x, y, touchSize);
		
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		String lRawLibPath = "";
		 
		try
		{
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			
			// For a meta-data libName of "game" this gives <native library dir>/libgame.so; if
			// the lookup fails or there is no meta-data the path stays empty.
			if(metaData != null)
			{
				lRawLibPath = appInfo.nativeLibraryDir + "/lib" + metaData.getString( "libName" ) + ".so";
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			System.out.println("Error Loading Library: " + e.getMessage());
		}
		
		// Created before onAppCreate below, since native code can call the banner methods from
		// then on.
		adMobs = new ArrayList<AdMob>();
		
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mgr = getResources().getAssets();
		
		lSurfaceView = new SurfaceView(this);
		lSurfaceHolder = lSurfaceView.getHolder();
		lSurfaceHolder.addCallback( new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
			{
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder)
			{
				MainActivity.onGraphicsInit(holder.getSurface());
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				MainActivity.onGraphicsDestroy();
			}
		});
		
		
		LayoutInflater inflater = getLayoutInflater();
		// The surface view is added last among the initial children. Ad views added later by
		// EnableAdBanner sit above it.
		layout = (RelativeLayout) inflater.inflate(R.layout.activity_main, null);
		layout.addView(lSurfaceView);
		setContentView(layout);
		
		mainActivity = this;
		
		super.onCreate(savedInstanceState);   
		
		// Passed with a trailing slash so native code can append file names directly.
		String lAppDirectory = getApplicationInfo().dataDir+"/";
		
		//Start the application
		onAppCreate(mgr, this, lRawLibPath, lAppDirectory);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
        onAppStart();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
        onAppRestart();
	}
	
	@Override
	protected void onResume()
	{
		// Ad views resume before the activity and the native engine do.
		if(adMobs.size()>0) 
		{
	    	for (AdMob ad:adMobs)
	    	{
	            ad.adView.resume();
	    	}
		}
		super.onResume();
        onAppResume();
	}
	
	@Override
	protected void onPause()
	{
		if(adMobs.size()>0) 
		{
	    	for (AdMob ad:adMobs)
	    	{
	            ad.adView.pause();
	    	}
		}
        super.onPause();
        onAppPause();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
        onAppStop();
	}
	
	@Override
	protected void onDestroy()
	{
		// Each DisableAdBanner runs at once on this UI thread, so enabled slots leave the layout
		// before the list is cleared.
		if(adMobs.size()>0) 
		{
	    	for (AdMob ad:adMobs)
	    	{
	    		ad.adView.destroy();
	    		DisableAdBanner(ad.index);
	    	}
	    	adMobs.clear();
		}
		
		super.onDestroy();
        // Native teardown comes after the activity's own onDestroy.
        onAppDestroy();
	}
}
