/*
 * Runs once as a JUnit method: it starts ServiceStandIn, routes HTTP through its port, finds and
 * builds the launcher activity under Robolectric, prints the texts of its views depth-first and
 * then stops the service.
 */
package com.Drabefen.ridlee;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import example.service.ServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README), not a test: brings the web-service stand-in up, points the app
 * at it, opens the launcher activity as Android's launcher does and prints the screen it shows.
 * JUnit is only the host that Robolectric runs the app in.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		ServiceStandIn service = new ServiceStandIn();
		service.start();
		// The standard Java HTTP proxy properties send plain HTTP requests made in this JVM to the
		// local port, which is how the app's calls reach the service.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + service.port());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class comes from the manifest's launcher entry, so no screen is named here.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		System.out.println("Screen: " + screen.getSimpleName());
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
		service.stop();
	}

	private static void print(View view) {
		// Button is checked before TextView because Button extends TextView; any other leaf view
		// prints nothing.
		if (view instanceof Button) {
			System.out.println("[" + ((Button) view).getText() + "]");
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
