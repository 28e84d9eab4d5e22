package com.quamedor.infinityengine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
	}
}
