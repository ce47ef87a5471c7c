package com.Drabefen.ridlee.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.Drabefen.ridlee.R;

/**
 * Class used to perform all animations related to activities including page
 * exit and entry as well as menu items
 *
 *
 */
public class AnimationHelper {
	/**
	 * @param layId
	 *            id of layout to perform animations on
	 * @param act
	 *            activity containing layout
	 *
	 *            Starts the push_left_in animation on the layout passed in.
	 *            This is to be used in conjunction with exitAnimation
	 */
	public static void entryAnimation(int layId, Activity act) {
		// AnimationUtils.loadAnimation builds a new Animation on each call, so separate calls
		// never share running state.
		Animation pushLeftIn = AnimationUtils.loadAnimation(act,
				R.anim.push_left_in);
		// findViewById returns null if layId is not in the activity's current content view. The
		// next line would then throw a NullPointerException, so call this only after
		// setContentView.
		View layout = act.findViewById(layId);
		layout.startAnimation(pushLeftIn);

	}

	/**
	 * @param layId
	 *            id of layout to perform animations on
	 * @param act
	 *            activity containing layout
	 *
	 *            Starts the push_left_out animation on the layout passed in.
	 *            This is to be used in conjunction with entryAnimation
	 */
	public static void exitAnimation(int layId, Activity act) {
		Animation pushLeftOut = AnimationUtils.loadAnimation(act,
				R.anim.push_left_out);
		View layout = act.findViewById(layId);
		layout.startAnimation(pushLeftOut);
	}

	/**
	 * Uses the same animation resource as entryAnimation.
	 */
	public static void menuEntryAnimation(int layId, Activity act) {

		Animation pushLeftIn = AnimationUtils.loadAnimation(act,
				R.anim.push_left_in);
		View layout = act.findViewById(layId);
		layout.startAnimation(pushLeftIn);
	}

	/**
	 * Uses the same animation resource as exitAnimation.
	 */
	public static void menuExitAnimation(int layId, Activity act) {

		Animation pushLeftOut = AnimationUtils.loadAnimation(act,
				R.anim.push_left_out);
		View layout = act.findViewById(layId);
		layout.startAnimation(pushLeftOut);

	}

}
