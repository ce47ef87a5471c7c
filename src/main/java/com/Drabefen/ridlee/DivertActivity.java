/*
 * Lets the user switch three call-divert conditions (busy, no reply, unreachable) on or off, send
 * that choice to a divert web service and return to MenuActivity. onCreate picks an Arabic or
 * English layout from the stored LANGUAGE preference, wires one click listener to every button,
 * and seeds three toggle flags from the cached initialize-service response in
 * WebServiceStatusPool. Those flags are the shared state: clicks flip them, and submit turns them
 * into 1/0 request parameters. A waiting thread then compares the statuses the service returns
 * with the values in the request, writes them back into the cached initialize response, and passes
 * one result extra to the menu.
 */
package com.Drabefen.ridlee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Drabefen.ridlee.util.AnimationHelper;
import com.Drabefen.ridlee.util.WebServiceConstants;
import com.Drabefen.ridlee.webservice.ParameterConstants;
import com.Drabefen.ridlee.webservice.WebServiceClient;
import com.Drabefen.ridlee.webservice.WebServiceStatusPool;
import com.Drabefen.ridlee.webservice.bean.DivertServiceRequest;
import com.Drabefen.ridlee.webservice.bean.DivertServiceResponse;
import com.Drabefen.ridlee.webservice.bean.InitializeServiceResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.ArrayList;
import java.util.HashMap;

