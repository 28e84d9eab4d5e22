package com.quamedor.infinityengine;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: MainActivity's host here is Robolectric, which takes it through create, start,
 * resume, pause, stop and destroy, while the engine stand-in prints each call it is told.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void run()
	{
		// Robolectric leaves the native library directory unset; Android's installer sets it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.quamedor.quicktiplotteries").applicationInfo.nativeLibraryDir = "/data/app/com.quamedor.quicktiplotteries-1/lib/arm64";
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
	}
}
