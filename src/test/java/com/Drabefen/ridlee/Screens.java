/*
 * Test helpers that drive Robolectric activities. click and pressOk perform a view click and then
 * idle the main looper, so work the click posted has run when they return. nextIntent and
 * nextAlert wait for a worker thread's result by idling the looper and sleeping 10 ms, up to 1500
 * times, roughly 15 seconds. next chains nextIntent into open. opened and nextIntent both take
 * from the activity's queue of started intents, so each start can be read once only. offline and
 * online swap the ConnectivityManager's active network.
 */
package com.Drabefen.ridlee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Moves through the app's screens the way the app joins them, for the tests. */
public class Screens {

	/** Waits until a screen opens another, as their worker threads do, and returns its intent. */
	public static Intent nextIntent(Activity from) throws InterruptedException {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(10);
		}
		throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
	}

	/** Opens the screen the intent names, through its whole start. */
	public static Activity open(Intent intent) throws ClassNotFoundException {
		// Only explicit intents work: the class comes from the intent's component, which must name
		// an Activity subclass.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the screen through create, start, resume and visible, so its start-up code
		// has run when it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static Activity next(Activity from) throws Exception {
		return open(nextIntent(from));
	}

	public static Activity click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Waits for a worker thread to show an alert, not a progress dialog, other than the one before. */
	public static AlertDialog nextAlert(AlertDialog before) throws InterruptedException {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog extends AlertDialog, so without this check the spinner a worker
			// thread shows first would be taken for the alert.
			if (dialog != null && dialog != before && !(dialog instanceof ProgressDialog)) {
				return dialog;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no alert shown");
	}

	public static void pressOk(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void pressKey(Activity activity, int keyCode) {
		// Calls onKeyDown directly, so only the activity's own key handling runs and no key-up
		// event follows.
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/** The class of the screen the activity opened last. */
	public static String opened(Activity activity) {
		// Throws a NullPointerException if the activity started nothing; reading also removes the
		// intent from the queue.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Takes the phone off the network and returns the network it was on, for online(). */
	public static NetworkInfo offline() {
		NetworkInfo network = connectivity().getActiveNetworkInfo();
		// A null active network is how the shadow ConnectivityManager reports being offline.
		online(null);
		return network;
	}

	public static void online(NetworkInfo network) {
		shadowOf(connectivity()).setActiveNetworkInfo(network);
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
