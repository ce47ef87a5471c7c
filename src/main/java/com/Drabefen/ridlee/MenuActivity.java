/*
 * Shows a status menu built from the cached result of the initialize web service, in Arabic or
 * English depending on the saved LANGUAGE preference, and sends each menu button to its own
 * screen. onCreate reads the InitializeServiceResponse held in WebServiceStatusPool, inflates the
 * matching layout and fills its value labels. It then shows any alert or blink request passed in
 * the intent extras and wires one shared click listener. A click plays the exit animation, starts
 * the chosen activity and finishes this one; the status button first reruns the initialize call on
 * worker threads. The lang field chosen in onCreate is reused by the alerts and by dialog
 * creation.
 */
package com.Drabefen.ridlee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Drabefen.ridlee.util.AnimationHelper;
import com.Drabefen.ridlee.util.Constants;
import com.Drabefen.ridlee.util.WebServiceConstants;
import com.Drabefen.ridlee.webservice.ParameterConstants;
import com.Drabefen.ridlee.webservice.WebServiceClient;
import com.Drabefen.ridlee.webservice.WebServiceStatusPool;
import com.Drabefen.ridlee.webservice.bean.InitializeServiceResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;

public class MenuActivity extends Activity {

	/**
	 * Assigned by onCreateDialog for whichever dialog id is created, and cancelled by the status
	 * thread in submitInitialize once the initialize call has ended.
	 */
	ProgressDialog progressDialog;
	/**
	 * One builder reused for each alert in onCreate; a divert error and a server error can both be
	 * present, giving two alerts shown one after the other.
	 */
	AlertDialog.Builder alt_bld;
	private String divActivity;
	private String servError;
	/**
	 * "A" selects the Arabic layout and alert labels in onCreate; any other stored value,
	 * including the default "E", selects English there, while onCreateDialog treats only null or
	 * "E" as English.
	 */
	String lang;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reuses the response cached by an earlier initialize call instead of calling the service
		// here; both populate methods read its fields directly.
		WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
		InitializeServiceResponse response = (InitializeServiceResponse) wsb
				.getResponse();
		SharedPreferences settings = getSharedPreferences(
				"PRIVATE_DATA", MODE_PRIVATE);
		lang = settings.getString("LANGUAGE", "E");

		// setArabicFont must run after setContentView, because it looks up the value labels by id
		// in the inflated Arabic layout.
		if ("A".equals(lang)) {
			setContentView(R.layout.menu_ar);
			setArabicFont();
			populateArabicData(response);
		} else {
			setContentView(R.layout.menu);
			populateEnglishData(response);
		}

		// Entry animation on the root layout; MenuListener plays the matching exit animation on
		// the same id before leaving.
		AnimationHelper.menuEntryAnimation(R.id.relativeLayout1, this);

