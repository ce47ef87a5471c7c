/*
 * Shows an information text in an Arabic or English layout chosen from the LANGUAGE preference,
 * and returns to WelcomeActivity through its back button or the Back key. Any stored value other
 * than "E" picks the Arabic layout and font. The screen finishes itself on stop.
 */
package com.Drabefen.ridlee;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Drabefen.ridlee.util.AnimationHelper;

public class InformationActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		String language = settings.getString("LANGUAGE", "E");
		if (language != null && !language.equals("E")) {
			setContentView(R.layout.infofirst_ar);
			setArabicFont();
		} else {
			setContentView(R.layout.infofirst);
		}
		// ScrollingMovementMethod lets a text longer than the view be scrolled inside the
		// TextView.
		TextView txtnew = (TextView) findViewById(R.id.infofirst_txt);
		// movement method; makes textview scrollable;
		txtnew.setMovementMethod(new ScrollingMovementMethod());
		/* Animation for entry */
		AnimationHelper.entryAnimation(R.id.relativeLayout1, this);

		/* Event listeners */
		initLanEventListeners();
	}

	private void initLanEventListeners() {
		LangSelEventListener listener = new LangSelEventListener(this);

		Button btn = (Button) findViewById(R.id.infofirst_btnback);
		btn.setOnClickListener(listener);
	}

	private class LangSelEventListener implements View.OnClickListener {
		Activity act;

		public LangSelEventListener(Activity activity) {
			act = activity;
		}

		/**
		 * The exit animation runs before the id check; only the back button is registered, so
		 * every click leads to WelcomeActivity.
		 */
		public void onClick(View v) {
			int id = v.getId();
			/* Animation for exit of menu */
			AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
			if (id == R.id.infofirst_btnback) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), WelcomeActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Finishing on stop means a return to this screen always goes through a fresh onCreate.
	 */
	protected void onStop() {
		super.onStop();
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN events trigger the navigation; other keys fall through to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					View v = findViewById(R.id.infofirst_btnback);
					Intent intent = new Intent();
					intent.setClass(v.getContext(), WelcomeActivity.class);
					startActivity(intent);
					finish();
					finish();
					break;
				case KeyEvent.KEYCODE_HOME:
					finish();
					break;
			}
		}
		// Unlike the divert screen, Back and Home too still reach the default handling after the
		// custom navigation has run.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Must run after the Arabic layout is set, since it looks up its two text views to give them
	 * the bundled arial.ttf.
	 */
	private void setArabicFont() {
		Typeface font = Typeface.createFromAsset(getAssets(), "arial.ttf");
		TextView head = (TextView) findViewById(R.id.infofirst_txt);
		head.setTypeface(font);

		TextView general = (TextView) findViewById(R.id.infofirst_abtridlee);
		general.setTypeface(font);
	}
}
