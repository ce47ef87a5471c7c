/*
 * Registers the user by email over SMS. After validating the typed address and checking for a
 * network, it stores the address in the shared pool, builds the SMS text from the pooled bean and
 * sends it. It then shows a confirmation dialog whose button opens NoticeActivity. The stored
 * language preference selects English or Arabic layouts and texts. The back button or Back key
 * returns to NewUserActivity, and stopping the screen finishes it.
 */
package com.Drabefen.ridlee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Drabefen.ridlee.bean.IvrBean;
import com.Drabefen.ridlee.util.AnimationHelper;
import com.Drabefen.ridlee.util.SharedBeanConstants;
import com.Drabefen.ridlee.webservice.SharedPool;

@SuppressWarnings("deprecation")
public class Step12RegActivity extends Activity {

	/**
	 * Assigned only in onCreateDialog, so it stays null until showDialog(1) has run once.
	 */
	ProgressDialog progressDialog;
	TextView emailTextENTRY;
	/**
	 * The email and message fields are both filled by populateData from the pooled bean, not from
	 * the text field.
	 */
	String email;
	String message;
	/**
	 * Built once in onCreate and reused for the confirmation. Each successful send overwrites its
	 * message and button.
	 */
	AlertDialog alertDialog;
	String pin;
	String langu;
	/**
	 * Reused for the no-connection alert. setMessage and setPositiveButton replace the previous
	 * values each time, and every failed attempt creates and shows a new dialog.
	 */
	AlertDialog.Builder alt_bld;

	boolean internetPresent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		alertDialog = new AlertDialog.Builder(this).create();
		alt_bld = new AlertDialog.Builder(this);

		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		langu = settings.getString("LANGUAGE", "E");

		if (langu == null || (langu != null && langu.equals("E"))) {
			setContentView(R.layout.reg_email);
		} else {
			setContentView(R.layout.reg_email_ar);
			setArabicFont();
		}
		
		AnimationHelper.entryAnimation(R.id.relativeLayout1, this);

