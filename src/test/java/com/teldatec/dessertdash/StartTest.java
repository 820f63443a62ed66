/*
 * Checks the manifest wiring: the application object is a CmgameApplication, the launcher intent
 * opens MainActivity, and after onCreate both bridges hold that activity.
 */
package com.teldatec.dessertdash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsMainActivityWithBothBridges() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof CmgameApplication);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertSame(activity, CmgameInterface.sActivity);
		// Reads the private static sCldComm and then its mActivity field; passing null as the
		// owner reads a static field.
		assertSame(activity, field(field(null, "sCldComm"), "mActivity"));
	}

	/**
	 * Looks the name up on CldComm only, so the helper serves both the static field and the
	 * instance field of a CldComm.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = CldComm.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
