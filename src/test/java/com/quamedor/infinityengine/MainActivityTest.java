/*
 * Robolectric tests for MainActivity, which reports each engine call as a line on System.out. The
 * tests read those lines back and check them, along with the views the activity builds. Each test
 * starts from an activity that launch has taken through create, start and resume; it then drives
 * lifecycle, surface, touch or banner calls. Banners are checked through the RelativeLayout, where
 * the surface is always child 0 and an enabled banner is child 1.
 */
package com.quamedor.infinityengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Collects everything printed while a test runs, so the engine's calls can be compared as
	 * text.
	 */
	private final ByteArrayOutputStream engine = new ByteArrayOutputStream();
	private PrintStream console;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private RelativeLayout layout;
	private ApplicationInfo installed;
	
	@Before
	public void launch()
	{
		// The real System.out is kept so restore can put it back; without that, later tests would
		// keep printing into this test's buffer.
		console = System.out;
		// Autoflush is on, so each printed line reaches the buffer before told reads it.
		System.setOut(new PrintStream(engine, true));
		// Robolectric leaves the native library directory unset; Android's installer sets it.
		installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.quamedor.quicktiplotteries").applicationInfo;
		// onAppCreate builds its library path from this directory, so the expected string in
		// launchTellsEngineAndFillsScreenWithSurface depends on it.
		installed.nativeLibraryDir = "/data/app/com.quamedor.quicktiplotteries-1/lib/arm64";
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The content frame's first child is the activity's RelativeLayout, which holds the
		// surface and any banners.
		layout = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}
	
	@After
	public void restore()
	{
		System.setOut(console);
	}
	
	/** The lines the engine stand-in printed since the last call. */
	private List<String> told()
	{
		// An empty buffer still gives a one-element list holding an empty string, so tests call
		// told() first just to discard earlier lines.
		List<String> lLines = Arrays.asList(engine.toString().split("\n"));
		// Clearing the buffer means the next call sees only lines printed after this one.
		engine.reset();
		return lLines;
	}
	
	/** Creates a banner at index 0 and enables it, as the engine does. */
	private AdView enabledBanner()
	{
		activity.CreateAdBanner("unit-0", 0);
		activity.EnableAdBanner(0);
		// Child 1, because the surface view already sits at index 0.
		return (AdView) layout.getChildAt(1);
	}
	
	@Test
	public void launchTellsEngineAndFillsScreenWithSurface()
	{
		assertEquals(Arrays.asList("onAppCreate /data/app/com.quamedor.quicktiplotteries-1/lib/arm64/libgame.so " + activity.getApplicationInfo().dataDir + "/", "onAppStart", "onAppResume"), told());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof SurfaceView);
	}
	
	@Test
	public void launchWithoutMetaDataGivesEmptyLibraryPath()
	{
		installed.metaData = null;
		told();
		// A second activity is built, but it shares the first activity's application, so its
		// dataDir is the same. The expected line has two spaces because the library path is empty.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("onAppCreate  " + activity.getApplicationInfo().dataDir + "/", told().get(0));
	}
	
	@Test
	public void lifecycleReachesEngineAndBanners()
	{
		AdView lAdView = enabledBanner();
		// Discards the launch and banner lines, so only the calls below are compared.
		told();
		controller.pause();
		assertTrue(lAdView.isPaused());
		controller.stop().restart().resume();
		assertFalse(lAdView.isPaused());
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("onAppPause", "onAppStop", "onAppRestart", "onAppStart", "onAppResume", "onAppPause", "onAppStop", "onAppDestroy"), told());
		assertTrue(lAdView.isDestroyed());
		assertEquals(1, layout.getChildCount());
		// Destroying the activity removes the banner, leaving only the surface, and clears its
		// listener.
		assertNull(lAdView.getAdListener());
	}
	
	@Test
	public void surfaceReachesEngine()
	{
		told();
		ShadowSurfaceView.FakeSurfaceHolder lHolder = shadowOf((SurfaceView) layout.getChildAt(0)).getFakeSurfaceHolder();
		for(SurfaceHolder.Callback lCallback : lHolder.getCallbacks())
		{
			// Each callback registered on the fake holder is fired by hand, because Robolectric
			// creates no real surface.
			lCallback.surfaceCreated(lHolder);
			lCallback.surfaceDestroyed(lHolder);
		}
		assertEquals(Arrays.asList("onGraphicsInit null", "onGraphicsDestroy"), told());
	}
	
	@Test
	public void secondFingerReachesEngineWithItsIdAndMaskedAction()
	{
		MotionEvent.PointerProperties[] lProperties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		lProperties[0].id = 0;
		lProperties[1].id = 7;
		MotionEvent.PointerCoords[] lCoords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		lCoords[0].x = 12.5f;
		lCoords[0].y = 40.5f;
		lCoords[1].x = 200f;
		lCoords[1].y = 300f;
		lCoords[1].touchMajor = 10.3f;
		// ACTION_POINTER_DOWN is 5, and index 1 goes in the pointer-index bits. The engine should
		// therefore get the masked action 5 and the id of pointer 1, which is 7.
		int lAction = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		told();
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, lAction, 2, lProperties, lCoords, 0, 0, 1f, 1f, 0, 0, 0, 0)));
		assertEquals(Arrays.asList("onTouch 7 5 200.0 300.0 22.0"), told());
	}
	
	@Test
	public void bannerIsCreatedOnlyWithUnitId()
	{
		// An empty unit id creates no banner, so enabling index 0 adds nothing until a real id is
		// given below.
		activity.CreateAdBanner("", 0);
		activity.EnableAdBanner(0);
		assertEquals(1, layout.getChildCount());
		assertEquals("unit-0", enabledBanner().getAdUnitId());
	}
	
	@Test
	public void enableAddsHiddenLoadedBannerAtTopCentreOnceAndDisableUndoesIt()
	{
		AdView lAdView = enabledBanner();
		// A second enable at the same index adds no second view, so the count stays at 2.
		activity.EnableAdBanner(0);
		assertEquals(2, layout.getChildCount());
		assertEquals(View.GONE, lAdView.getVisibility());
		assertTrue(lAdView.getAdRequest() != null);
		int[] lRules = ((RelativeLayout.LayoutParams) lAdView.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, lRules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, lRules[RelativeLayout.CENTER_HORIZONTAL]);
		activity.SetAdSize(0, 320f, 50f);
		activity.DisableAdBanner(0);
		assertEquals(1, layout.getChildCount());
		assertNull(lAdView.getAdListener());
		activity.EnableAdBanner(0);
		AdView lAgain = (AdView) layout.getChildAt(1);
		assertFalse(lAgain.isDestroyed());
		assertEquals("unit-0", lAgain.getAdUnitId());
		// The size set before the disable is kept for the index and reused by the new view.
		assertSame(lAdView.getAdSize(), lAgain.getAdSize());
		assertTrue(lAgain.getAdRequest() != null);
	}
	
	@Test
	public void showAndHideSetVisibility()
	{
		AdView lAdView = enabledBanner();
		activity.ShowAdBanner(0);
		assertEquals(View.VISIBLE, lAdView.getVisibility());
		activity.HideAdBanner(0);
		assertEquals(View.GONE, lAdView.getVisibility());
		// No banner at index 1: these are ignored, as ShowAdBanner ignores it.
		activity.HideAdBanner(1);
		activity.SetAdSize(1, 0f, 0f);
		activity.SetAdPosition(1, 10f, 20f);
	}
	
	@Test
	public void sizeIsCutToWholeNumbersOrSmartBannerOnZero()
	{
		AdView lAdView = enabledBanner();
		// The values are truncated, not rounded: 320.9 gives 320 and 50.5 gives 50.
		activity.SetAdSize(0, 320.9f, 50.5f);
		assertEquals(320, lAdView.getAdSize().getWidth());
		assertEquals(50, lAdView.getAdSize().getHeight());
		// A zero width selects SMART_BANNER, even though the height is not zero.
		activity.SetAdSize(0, 0f, 50f);
		assertSame(AdSize.SMART_BANNER, lAdView.getAdSize());
	}
	
	@Test
	public void positionSetsMarginsCutToWholeNumbers()
	{
		activity.CreateAdBanner("unit-0", 0);
		activity.SetAdPosition(0, 10.7f, 20.2f);
		activity.EnableAdBanner(0);
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) layout.getChildAt(1).getLayoutParams();
		assertEquals(10, lParams.leftMargin);
		assertEquals(20, lParams.topMargin);
		// An explicit position drops the top alignment rule, leaving 0, so the margins alone place
		// the banner.
		assertEquals(0, lParams.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
	}
	
	@Test
	public void positionSetAfterDefaultMovesBannerToIt()
	{
		View lAdView = enabledBanner();
		activity.ShowAdBanner(0);
		// Running the main looper lets the layout pass that showing the banner posts take place
		// before the position changes.
		shadowOf(Looper.getMainLooper()).idle();
		activity.SetAdPosition(0, 10f, 20f);
		shadowOf(Looper.getMainLooper()).idle();
		// After the second layout pass, the margins of 10 and 20 become the banner's left and top
		// edges.
		assertEquals(10, lAdView.getLeft());
		assertEquals(20, lAdView.getTop());
	}
	
	@Test
	public void adEventsReachEngineWithTheirIndex()
	{
		activity.CreateAdBanner("unit-0", 0);
		activity.CreateAdBanner("unit-1", 1);
		activity.EnableAdBanner(1);
		// Only index 1 is enabled, so its banner is the one view at child 1. Each event is
		// expected to carry index 1.
		AdListener lListener = ((AdView) layout.getChildAt(1)).getAdListener();
		told();
		lListener.onAdLoaded();
		lListener.onAdFailedToLoad(3);
		lListener.onAdLeftApplication();
		lListener.onAdClosed();
		assertEquals(Arrays.asList("OnAdLoaded 1 320.0 50.0", "OnAdFailToReceive 1", "OnAdActionBegin 1", "OnAdActionEnd 1"), told());
	}
}