public class DivertActivity extends Activity {
	/**
	 * Toggle flags for the three divert conditions, kept in step with the button backgrounds
	 * (ontogg when true, offtog when false); populateData sets them, each click on the matching
	 * button inverts one, and submit reads all three.
	 */
	boolean ison_BSY = false;
	boolean ison_NORPLY = false;
	boolean ison_NOREACH = false;
	/**
	 * Built by onCreateDialog on the first showDialog(1) and cancelled by the response thread
	 * after the menu has been started.
	 */
	ProgressDialog progressDialog;
	/* Alert dialog if the network not found */
	android.app.AlertDialog.Builder alt_bld;
	/**
	 * Language code from preferences, "E" by default; onCreate uses the Arabic layout only for
	 * "A", while the dialogs and messages treat any value other than "E" as Arabic, so a stored
	 * "X" gives the English layout with Arabic messages.
	 */
	String lang;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Build the alert dialog if network is not connected */
		alt_bld = new AlertDialog.Builder(this);
		/* Get the privates */
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		lang = settings.getString("LANGUAGE", "E");
		if ("A".equals(lang)) {
			setContentView(R.layout.divert_ar);
			setArabicFont();
			alt_bld.setMessage("يرجى التحقق من  إتصالك  بالإنترنت").setPositiveButton(
					"إعادة", null);
		} else {
			setContentView(R.layout.divert);
			alt_bld.setMessage("Please check your Internet connection").setPositiveButton(
					"Retry", null);
		}
		/* Animation for entry */
		AnimationHelper.entryAnimation(R.id.relativeLayout1, this);
		/* Initialize & listen to the events */
		divertEventLiseners();
		/* Populate the divert */
		populateData();
	}

	/**
	 * The initialize-service bean and its response must already be in the pool, as neither is
	 * null-checked here. Each flag becomes true only when its value is exactly 1; any other value
	 * shows the off drawable.
	 */
	private void populateData() {
		/* Status 3: initialize service */
		WebServiceBean wsbean = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
		InitializeServiceResponse initResponse = (InitializeServiceResponse) wsbean
				.getResponse();

		/* Busy */
		Button onOffBusy = (Button) findViewById(R.id.bsy_ONOFF);
		if (initResponse.getDivertBusy() == 1) {
			onOffBusy.setBackgroundDrawable(getResources().getDrawable(R.drawable.ontogg));
			ison_BSY = true;
		} else {
			onOffBusy.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
			ison_BSY = false;
		}
		/* No-reply */
		Button onOffReply = (Button) findViewById(R.id.norply_ONOFF);
		if (initResponse.getDivertNoAnswer() == 1) {
			onOffReply.setBackgroundDrawable(getResources().getDrawable(R.drawable.ontogg));
			ison_NORPLY = true;
		} else {
			onOffReply.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
			ison_NORPLY = false;
		}
		/* No-reach */
		Button onOffReach = (Button) findViewById(R.id.noreach_ONOFF);
		if (initResponse.getDivertNoReach() == 1) {
			onOffReach.setBackgroundDrawable(getResources().getDrawable(R.drawable.ontogg));
			ison_NOREACH = true;
		} else {
			onOffReach.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
			ison_NOREACH = false;
		}
	}

	/**
	 * A single DivertListener serves all five buttons and tells them apart by view id.
	 */
	private void divertEventLiseners() {
		DivertListener listener = new DivertListener(this);

		Button onOffReach = (Button) findViewById(R.id.noreach_ONOFF);
		Button onOffBusy = (Button) findViewById(R.id.bsy_ONOFF);
		Button onOffReply = (Button) findViewById(R.id.norply_ONOFF);

		onOffReach.setOnClickListener(listener);
		onOffBusy.setOnClickListener(listener);
		onOffReply.setOnClickListener(listener);

		Button menuButton = (Button) findViewById(R.id.divert_menu_btn);
		menuButton.setOnClickListener(listener);

		Button enterButton = (Button) findViewById(R.id.divert_enter_btn);
		enterButton.setOnClickListener(listener);
	}

	/**
	 * Being an inner class, it reads and writes the outer activity's flags and calls its
	 * findViewById, getResources and finish; act is used only for the animations.
	 */
	private class DivertListener implements View.OnClickListener {
		Activity act;

		public DivertListener(Activity activity) {
			act = activity;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();

			Button onOffBusy = (Button) findViewById(R.id.bsy_ONOFF);
			Button onOffReach = (Button) findViewById(R.id.noreach_ONOFF);
			Button onOffReply = (Button) findViewById(R.id.norply_ONOFF);
			/* Event for On Off buttons */
			if (id == R.id.bsy_ONOFF) {
				if (ison_BSY == true) {
					onOffBusy.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
					ison_BSY = false;
				} else {
					onOffBusy.setBackgroundDrawable(getResources().getDrawable(R.drawable.ontogg));
					ison_BSY = true;
				}
			} else
				if (id == R.id.noreach_ONOFF) {
					if (ison_NOREACH == true) {
						onOffReach
								.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
						ison_NOREACH = false;
					} else {
						onOffReach
								.setBackgroundDrawable(getResources().getDrawable(R.drawable.ontogg));
						ison_NOREACH = true;
					}
				} else
					if (id == R.id.norply_ONOFF) {
						if (ison_NORPLY == true) {
							onOffReply.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.offtog));
							ison_NORPLY = false;
						} else {
							onOffReply.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.ontogg));
							ison_NORPLY = true;
						}
					} else
						if (id == R.id.divert_menu_btn) {
							/* Animation for exit of menu */
							AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
							/* Intent for Menu */
							Intent intent = new Intent();
							// Leaving through the menu button sends nothing, so any toggles made
							// here are dropped; the next visit reloads them from the cached
							// response.
							intent.setClass(v.getContext(), MenuActivity.class);
							startActivity(intent);
							finish();
						} else
							if (id == R.id.divert_enter_btn) {
								/* Animation for exit of menu */
								AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
								/* Check for network */
								boolean internetPresent = isOnline();
								// With no active network a Retry dialog appears; its button has no
								// listener, so it only closes the dialog and the user must press
								// Enter again.
								if (!internetPresent) {
									/* Show the alert message */
									AlertDialog alert = alt_bld.create();
									alert.show();
								} else {
									/* Call the divert webservice */
									submit(v);
								}
							}
		}

		/**
		 * Runs two background threads: one executes the WebServiceClient, the other joins it and
		 * then builds the intent for MenuActivity, so the UI thread never waits on the network.
		 */
		private void submit(final View v) {
			/* Call process dialogue */
			showDialog(1);
			final Intent intent = new Intent();
			/* Webservice input */
			SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
			// When no credentials are stored, the literal "0" is sent for each.
			String phnum = settings.getString("PHONE_NUMBER", "0");
			String password = settings.getString("PASSWORD", "0");

			/* Parameter keys: 4 phone number, 5 password, 7 busy, 9 no answer, 8 no reach */
			HashMap<Integer, Object> parameters = new HashMap<Integer, Object>();
			parameters.put(ParameterConstants.PHNUM, phnum);
			parameters.put(ParameterConstants.PASSWORD, password);
			// Flags become integer 1 or 0, e.g. busy on, no reply off, unreachable on gives
			// DIV_BUSY=1, DIV_NO_ANSWER=0, DIV_NO_REACH=1.
			if (ison_BSY == true)
				parameters.put(ParameterConstants.DIV_BUSY, 1);
			else
				parameters.put(ParameterConstants.DIV_BUSY, 0);
			if (ison_NORPLY == true)
				parameters.put(ParameterConstants.DIV_NO_ANSWER, 1);
			else
				parameters.put(ParameterConstants.DIV_NO_ANSWER, 0);
			if (ison_NOREACH == true)
				parameters.put(ParameterConstants.DIV_NO_REACH, 1);
			else
				parameters.put(ParameterConstants.DIV_NO_REACH, 0);
			/* Call the webservice (7: divert service) */
			final WebServiceClient serviceClient = new WebServiceClient(WebServiceConstants.DIVERT_SERVICE, parameters);
			final Thread thread = new Thread(serviceClient);
			thread.start();
			/* Webservice response */
			new Thread(new Runnable() {
				public void run() {
					try {
						// Blocks only this helper thread until the client finishes; if interrupted
						// it just logs and reads the pool anyway.
						thread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					StringBuilder errorMsg = new StringBuilder();
					int failCount = 0;
					String dispMsg = null;
					/* Get the divert response from pool */
					WebServiceBean wsBean = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.DIVERT_SERVICE);
					if (wsBean != null) {
						/* Status 1 means success */
						if (WebServiceConstants.FINISHED == wsBean.getStatus()) {
							DivertServiceResponse response = (DivertServiceResponse) wsBean
									.getResponse();

							DivertServiceRequest request = (DivertServiceRequest) wsBean
									.getRequest();

							int divStatBusySet = 0, divStatNoAnswerSet = 0, divStatNoReachSet = 0;

							// The baseline for comparison is the request held in the bean, not the
							// local flags; with no request all three stay 0.
							if (request != null) {
								/* Set values from request */
								divStatBusySet = request.getDivBusy();
								divStatNoAnswerSet = request.getDivNoAnswer();
								divStatNoReachSet = request.getDivNoReach();
							}

							ArrayList<String> failarr = new ArrayList<String>();
							if (response != null) {
								/* First check the response & set the value */
								String divStatBusy = response.getDivStatBusy();
								String divStatNoAnswer = response.getDivStatNoAnswer();
								String divStatNoReach = response.getDivStatNoReach();

								/*
								 * Get the initialize response. Retrieve value
								 * from there
								 */
								WebServiceBean wsbean = WebServiceStatusPool.getInstance()
										.getStatus(WebServiceConstants.INITIALIZE_SERVICE);
								InitializeServiceResponse initResponse = (InitializeServiceResponse) wsbean
										.getResponse();
								/* Set the values from response */
								if ("1".equals(divStatBusy)) {
									initResponse.setDivertBusy(1);
								} else {
									initResponse.setDivertBusy(0);
								}

								if ("1".equals(divStatNoAnswer)) {
									initResponse.setDivertNoAnswer(1);
								} else {
									initResponse.setDivertNoAnswer(0);
								}
								if ("1".equals(divStatNoReach)) {
									initResponse.setDivertNoReach(1);
								} else {
									initResponse.setDivertNoReach(0);
								}

								/* Check for unsuccessful settings */
								if (lang != null && !lang.equals("E")) {
									// A sent int is turned into text and compared with the
									// returned status, e.g. sent 1 and received "0" differ, so
									// that condition's label is added.
									if (!divStatBusy.equals("" + divStatBusySet)) {
										failarr.add("مشغول");
									}
									if (!divStatNoAnswer.equals("" + divStatNoAnswerSet)) {
										failarr.add("عدم الرد");
									}
									if (!divStatNoReach.equals("" + divStatNoReachSet)) {
										failarr.add("الجهاز مغلق");
									}
								} else {
									if (!divStatBusy.equals("" + divStatBusySet)) {
										failarr.add("Busy");
									}
									if (!divStatNoAnswer.equals("" + divStatNoAnswerSet)) {
										failarr.add("No Reply");
									}
									if (!divStatNoReach.equals("" + divStatNoReachSet)) {
										failarr.add("Un-reachable");
									}
								}
								/* Error message */
								failCount = failarr.size();
								if (failCount > 0) {
									for (int i = 0; i < failCount; i++) {
										errorMsg.append(failarr.get(i));
										if (i < failCount - 1)
											errorMsg.append(", ");
									}

									if (lang != null && !lang.equals("E")) {
										dispMsg = "ضبط التحويلات التالية لم يتم بنجاح: " + errorMsg.toString()
												+ " حاولا لاحقا";
									} else {
										dispMsg = "Unsuccessful setting for the following divert(s):"
												+ errorMsg.toString() + ". Try later ";
									}
								}
							}
						}
					}
					// A missing bean, a status other than 1 or a null response is a failed call,
					// which goes to the menu with SERVER_ERROR.
					if (failCount > 0) {
						/* Call menu activity with string */
						Bundle bundle = new Bundle();
						bundle.putString("DIVERT_ERROR", dispMsg);
						intent.putExtras(bundle);
					} else if (wsBean == null || WebServiceConstants.FINISHED != wsBean.getStatus() || wsBean.getResponse() == null) {
						if (lang != null && !lang.equals("E")) {
							intent.putExtra("SERVER_ERROR", "هناك مشكلة إتصال بالخدمه. يرجى المحاولة مرة أخرى");
						} else {
							intent.putExtra("SERVER_ERROR", "There was a problem contacting the server. Please try again");
						}
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("BLINK", "DIVERT");
						intent.putExtras(bundle);
					}
					/* Call menu activity */
					intent.setClass(v.getContext(), MenuActivity.class);
					startActivity(intent);
					progressDialog.cancel();
					finish();
				}
			}).start();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		/* Progress Dialog */
		progressDialog = new ProgressDialog(this);
		// The id is ignored, so every id gets the same progress dialog. Being cancelable, it can
		// be dismissed while the threads keep running and still move to the menu.
		if (lang != null && !lang.equals("E")) {
			progressDialog.setMessage("جاري الإتصال...");
		} else {
			progressDialog.setMessage("Loading...");
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		return progressDialog;
	}

	/**
	 * Must run after setContentView(divert_ar), since it looks up five labels of that layout to
	 * give them the bundled arial.ttf.
	 */
	private void setArabicFont() {
		Typeface font = Typeface.createFromAsset(getAssets(), "arial.ttf");

		TextView tv = (TextView) findViewById(R.id.divert_head_txt);
		tv.setTypeface(font);

		tv = (TextView) findViewById(R.id.divert_busy_txt);
		tv.setTypeface(font);

		tv = (TextView) findViewById(R.id.divert_no_reply_txt);
		tv.setTypeface(font);

		tv = (TextView) findViewById(R.id.divert_out_of_reach_txt);
		tv.setTypeface(font);

		tv = (TextView) findViewById(R.id.divert_head1_txt);
		tv.setTypeface(font);
	}

	/**
	 * Finishing on stop means any return to this screen goes through onCreate again and reloads
	 * the flags from the cached response.
	 */
	protected void onStop() {
		super.onStop();
		finish();
	}

	/**
	 * Back and Home never reach the default handling; other keys do. Back is replaced by an
	 * explicit jump to the menu.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			View v = findViewById(R.id.divert_menu_btn);
			Intent intent = new Intent();
			intent.setClass(v.getContext(), MenuActivity.class);
			startActivity(intent);
			finish();
		} else {
			if (keyCode == KeyEvent.KEYCODE_HOME) {
				finish();
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
	}

	/**
	 * True when an active network is connected or still connecting; with no active network
	 * getActiveNetworkInfo gives null and this returns false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
}
