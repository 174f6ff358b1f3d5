package com.Garvarex.ContactPlusDemo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the manifest's launcher screen with Robolectric as the host, the way a phone's
 * launcher would, and prints what it shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launcher() throws Exception {
		// The launcher screen is found through the package manager, so the run follows the
		// manifest rather than a hard-coded class.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0);
		// activityInfo.name must be a fully qualified Activity class, or forName or asSubclass
		// throws.
		Activity screen = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
				.setup().get();
		System.out.println("== " + screen.getTitle() + " (" + launcher.activityInfo.name + ")");
		// This assumes the launcher screen has android.R.id.list. Without it, list is null and the
		// loop throws. Nothing is asserted, so only an exception fails the run.
		ListView list = screen.findViewById(android.R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("-- row " + (i + 1) + ":\n" + list.getItemAtPosition(i));
		}
	}
}