		step12EventListeners();

	}

	private void step12EventListeners() {

		EmailEventListener listener = new EmailEventListener(this);

		Button backBtn = (Button) findViewById(R.id.reg_email_btnback);
		backBtn.setOnClickListener(listener);

		Button smsGenerate = (Button) findViewById(R.id.reg_email_btn_generate);
		smsGenerate.setOnClickListener(listener);

		emailTextENTRY = (TextView) findViewById(R.id.reg_email_valid_email);
	}

	/**
	 * Delegates to Android's Patterns.EMAIL_ADDRESS and requires the whole text to match, so
	 * surrounding spaces make it fail.
	 */
	boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	private void populateData() {

		IvrBean gbean = (IvrBean) SharedPool.getInstance().getBean(SharedBeanConstants.IVR_BEAN);
		email = gbean.getEmailID();

		message = "Register " + email + " on Ridlee+ DEV= AN";

	}

	/**
	 * Sends a single-part message with no sent or delivery intents, so this code gets no report of
	 * success or failure.
	 */
	private void sendSMS(String phoneNumber, String message) {

		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, null, null);

	}

	private class EmailEventListener implements View.OnClickListener {

		Activity act;

		public EmailEventListener(Activity activity) {
			act = activity;
		}

		@Override
		public void onClick(final View v) {

			int id = v.getId();

			if (id == R.id.reg_email_btnback) {
				
				AnimationHelper.exitAnimation(R.id.relativeLayout1, act);

				Intent intent = new Intent();
				intent.setClass(v.getContext(), NewUserActivity.class);
				startActivity(intent);
				finish();
			}

			else if (id == R.id.reg_email_btn_generate) {
				
				// Runs before validation, so the exit animation also plays when the address is
				// rejected.
				AnimationHelper.exitAnimation(R.id.relativeLayout1, act);

				boolean correctEmail = isEmailValid(emailTextENTRY.getText()
						.toString());

				// The address is checked first. An invalid address never triggers the connectivity
				// check.
				if (correctEmail) {

					internetPresent = isOnline();
					if (!internetPresent) {

						if (langu == null
								|| (langu != null && langu.equals("E"))) {
							alt_bld.setMessage("Please check your Internet connection").setPositiveButton("Retry", null);
						} else {

							String checkcon = "\u064a\u0631\u062c\u0649 \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646  \u0625\u062a\u0635\u0627\u0644\u0643  \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a";
							String retry = "\u0625\u0639\u0627\u062f\u0629";

							alt_bld.setMessage(checkcon).setPositiveButton(
									retry, null);

						}
						AlertDialog alert = alt_bld.create();
						alert.show();
					
					} else {

						IvrBean gbean = new IvrBean();
						gbean.setEmailID(emailTextENTRY.getText().toString());

						SharedPool.getInstance().setBean(SharedBeanConstants.IVR_BEAN, gbean);
						
						// Must come after setBean(SharedBeanConstants.IVR_BEAN, …), because populateData reads the address
						// back from slot 1 to build message.
						populateData();

						// The first call makes the Activity invoke onCreateDialog, which assigns
						// progressDialog. Later calls reuse the managed dialog, so the cancel
						// below finds it set.
						showDialog(1);
						
						// The SMS is sent on the UI thread between showing and cancelling the
						// progress dialog.
						sendSMS("90288", message);

						progressDialog.cancel();

						if (langu == null
								|| (langu != null && langu.equals("E"))) {

							alertDialog
									.setMessage("Your unanswered calls will be diverted to Ridlee+.");
							alertDialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {

											Intent intent = new Intent();
											intent.setClass(v.getContext(),
													NoticeActivity.class);
											startActivity(intent);
											finish();
										}
									});

						} else {

							alertDialog
									.setMessage("\u0633\u064A\u062A\u0645 \u062A\u062D\u0648\u064A\u0644 \u0645\u0643\u0627\u0644\u0645\u0627\u062A\u0643 \u0627\u0644\u062A\u064A \u0644\u0645 \u062A\u0631\u062F \u0639\u0644\u064A\u0647\u0627 \u0625\u0644\u0649 \u0631\u062F\u0644\u064A+");
							alertDialog
									.setButton(
											"\u062A\u0627\u0628\u0639",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													Intent intent = new Intent();
													intent.setClass(v
															.getContext(),
															NoticeActivity.class);
													startActivity(intent);
													finish();
												}
											});
						}
						// The dialog button is the only path to NoticeActivity from this screen.
						alertDialog.show();
					}

				} else {

					// The only feedback for an invalid address is red text, which stays red on
					// later attempts because nothing resets the colour.
					emailTextENTRY.setTextColor(Color.RED);
				}

			}
		}
	}

	/**
	 * Applies arial.ttf from assets to five views of the Arabic layout. It must run after
	 * setContentView(R.layout.reg_email_ar).
	 */
	private void setArabicFont() {
		Typeface ArabicTypeface = Typeface.createFromAsset(this.getAssets(), "arial.ttf");

		TextView text = (TextView) findViewById(R.id.reg_email_txtheading);
		text.setTypeface(ArabicTypeface);

		TextView text1 = (TextView) findViewById(R.id.reg_email_tstfirstline);
		text1.setTypeface(ArabicTypeface);

		TextView text2 = (TextView) findViewById(R.id.reg_email_txtseondline);
		text2.setTypeface(ArabicTypeface);

		TextView text3 = (TextView) findViewById(R.id.reg_email_txtemail);
		text3.setTypeface(ArabicTypeface);

		TextView text4 = (TextView) findViewById(R.id.reg_email_txtfreesms);
		text4.setTypeface(ArabicTypeface);
		
	}

	@Override
	protected void onStop() {

		super.onStop();
		finish();
	}

	/**
	 * Back opens NewUserActivity and finishes this screen, and Home finishes it. Unlike the status
	 * screen, both keys are still passed to super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (keyCode) {

			case KeyEvent.KEYCODE_BACK: {

				View txtnew = findViewById(R.id.reg_email_txtheading);

				Intent intent = new Intent();
				intent.setClass(txtnew.getContext(), NewUserActivity.class);
				startActivity(intent);
				finish();

				break;
			}
			case KeyEvent.KEYCODE_HOME: {

				finish();
				break;
			}
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Ignores the id and always builds a cancelable, indeterminate progress dialog. The "Sending
	 * SMS..." text is English in both languages.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Sending SMS...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		return progressDialog;
	}

	/**
	 * Reports true when an active network exists and is connected or still connecting. A null
	 * active network means offline.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

}