		// Alert Msg
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A blank or whitespace-only DIVERT_ERROR is skipped by the trim check, so only real
			// text produces an alert with a single dismiss button.
			divActivity = extras.getString("DIVERT_ERROR");
			if (divActivity != null && divActivity.trim().length() > 0) {
				alt_bld = new AlertDialog.Builder(this);
				if ("A".equals(lang)) {
					alt_bld.setMessage(divActivity).setPositiveButton("تابع",
							null);
				} else {
					alt_bld.setMessage(divActivity).setPositiveButton("OK",
							null);
				}
				// show returns without waiting for the user, so the second alert and the blink
				// below can all start in the same pass.
				alt_bld.show();
			}
			// Handled like DIVERT_ERROR, except the English button reads "Continue" instead of
			// "OK".
			servError = extras.getString("SERVER_ERROR");
			if (servError != null && servError.trim().length() > 0) {
				alt_bld = new AlertDialog.Builder(this);
				if ("A".equals(lang)) {
					alt_bld.setMessage(servError)
							.setPositiveButton("تابع", null);
				} else {
					alt_bld.setMessage(servError).setPositiveButton("Continue",
							null);
				}
				alt_bld.show();
			}
			// BLINK names the value label to flash; blinkMe lists the accepted keys.
			String blinkMsg = extras.getString("BLINK");
			if (blinkMsg != null && blinkMsg.trim().length() > 0) {
				blinkMe(blinkMsg);
			}
		}

		// Event Listeners
		menuEventLiseners();
		return;
	}

	/**
	 * Fills every value label with English text; for other info, menu option and SMS copy, a code
	 * matching none of the listed values leaves the label with its layout text.
	 */
	private void populateEnglishData(InitializeServiceResponse response) {

		// Reg
		if (!(response.getReg().equals("1") || response.getReg().equals("2") || response
				.getReg().equals("3"))) {
			// Reg codes "1", "2" and "3" count as registered; any other code, for example "4",
			// shows the end date as a validity, swaps the button image to register and labels the
			// status Deregistered.
			TextView dregText = (TextView) findViewById(R.id.menu_register_value_txt);
			dregText.setText(" Valid subscription until \n"
					+ response.getServiceEndDate());
			Button regButton = (Button) findViewById(R.id.menu_deregister_btn);
			regButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.register_button));
			TextView statusText = (TextView) findViewById(R.id.menu_status_value_txt);
			statusText.setText("Deregistered\n");
		} else {
			TextView dregText = (TextView) findViewById(R.id.menu_register_value_txt);
			dregText.setText(" Subscribed till \n"
					+ response.getServiceEndDate());
			Button deRegButton = (Button) findViewById(R.id.menu_deregister_btn);
			deRegButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dreg_button));
			TextView statusText = (TextView) findViewById(R.id.menu_status_value_txt);
			statusText.setText("Registered\n");
		}

		// Contacts And Lang
		TextView langText = (TextView) findViewById(R.id.menu_lang_value_txt);
		// The contact update date decides the language label's trailing newline: with a date
		// present the label is "Arabic\n" or "English\n", otherwise the same word without it.
		// Language "A" means Arabic and anything else English.
		if (response.getCtUpdateDate() != null
				&& response.getCtUpdateDate().length() > 0) {
			TextView ctUpdText = (TextView) findViewById(R.id.menu_contacts_value_txt);
			ctUpdText.setText("Last update on: \n"
					+ response.getCtUpdateDate());
			if (response.getLanguage().equals("A")) {
				langText.setText("Arabic\n");
			} else {
				langText.setText("English\n");
			}
		} else {
			TextView ctUpdText = (TextView) findViewById(R.id.menu_contacts_value_txt);
			ctUpdText.setText("Not Updated.");
			if (response.getLanguage().equals("A")) {
				langText.setText("Arabic");
			} else {
				langText.setText("English");
			}
		}

		// Other Info
		TextView otherInfoText = (TextView) findViewById(R.id.menu_other_info_value_txt);
		// 0 means partial and 1 means updated; any other value leaves the label unchanged.
		if (response.getOtherInfostatus() == 0) {
			otherInfoText.setText("Partially Updated");
		} else if (response.getOtherInfostatus() == 1) {
			otherInfoText.setText("Updated");
		}

		// Menu Options
		TextView menuOptionText = (TextView) findViewById(R.id.menu_options_value_txt);
		// Compared against the five Constants menu modes in turn; a value matching none leaves the
		// label unchanged.
		if (response.getMenuOption() == Constants.MENU_OPT_A) {
			menuOptionText.setText(getResources()
					.getString(R.string.menu_mode_A));
		} else if (response.getMenuOption() == Constants.MENU_OPT_V_E) {
			menuOptionText.setText(getResources().getString(
					R.string.menu_mode_V_E));
		} else if (response.getMenuOption() == Constants.MENU_OPT_E) {
			menuOptionText.setText(getResources().getString(
					R.string.menu_mode_E));
		} else if (response.getMenuOption() == Constants.MENU_OPT_V) {
			menuOptionText.setText(getResources().getString(
					R.string.menu_mode_V));
		} else if (response.getMenuOption() == Constants.MENU_OPT_N) {
			menuOptionText.setText(getResources().getString(
					R.string.menu_mode_N));
		}

		// Travelling
		TextView travellingText = (TextView) findViewById(R.id.menu_travel_value_txt);
		// Enabled only when a travel number is present, is not "0", and the travelling flag is 1;
		// for example number "0" with flag 1 shows Disabled.
		if (response.getTravellingNum() != null
				&& response.getTravellingNum().length() > 0
				&& !response.getTravellingNum().equals("0")
				&& response.getTravelling() == 1) {
			travellingText.setText("Enabled");
		} else {
			travellingText.setText("Disabled");
		}

		// New Number
		TextView newNumberText = (TextView) findViewById(R.id.menu_new_sim_value_txt);
		// Active when the new number is non-empty and not "0"; null, "" and "0" all show Inactive.
		if (response.getNewNumber() != null
				&& response.getNewNumber().length() > 0
				&& !response.getNewNumber().equals("0")) {
			newNumberText.setText("Active");
		} else {
			newNumberText.setText("Inactive");
		}

		// SMS Copy
		TextView smsCopyText = (TextView) findViewById(R.id.menu_sms_copy_value_txt);
		if (response.getSmsCopy() == 0) {
			smsCopyText.setText("Inactive");
		} else if (response.getSmsCopy() == 1) {
			smsCopyText.setText("Active");
		}

		// Divert
		TextView divertText = (TextView) findViewById(R.id.menu_divert_value_txt);
		// All three divert flags 0 gives Inactive and all three 1 gives Diverted; any other mix,
		// such as busy 1 with the others 0, falls to Partially Diverted.
		if (response.getDivertBusy() == 0
				&& response.getDivertNoReach() == 0
				&& response.getDivertNoAnswer() == 0) {
			divertText.setText("Inactive");
		} else if (response.getDivertBusy() == 1
				&& response.getDivertNoReach() == 1
				&& response.getDivertNoAnswer() == 1) {
			divertText.setText("Diverted");
		} else {
			divertText.setText("Partially Diverted");
		}
	}

	/**
	 * Applies the same decisions as populateEnglishData with Arabic labels, the _ar drawables and
	 * the _a string resources, so a rule changed in one method has to be changed in the other too.
	 */
	private void populateArabicData(InitializeServiceResponse response) {

		// Reg
		if (!(response.getReg().equals("1") || response.getReg().equals("2") || response
				.getReg().equals("3"))) {
			// Same registered rule as the English version: only reg "1", "2" or "3" counts as
			// registered.
			TextView dregText = (TextView) findViewById(R.id.menu_register_value_txt);
			dregText.setText(" إشتراكك صالح حتى\n"
					+ response.getServiceEndDate());
			Button regButton = (Button) findViewById(R.id.menu_deregister_btn);
			regButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.register_button_ar));
			TextView statusText = (TextView) findViewById(R.id.menu_status_value_txt);
			statusText.setText("غير مسجل\n");
		} else {
			TextView dregText = (TextView) findViewById(R.id.menu_register_value_txt);
			dregText.setText("مشترك حتى\n" + response.getServiceEndDate());
			Button deRegButton = (Button) findViewById(R.id.menu_deregister_btn);
			deRegButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dreg_button_ar));
			TextView statusText = (TextView) findViewById(R.id.menu_status_value_txt);
			statusText.setText("مسجل\n");
		}

		// Contacts And Lang
		TextView langText = (TextView) findViewById(R.id.menu_lang_value_txt);
		if (response.getCtUpdateDate() != null
				&& response.getCtUpdateDate().length() > 0) {
			TextView ctUpdText = (TextView) findViewById(R.id.menu_contacts_value_txt);
			ctUpdText.setText("آخر تحديث منذ \n" + response.getCtUpdateDate());
			// As in English, the trailing newline on the language label depends on whether a
			// contact update date is present.
			if (response.getLanguage().equals("A")) {
				langText.setText("العربية\n");
			} else {
				langText.setText("الإنجليزية\n");
			}
		} else {
			TextView ctUpdText = (TextView) findViewById(R.id.menu_contacts_value_txt);
			ctUpdText.setText("لم يتم التحديث");
			if (response.getLanguage().equals("A")) {
				langText.setText("العربية");
			} else {
				langText.setText("الإنجليزية");
			}
		}

		// Other Info
		TextView otherInfoText = (TextView) findViewById(R.id.menu_other_info_value_txt);
		if (response.getOtherInfostatus() == 0) {
			otherInfoText.setText("تم التحديث جزئياً");
		} else if (response.getOtherInfostatus() == 1) {
			otherInfoText.setText("تم التحديث");
		}

		// Menu Options
		TextView menuOptionText = (TextView) findViewById(R.id.menu_options_value_txt);
		if (response.getMenuOption() == Constants.MENU_OPT_A) {
			menuOptionText.setText(getResources().getString(
					R.string.menu_mode_A_a));
		} else if (response.getMenuOption() == Constants.MENU_OPT_V_E) {
			menuOptionText.setText(getResources().getString(
					R.string.menu_mode_V_E_a));
		} else if (response.getMenuOption() == Constants.MENU_OPT_E) {
			menuOptionText.setText(getResources().getString(
					R.string.menu_mode_E_a));
		} else if (response.getMenuOption() == Constants.MENU_OPT_V) {
			menuOptionText.setText(getResources().getString(
					R.string.menu_mode_V_a));
		} else if (response.getMenuOption() == Constants.MENU_OPT_N) {
			menuOptionText.setText(getResources().getString(
					R.string.menu_mode_N_a));
		}

		// Travelling
		TextView travellingText = (TextView) findViewById(R.id.menu_travel_value_txt);
		if (response.getTravellingNum() != null
				&& response.getTravellingNum().length() > 0
				&& !response.getTravellingNum().equals("0")
				&& response.getTravelling() == 1) {
			travellingText.setText("مفعل");
		} else {
			travellingText.setText("غير مفعل");
		}

		// New Number
		TextView newNumberText = (TextView) findViewById(R.id.menu_new_sim_value_txt);
		if (response.getNewNumber() != null
				&& response.getNewNumber().length() > 0
				&& !response.getNewNumber().equals("0")) {
			newNumberText.setText("نشط");
		} else {
			newNumberText.setText("غير نشط");
		}

		// SMS Copy
		TextView smsCopyText = (TextView) findViewById(R.id.menu_sms_copy_value_txt);
		if (response.getSmsCopy() == 0) {
			smsCopyText.setText("غير نشط");
		} else if (response.getSmsCopy() == 1) {
			smsCopyText.setText("نشط");
		}

		// Divert
		TextView divertText = (TextView) findViewById(R.id.menu_divert_value_txt);
		// Same three-way divert rule as the English version.
		if (response.getDivertBusy() == 0
				&& response.getDivertNoReach() == 0
				&& response.getDivertNoAnswer() == 0) {
			divertText.setText("غير نشط");
		} else if (response.getDivertBusy() == 1
				&& response.getDivertNoReach() == 1
				&& response.getDivertNoAnswer() == 1) {
			divertText.setText("التحويل");
		} else {
			divertText.setText("محول جزئيا");
		}

	}

	// Listeners For every button in the menu
	private void menuEventLiseners() {

		// One MenuListener instance serves all ten buttons and tells them apart by view id in
		// onClick.
		MenuListener listener = new MenuListener(this);
		Button statusButton = (Button) findViewById(R.id.menu_status_btn);
		statusButton.setOnClickListener(listener);
		Button deregisterButton = (Button) findViewById(R.id.menu_deregister_btn);
		deregisterButton.setOnClickListener(listener);
		Button langButton = (Button) findViewById(R.id.menu_language_btn);
		langButton.setOnClickListener(listener);
		Button contactsButton = (Button) findViewById(R.id.menu_contacts_btn);
		contactsButton.setOnClickListener(listener);
		Button otherInfoButton = (Button) findViewById(R.id.menu_other_info_btn);
		otherInfoButton.setOnClickListener(listener);
		Button menuOptionsButton = (Button) findViewById(R.id.menu_options_btn);
		menuOptionsButton.setOnClickListener(listener);
		Button travellingButton = (Button) findViewById(R.id.menu_travel_btn);
		travellingButton.setOnClickListener(listener);
		Button newNumberButton = (Button) findViewById(R.id.menu_new_sim_btn);
		newNumberButton.setOnClickListener(listener);
		Button smsCopyButton = (Button) findViewById(R.id.menu_sms_copy_btn);
		smsCopyButton.setOnClickListener(listener);
		Button divertButton = (Button) findViewById(R.id.menu_divert_btn);
		divertButton.setOnClickListener(listener);

	}

	// This Class is used to attach an event listener on each button in the Menu
	private class MenuListener implements View.OnClickListener {

		/**
		 * Activity handed to the exit animation; the navigation calls use the enclosing
		 * MenuActivity directly.
		 */
		Activity act;

		public MenuListener(Activity ac) {
			act = ac;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();

			// Exit animation
			AnimationHelper.menuExitAnimation(R.id.relativeLayout1, act);

			// The status button does not open a screen directly; submitInitialize fetches fresh
			// data first and opens StatusActivity afterwards.
			if (id == R.id.menu_status_btn) {
				submitInitialize(v);
			} else if (id == R.id.menu_deregister_btn) {
				// Opens RenewActivity only when the cached initialize call finished, its status is
				// "1" and its reg is not "1", "2" or "3"; a missing bean, an unfinished call, a
				// null response or another status all lead to DeregisterActivity. Example:
				// finished, status "1", reg "0" gives Renew.
				boolean isRenew = false;
				WebServiceBean wsb = WebServiceStatusPool.getInstance()
						.getStatus(WebServiceConstants.INITIALIZE_SERVICE);
				if (wsb != null) {
					int responseStatus = wsb.getStatus();
					if (WebServiceConstants.FINISHED == responseStatus) {
						InitializeServiceResponse response = (InitializeServiceResponse) wsb
								.getResponse();
						if (response != null) {
							String status = response.getStatus();
							if ("1".equals(status)) {
								if ((response.getReg().equals("1")
										|| response.getReg().equals("2") || response
										.getReg().equals("3"))) {
									isRenew = false;
								} else {
									isRenew = true;
								}
							}
						}
					}
				}
				if (isRenew) {
					Intent intent = new Intent();
					intent.setClass(v.getContext(), RenewActivity.class);
					startActivity(intent);
					// Each branch finishes the menu after starting the next screen, so returning
					// to the menu goes through onCreate again.
					finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(v.getContext(), DeregisterActivity.class);
					startActivity(intent);
					finish();
				}
			} else if (id == R.id.menu_language_btn) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), LanguageActivity.class);
				startActivity(intent);
				finish();
			} else if (id == R.id.menu_contacts_btn) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), ContactsUploadActivity.class);
				startActivity(intent);
				finish();
			} else if (id == R.id.menu_other_info_btn) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), OtherInfoActivity.class);
				startActivity(intent);
				finish();
			} else if (id == R.id.menu_options_btn) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), MenuOptionsActivity.class);
				startActivity(intent);
				finish();
			} else if (id == R.id.menu_travel_btn) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), TravellingActivity.class);
				startActivity(intent);
				finish();
			} else if (id == R.id.menu_new_sim_btn) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), NewNumberActivity.class);
				startActivity(intent);
				finish();
			} else if (id == R.id.menu_sms_copy_btn) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), SMSCopyActivity.class);
				startActivity(intent);
				finish();
			} else if (id == R.id.menu_divert_btn) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), DivertActivity.class);
				startActivity(intent);
				finish();
			}

		}
	}

	/**
	 * Shows dialog 1, runs the initialize call with the stored phone number and password on one
	 * thread, and uses a second thread that waits for it before opening StatusActivity.
	 */
	private void submitInitialize(final View v) {
		// can use UI thread here
		showDialog(1);
		SharedPreferences settings = getSharedPreferences(
				"PRIVATE_DATA", MODE_PRIVATE);
		// An unset phone number or password is sent as "0".
		final String phnum = settings.getString("PHONE_NUMBER", "0");
		final String password = settings.getString("PASSWORD", "0");

		final HashMap<Integer, Object> parameters = new HashMap<Integer, Object>();
		parameters.put(ParameterConstants.PHNUM, phnum);
		parameters.put(ParameterConstants.PASSWORD, password);
		// The client is keyed by INITIALIZE_SERVICE, the same key the status thread and the
		// deregister branch read back from the pool.
		final WebServiceClient client = new WebServiceClient(WebServiceConstants.INITIALIZE_SERVICE, parameters);
		final Thread thread = new Thread(client);

		final View viewCopy = v;
		thread.start();
		// The join happens on this extra thread, so the UI thread keeps running while the call is
		// in progress.
		Thread statusThread = new Thread(new Runnable() {
			public void run() {
				try {
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				WebServiceBean wsb = WebServiceStatusPool.getInstance()
						.getStatus(WebServiceConstants.INITIALIZE_SERVICE);
				if (wsb != null) {
					int responseStatus = wsb.getStatus();

					if (WebServiceConstants.FINISHED == responseStatus) {
						InitializeServiceResponse response = (InitializeServiceResponse) wsb
								.getResponse();
						if (response != null) {
							String status = response.getStatus();
							boolean active = "1".equals(status);
						}
					}
				}
				// StatusActivity is opened whatever the call's outcome, including when the join
				// was interrupted.
				Intent intent = new Intent();
				intent.setClass(viewCopy.getContext(), StatusActivity.class);
				startActivity(intent);
				progressDialog.cancel();
				finish();
			}
		});
		statusThread.start();
	}

	/**
	 * Id 0 gives a loading dialog, id 1 the fetch dialog used by submitInitialize, and any other
	 * id a generic one; each case reassigns progressDialog, so it refers to the dialog created
	 * most recently.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			progressDialog = new ProgressDialog(this);

			// Only null or "E" gives English text; any other value, including "A", gives Arabic.
			if (lang == null || lang.equals("E")) {
				progressDialog.setMessage("Loading...");
			} else {
				progressDialog.setMessage("جاري الإتصال...");
			}
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			return progressDialog;

		case 1:
			progressDialog = new ProgressDialog(this);
			if (lang == null || lang.equals("E")) {
				progressDialog.setMessage("Fetching Your Data");
			} else {
				progressDialog.setMessage("جاري تحميل معلوماتك");
			}

			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			return progressDialog;
		default:
			progressDialog = new ProgressDialog(this);

			if (lang == null || lang.equals("E")) {
				progressDialog.setMessage("Communicating with server...");
			} else {
				// Both branches set the same English message, so the default dialog is English for
				// every language.
				progressDialog.setMessage("Communicating with server...");
			}
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			return progressDialog;
		}
	}

	/**
	 * Loads arial.ttf from assets once and applies it to the ten value labels; it depends on the
	 * Arabic layout already being set.
	 */
	private void setArabicFont() {

		Typeface arabicFont = Typeface.createFromAsset(getAssets(), "arial.ttf");
		TextView text = (TextView) findViewById(R.id.menu_register_value_txt);
		text.setTypeface(arabicFont);

		text = (TextView) findViewById(R.id.menu_status_value_txt);
		text.setTypeface(arabicFont);

		text = (TextView) findViewById(R.id.menu_contacts_value_txt);
		text.setTypeface(arabicFont);

		text = (TextView) findViewById(R.id.menu_lang_value_txt);
		text.setTypeface(arabicFont);

		text = (TextView) findViewById(R.id.menu_options_value_txt);
		text.setTypeface(arabicFont);

		text = (TextView) findViewById(R.id.menu_other_info_value_txt);
		text.setTypeface(arabicFont);

		text = (TextView) findViewById(R.id.menu_new_sim_value_txt);
		text.setTypeface(arabicFont);

		text = (TextView) findViewById(R.id.menu_travel_value_txt);
		text.setTypeface(arabicFont);

		text = (TextView) findViewById(R.id.menu_divert_value_txt);
		text.setTypeface(arabicFont);

		text = (TextView) findViewById(R.id.menu_sms_copy_value_txt);
		text.setTypeface(arabicFont);
	}

	/**
	 * Finishing whenever the screen stops means the menu is rebuilt from the cached response each
	 * time it is shown again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	/**
	 * Home and Back close the screen and are consumed here. Other keys go on to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			finish();
			break;
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
	}

	/**
	 * Toggles left in the current blink run; eight toggles form four hide-and-show pairs, so the
	 * label ends in its starting visibility. It is reset to 8 when a run ends so a later run
	 * starts fresh.
	 */
	int blinkCount = 8;

	/**
	 * Each call sleeps BLINKTIME on a new thread, then posts a visibility toggle to the handler,
	 * decrements blinkCount and calls itself again. Trace: counts 8 down to 1 each toggle once,
	 * and the call that sees 0 resets to 8 and stops.
	 */
	private void blinkMe(final String blinkTxt) {

		if (blinkCount == 0) {
			blinkCount = 8;
			return;
		}

		// The handler binds to the calling thread's looper; onCreate and the posted runnables both
		// run on the UI thread, so the toggles and the recursive calls stay there.
		final Handler handler = new Handler();
		Thread blinkThread = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(Constants.BLINKTIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				handler.post(new Runnable() {
					public void run() {
						TextView txt = null;
						// Keys map to the label of the same menu row, for example "DEREG" to the
						// registration value and "CONTACT" to the contacts value.
						if (blinkTxt.equals("STATUS")) {
							txt = (TextView) findViewById(R.id.menu_status_value_txt);
						} else if (blinkTxt.equals("TRAVEL")) {
							txt = (TextView) findViewById(R.id.menu_travel_value_txt);
						} else if (blinkTxt.equals("SMSCOPY")) {
							txt = (TextView) findViewById(R.id.menu_sms_copy_value_txt);
						} else if (blinkTxt.equals("OTHERINFO")) {
							txt = (TextView) findViewById(R.id.menu_other_info_value_txt);
						} else if (blinkTxt.equals("NEWNUMB")) {
							txt = (TextView) findViewById(R.id.menu_new_sim_value_txt);
						} else if (blinkTxt.equals("MENUOPT")) {
							txt = (TextView) findViewById(R.id.menu_options_value_txt);
						} else if (blinkTxt.equals("LANGUAGE")) {
							txt = (TextView) findViewById(R.id.menu_lang_value_txt);
						} else if (blinkTxt.equals("DIVERT")) {
							txt = (TextView) findViewById(R.id.menu_divert_value_txt);
						} else if (blinkTxt.equals("DEREG")) {
							txt = (TextView) findViewById(R.id.menu_register_value_txt);
						} else if (blinkTxt.equals("CONTACT")) {
							txt = (TextView) findViewById(R.id.menu_contacts_value_txt);
						}
						if (txt.getVisibility() == View.VISIBLE) {
							txt.setVisibility(View.INVISIBLE);
						} else {
							txt.setVisibility(View.VISIBLE);
						}
						// The decrement comes before the recursive call, so the check at the top
						// of blinkMe ends the chain after eight toggles.
						blinkCount--;
						blinkMe(blinkTxt);
					}
				});
			}
		});
		blinkThread.start();
	}
}
