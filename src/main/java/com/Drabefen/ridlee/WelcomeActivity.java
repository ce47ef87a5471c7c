/*
 * Picks the English or Arabic layout from the saved LANGUAGE code, saves the address book's phone
 * numbers into the PRIVATE_DATA preferences and gives both buttons one click listener. Continue on
 * a phone that already holds PHONE_NUMBER and PASSWORD runs the initialize call on a worker thread
 * while a second thread joins it, reads the outcome from WebServiceStatusPool and then opens
 * StatusActivity or relaunches this screen with SERVER_ERROR, which onCreate shows as an alert.
 * Every other press opens NewUserActivity or InformationActivity at once. The progress dialog
 * field is set by onCreateDialog and cancelled by that waiting thread.
 */
package com.Drabefen.ridlee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Drabefen.ridlee.util.AnimationHelper;
import com.Drabefen.ridlee.util.WebServiceConstants;
import com.Drabefen.ridlee.webservice.ParameterConstants;
import com.Drabefen.ridlee.webservice.WebServiceClient;
import com.Drabefen.ridlee.webservice.WebServiceStatusPool;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;

/**
 * The app's start. Stores the phone's contacts for the upload screens, then Continue opens the
 * status of a registered phone or the new user screen, and Info opens InformationActivity.
 */
public class WelcomeActivity extends Activity {

	/**
	 * Language code from the preferences; "E", which is also the default, means English, and any
	 * other code picks the Arabic layout and Arabic messages, except the alert button, which is
	 * Arabic only for "A".
	 */
	String lang;
	/**
	 * Set by onCreateDialog when showDialog(1) runs in submitInitialize, and cancelled by its
	 * waiting thread; it stays null until Continue starts an initialize.
	 */
	ProgressDialog progressDialog;
	AlertDialog.Builder alt_bld;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		lang = settings.getString("LANGUAGE", "E");
		if (lang != null && !lang.equals("E")) {
			setContentView(R.layout.welcome_ar);
			setArabicFont();
		} else {
			setContentView(R.layout.welcome);
		}
		AnimationHelper.entryAnimation(R.id.relativeLayout1, this);

		// SERVER_ERROR is present when this screen relaunches itself after a failed initialize.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			String servError = b.getString("SERVER_ERROR");
			if (servError != null && servError.trim().length() > 0) {
				alt_bld = new AlertDialog.Builder(this);
				if ("A".equals(lang))
					alt_bld.setMessage(servError).setPositiveButton("تابع", null);
				else
					alt_bld.setMessage(servError).setPositiveButton("Continue", null);
				alt_bld.show();
			}
		}
		// Runs on every creation, including the relaunch after a failed initialize, and before the
		// buttons get their listener.
		storeContacts();
		welcomeEventLiseners();
	}

	/**
	 * Stores the phone numbers of the address book as CONTACTSTRING, comma separated, and their
	 * count in three digits as COUNTERCONTACT. With none, both stay unset.
	 */
	private void storeContacts() {
		StringBuilder numbers = new StringBuilder();
		int count = 0;
		try {
			// Asks only for the NUMBER column of the phone table, so a contact with two numbers
			// gives two entries.
			Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// The comma goes before every number but the first: three rows a, b and c give
					// "a,b,c" and a count of 3.
					numbers.append(count > 0 ? "," : "").append(cursor.getString(0));
					count++;
				}
				cursor.close();
			}
		} catch (SecurityException e) {
			// Without the contacts permission the phone has no contacts to offer.
		}
		if (count > 0) {
			SharedPreferences.Editor editor = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE).edit();
			editor.putString("CONTACTSTRING", numbers.toString());
			// %03d pads to three digits, so 7 contacts give "007"; 1234 stays "1234", which is
			// four digits.
			editor.putString("COUNTERCONTACT", String.format("%03d", count));
			editor.commit();
		}
	}

	private void welcomeEventLiseners() {
		WelcomeListener listener = new WelcomeListener(this);
		Button continueButton = (Button) findViewById(R.id.welcome_continue_btn);
		continueButton.setOnClickListener(listener);
		Button infoButton = (Button) findViewById(R.id.welcome_info_btn);
		infoButton.setOnClickListener(listener);
	}

	/**
	 * One listener serves both buttons and tells them apart by view id.
	 */
	private class WelcomeListener implements View.OnClickListener {
		Activity act;

		public WelcomeListener(Activity activity) {
			act = activity;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
			SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
			Intent intent = new Intent();
			if (id == R.id.welcome_continue_btn) {
				// A phone that registered before holds its number and password.
				if (settings.contains("PHONE_NUMBER") && settings.contains("PASSWORD")) {
					// Returns without startActivity or finish, because submitInitialize opens the
					// next screen itself once the call ends.
					submitInitialize(v);
					return;
				}
				intent.setClass(v.getContext(), NewUserActivity.class);
			} else if (id == R.id.welcome_info_btn) {
				intent.setClass(v.getContext(), InformationActivity.class);
			}
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Runs the initialize service (3): a response opens StatusActivity, a failure relaunches this
	 * screen with SERVER_ERROR.
	 */
	private void submitInitialize(final View v) {
		// Dialog id 1 reaches onCreateDialog, which assigns progressDialog, so the field is set
		// before the waiting thread can cancel it.
		showDialog(1);
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		HashMap<Integer, Object> parameters = new HashMap<Integer, Object>();
		// The "0" defaults are not reached from onClick, which calls this only when both keys
		// exist.
		parameters.put(ParameterConstants.PHNUM, settings.getString("PHONE_NUMBER", "0"));
		parameters.put(ParameterConstants.PASSWORD, settings.getString("PASSWORD", "0"));
		// WebServiceClient hands nothing back to the caller; its result is read afterwards from
		// WebServiceStatusPool under the same INITIALIZE_SERVICE key.
		final Thread thread = new Thread(new WebServiceClient(WebServiceConstants.INITIALIZE_SERVICE, parameters));
		thread.start();
		new Thread(new Runnable() {
			public void run() {
				try {
					// Blocks this helper thread, not the UI thread, until the client thread ends;
					// after an interrupt the status is read anyway.
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
				Intent intent = new Intent();
				// Success needs both the FINISHED status and a response object; a failed, still
				// started or empty call takes the error path.
				if (wsb.getStatus() == WebServiceConstants.FINISHED && wsb.getResponse() != null) {
					intent.setClass(v.getContext(), StatusActivity.class);
				} else {
					Bundle b = new Bundle();
					if (lang.equals("E"))
						b.putString("SERVER_ERROR", "There was an error updating the server. Please try again");
					else
						b.putString("SERVER_ERROR", "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.");
					intent.putExtras(b);
					// The relaunched screen shows the message through the SERVER_ERROR check in
					// onCreate.
					intent.setClass(v.getContext(), WelcomeActivity.class);
				}
				startActivity(intent);
				progressDialog.cancel();
				finish();
			}
		}).start();
	}

	private void setArabicFont() {
		Typeface arabicFont = Typeface.createFromAsset(getAssets(), "arial.ttf");
		TextView text = (TextView) findViewById(R.id.welcome_txt);
		text.setTypeface(arabicFont);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		progressDialog = new ProgressDialog(this);
		if (lang != null && !lang.equals("E"))
			progressDialog.setMessage("جاري تحميل معلوماتك");
		else
			progressDialog.setMessage("Fetching Your Data");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		return progressDialog;
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back or Home finishes the screen, and the key still goes on to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
