/*
 * Lets the user step through an ordered chain of menu options with left and right arrows, then
 * send the chosen one to a server. The current option is stored in the InitializeServiceResponse
 * held by WebServiceStatusPool. populateData reads it on start, the arrow listener changes it in
 * place as the user steps, and submit sends it. onCreate must pick the layout and language before
 * populateData and menuOptEventListeners look up views by id. submit runs the request on one
 * thread while a second thread waits for it, then opens MenuActivity with either a BLINK flag or a
 * SERVER_ERROR message. This activity also reads a SERVER_ERROR extra from its own starting
 * intent.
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
import com.Drabefen.ridlee.util.Constants;
import com.Drabefen.ridlee.util.WebServiceConstants;
import com.Drabefen.ridlee.webservice.ParameterConstants;
import com.Drabefen.ridlee.webservice.WebServiceClient;
import com.Drabefen.ridlee.webservice.WebServiceStatusPool;
import com.Drabefen.ridlee.webservice.bean.InitializeServiceResponse;
import com.Drabefen.ridlee.webservice.bean.MenuServiceResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;

public class MenuOptionsActivity extends Activity {
	
	/**
	 * Built once in onCreate with the connection message and button label in the chosen language.
	 * The enter button reuses it to create a fresh dialog each time isOnline reports no
	 * connection; the button has a null listener, so pressing it only closes the dialog.
	 */
	AlertDialog.Builder alt_bld;
	
	/**
	 * "E" selects English; any other stored value selects the Arabic layout. After onCreate it is
	 * never null, which the later lang.equals calls rely on.
	 */
	String lang = "";
	
	/**
	 * Error text received through the SERVER_ERROR extra, usually set by the worker thread in
	 * submit on an earlier failure.
	 */
	private String servError;
	
	/**
	 * Created by onCreateDialog the first time submit calls showDialog(0), and cancelled by the
	 * worker thread once the request has ended.
	 */
	ProgressDialog progressDialog;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		alt_bld = new AlertDialog.Builder(this);
		
		// Set the language
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		// A missing preference falls back to "E", so a fresh install starts in English.
		lang = settings.getString("LANGUAGE", "E");
		if ((lang != null) && (!lang.equals("E"))) {
			this.setContentView(R.layout.menu_options_ar);
			setArabicFont();
			alt_bld.setMessage("يرجى التحقق من  إتصالك  بالإنترنت")
			.setPositiveButton("إعادة", null); 
		} else {
			// Only reached when lang is null or already "E", so this turns a null value into "E".
			lang = "E";
			this.setContentView(R.layout.menu_options);
			alt_bld.setMessage("Please check your Internet connection")
			.setPositiveButton("Retry", null); 
		}
		
		// Runs after setContentView because the animation targets relativeLayout1 from the layout
		// just set.
		AnimationHelper.entryAnimation(R.id.relativeLayout1, this);
		
		// check if any error occured
    	Bundle b = getIntent().getExtras();
    	// Extras exist only when the starting intent carried some; a plain launch skips the error
    	// dialog.
    	if (b!=null) {
    		servError = b.getString("SERVER_ERROR");
    		// A message that is empty or only whitespace is ignored, so no blank dialog appears.
    		if (servError!=null && servError.trim().length()>0) {
    			// display the error
        		AlertDialog.Builder errorBld = new AlertDialog.Builder(this);
        		// The Arabic button label is chosen only when lang is exactly "A". Any other
        		// non-"E" value gets the Arabic layout but the English "Continue" label.
        		if ("A".equals(lang)) {
        			errorBld.setMessage(servError)
    				.setPositiveButton("تابع", null);
        		} else {
        			errorBld.setMessage(servError)
    					.setPositiveButton("Continue", null);
        		}
        		errorBld.show();
    		}
    	}
		
    	// Must follow setContentView, because both calls find views in the current layout;
    	// populateData also sets the arrows' starting enabled state.
    	populateData();
    	menuOptEventListeners();
	}
	
	/**
	 * Colours the four notes and sets the mode text for the option stored in the pool. Yellow
	 * marks an active note and grey an inactive one. Yellow counts along the chain are A: 4, V_E:
	 * 2 (voicesms and otherinfo), E: 1 (otherinfo), V: 1 (voicesms), N: 0. The left arrow is
	 * disabled at A and the right at N, the two ends. An option value with no matching case leaves
	 * the layout as inflated. The pool must already hold an INITIALIZE_SERVICE entry.
	 */
	private void populateData() {
		// retrieve current menu status
		WebServiceBean wsbean = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
		InitializeServiceResponse initResponse = (InitializeServiceResponse)wsbean.getResponse();
		
		switch (initResponse.getMenuOption()) {
			case Constants.MENU_OPT_A:
				((TextView)findViewById(R.id.urgent_note)).setTextColor(getResources().getColor(R.color.YellowLetter));
				((TextView)findViewById(R.id.callback_note)).setTextColor(getResources().getColor(R.color.YellowLetter));
				((TextView)findViewById(R.id.voicesms_note)).setTextColor(getResources().getColor(R.color.YellowLetter));
				((TextView)findViewById(R.id.otherinfo_note)).setTextColor(getResources().getColor(R.color.YellowLetter));
				if (lang.equals("E")) {
					((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_A));
				} else {
					((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_A_a));
				}
				((Button)findViewById(R.id.menu_opt_left)).setEnabled(false);
				((Button)findViewById(R.id.menu_opt_left)).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left_off));
			break;
			case Constants.MENU_OPT_V_E:
				((TextView)findViewById(R.id.urgent_note)).setTextColor(getResources().getColor(R.color.grey_letter));
				((TextView)findViewById(R.id.callback_note)).setTextColor(getResources().getColor(R.color.grey_letter));
				((TextView)findViewById(R.id.voicesms_note)).setTextColor(getResources().getColor(R.color.YellowLetter));
				((TextView)findViewById(R.id.otherinfo_note)).setTextColor(getResources().getColor(R.color.YellowLetter));
				if (lang.equals("E")) {
					((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_V_E));
				} else {
					((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_V_E_a));
				}
			break;
			case Constants.MENU_OPT_E:
				((TextView)findViewById(R.id.urgent_note)).setTextColor(getResources().getColor(R.color.grey_letter));
				((TextView)findViewById(R.id.callback_note)).setTextColor(getResources().getColor(R.color.grey_letter));
				((TextView)findViewById(R.id.voicesms_note)).setTextColor(getResources().getColor(R.color.grey_letter));
				((TextView)findViewById(R.id.otherinfo_note)).setTextColor(getResources().getColor(R.color.YellowLetter));
				if (lang.equals("E")) {
					((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_E));
				} else {
					((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_E_a));
				}
			break;
			case Constants.MENU_OPT_V:
				((TextView)findViewById(R.id.urgent_note)).setTextColor(getResources().getColor(R.color.grey_letter));
				((TextView)findViewById(R.id.callback_note)).setTextColor(getResources().getColor(R.color.grey_letter));
				((TextView)findViewById(R.id.voicesms_note)).setTextColor(getResources().getColor(R.color.YellowLetter));
				((TextView)findViewById(R.id.otherinfo_note)).setTextColor(getResources().getColor(R.color.grey_letter));
				if (lang.equals("E")) {
					((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_V));
				} else {
					((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_V_a));
				}
			break;
			case Constants.MENU_OPT_N:
				((TextView)findViewById(R.id.urgent_note)).setTextColor(getResources().getColor(R.color.grey_letter));
				((TextView)findViewById(R.id.callback_note)).setTextColor(getResources().getColor(R.color.grey_letter));
				((TextView)findViewById(R.id.voicesms_note)).setTextColor(getResources().getColor(R.color.grey_letter));
				((TextView)findViewById(R.id.otherinfo_note)).setTextColor(getResources().getColor(R.color.grey_letter));
				if (lang.equals("E")) {
					((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_N));
				} else {
					((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_N_a));
				}
				((Button)findViewById(R.id.menu_opt_right)).setEnabled(false);
				((Button)findViewById(R.id.menu_opt_right)).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_right_off));
			break;
		}
	
	}
	
	/**
	 * One listener instance serves all four buttons and tells them apart by view id in onClick.
	 */
	private void menuOptEventListeners() {
		MenuOptionListener listener = new MenuOptionListener(this);
		
		Button leftArrow = (Button)findViewById(R.id.menu_opt_left);
		leftArrow.setOnClickListener(listener);
				
		Button rightArrow = (Button)findViewById(R.id.menu_opt_right);
		rightArrow.setOnClickListener(listener);
		
		Button menu = (Button)findViewById(R.id.menu_opt_menu_btn);
		menu.setOnClickListener(listener);
		
		Button enter = (Button)findViewById(R.id.menu_opt_enter_btn);
		enter.setOnClickListener(listener);
	}
	
	/**
	 * Sends the phone number, password and current option to the menu service. The outcome is read
	 * back from WebServiceStatusPool under MENU_SERVICE rather than returned, and the app then
	 * always moves on to MenuActivity.
	 */
	private void submit(final View v) {

		WebServiceBean wsbean = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
		InitializeServiceResponse initResponse = (InitializeServiceResponse)wsbean.getResponse();
		// Read before the request starts and captured as final so the worker thread sends and
		// stores the same value.
		final int menuOpt = initResponse.getMenuOption();

		// The first call creates the dialog through onCreateDialog; later calls reuse it.
		showDialog(0);
		
		//	Retrieve stored phone number and password using shared preferences
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		// Both values default to "0" when nothing has been stored under these keys.
		String phnum = settings.getString("PHONE_NUMBER", "0");
		String password = settings.getString("PASSWORD", "0");
		
		HashMap<Integer, Object> parameters = new HashMap<Integer, Object>();
		parameters.put(ParameterConstants.PHNUM, phnum);
		parameters.put(ParameterConstants.PASSWORD, password);
		// The option is sent as its decimal string, not as an Integer.
		parameters.put(ParameterConstants.MENU_OPTION, menuOpt+"");
		WebServiceClient wb = new WebServiceClient(WebServiceConstants.MENU_SERVICE, parameters);
		// WebServiceClient is a Runnable, so the request runs off the UI thread.
		final Thread t = new Thread(wb);
		
		t.start();
		
		// A second thread does the waiting, so join never blocks the UI thread.
		Thread thread = new Thread(new Runnable() {
	    	
	        public void run(){
	        	
        		try {
        			
        			// If interrupted, the wait ends early and the pool entry is read in whatever
        			// state it is in.
        			t.join();

        		} catch (InterruptedException e1) {
        			e1.printStackTrace();
        		}
	        	
				WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.MENU_SERVICE);

				Intent intent = new Intent();
	        	String dispMsg;
	        	// Three outcomes are possible. Finished with status "1" is success. Finished with
	        	// another status or a null response gives the "error updating" message. A missing
	        	// entry or an unfinished one gives the "problem contacting" message.
	        	if (wsb != null && WebServiceConstants.FINISHED == wsb.getStatus()) {
	        		
	        		MenuServiceResponse response = (MenuServiceResponse)wsb.getResponse();
		        	if (response != null) {
		        		
		        		String status = response.getStatus();
		           		if ("1".equals(status)) {
		           			
		           			// update the menu option pool
		    				WebServiceBean wsbean = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
		    				InitializeServiceResponse initRes = (InitializeServiceResponse)wsbean.getResponse();
		    				initRes.setMenuOption(menuOpt);
		           			
		           			// redirect to the menu activity
		            		Bundle b = new Bundle();
		            		// MenuActivity receives BLINK set to "MENUOPT" on success, instead of
		            		// SERVER_ERROR.
		            		String blinkValue = "MENUOPT";
		            		b.putString("BLINK", blinkValue);
		            		intent.putExtras(b);
		           		} else {
		           			Bundle b = new Bundle();
		           			
		    				if (lang.equals("E")) {
		    					dispMsg = "There was an error updating the server. Please try again";
		    				} else {
		    					dispMsg = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.";
		    				}
		           			b.putString("SERVER_ERROR", dispMsg);
		           			intent.putExtras(b);
		           		}
		        	} else {
		        		Bundle b = new Bundle();
		        		if (lang.equals("E")) {
		        			dispMsg = "There was an error updating the server. Please try again";
		        		} else {
		        			dispMsg = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.";
		        		}
		           		b.putString("SERVER_ERROR", dispMsg);
		       			intent.putExtras(b);
		        	}
		        	
	        	} else {
	        		
	        		Bundle b = new Bundle();
	        		if (lang.equals("E")) {
	        			dispMsg = "There was a problem contacting the server. Please try again";
	        		} else {
	        			dispMsg = "هناك مشكلة إتصال بالخدمه. يرجى المحاولة مرة أخرى";
	        		}
	           		b.putString("SERVER_ERROR", dispMsg);
	       			intent.putExtras(b);
	        	}
	        	
	        	// All three branches end here, so MenuActivity is opened whatever the outcome,
	        	// carrying exactly one of the two extras.
	        	intent.setClass(v.getContext(), MenuActivity.class);
	            startActivity(intent);
	            progressDialog.cancel();
	            // Finishing removes this screen, so returning to the options runs onCreate again
	            // with state reloaded from the pool.
	            finish();
	        }
	     });
		thread.start();
	}
	
	/**
	 * The id is ignored, so every showDialog call yields this one progress dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		progressDialog = new ProgressDialog(this);
		if ((lang != null) && (!lang.equals("E"))) {
			progressDialog.setMessage("جاري الإتصال...");
		} else {
			progressDialog.setMessage("Loading...");
		}    
	    progressDialog.setIndeterminate(true);
	    // The user can dismiss the dialog, but the request and the worker thread keep running and
	    // still open MenuActivity.
	    progressDialog.setCancelable(true);
	    return progressDialog;
	}
	
	/**
	 * The activity finishes whenever it stops being visible, so it is always rebuilt from onCreate
	 * and the pooled option.
	 */
	protected void onStop() {
     	super.onStop();
     	this.finish();
     	
    }
	
	/**
	 * Back goes explicitly to MenuActivity instead of the previous back-stack entry. The menu
	 * button's view is used only to get a Context for the intent.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			View menuButton = findViewById(R.id.menu_opt_menu_btn);
			Intent intent = new Intent();
			intent.setClass(menuButton.getContext(), MenuActivity.class);
			startActivity(intent);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.finish();
		}
		// Back and Home are consumed here; other keys go on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Loads arial.ttf from the app assets and applies it to the header, the four notes and the
	 * mode text. It is called only after the Arabic layout is set, since these ids are looked up
	 * there.
	 */
	private void setArabicFont() {
		Typeface arabicFont = Typeface.createFromAsset(getAssets(),"arial.ttf");
		((TextView)findViewById(R.id.menu_options_head)).setTypeface(arabicFont);
		((TextView)findViewById(R.id.urgent_note)).setTypeface(arabicFont);
		((TextView)findViewById(R.id.callback_note)).setTypeface(arabicFont);
		((TextView)findViewById(R.id.voicesms_note)).setTypeface(arabicFont);
		((TextView)findViewById(R.id.otherinfo_note)).setTypeface(arabicFont);
		((TextView)findViewById(R.id.menu_options_mode)).setTypeface(arabicFont);
	}
	
	/**
	 * Returns false when there is no active network, because getActiveNetworkInfo then returns
	 * null. A network that is still connecting counts as online.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	/**
	 * Handles the arrows, the menu button and the enter button. act is kept for
	 * AnimationHelper.exitAnimation.
	 */
	private class MenuOptionListener implements View.OnClickListener {
		Activity act;
		
		public MenuOptionListener(Activity menuOptionsActivity) {
			act = menuOptionsActivity;
		}

		/**
		 * Each arrow moves one step along A ↔ V_E ↔ E ↔ V ↔ N. Only the views that differ between
		 * neighbouring states are updated, so the result matches what populateData draws for the
		 * new option. For example, right from V_E sets E and greys voicesms_note while
		 * otherinfo_note stays yellow. A left press at A and a right press at N have no case and
		 * change nothing.
		 */
		public void onClick(View v) {
			int id = v.getId();
			WebServiceBean wsbean;
	    	InitializeServiceResponse initResponse;
	    	
	    	switch (id) {
	    	case R.id.menu_opt_left:
	    	case R.id.menu_opt_right:
	    		
		    	// retrieve current menu status
				wsbean = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
				initResponse = (InitializeServiceResponse)wsbean.getResponse();
				
				// setMenuOption writes into the shared pool object, so the new option persists
				// even if the user leaves without submitting.
				switch (initResponse.getMenuOption()) {
					case Constants.MENU_OPT_A:
						// At A only right applies: urgent and callback turn grey, leaving the two
						// yellow notes of V_E, and the left arrow is re-enabled.
						if (id == R.id.menu_opt_right) {
							initResponse.setMenuOption(Constants.MENU_OPT_V_E);
							if (lang.equals("E")) {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_V_E));
							} else {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_V_E_a));
							}
							((TextView)findViewById(R.id.urgent_note)).setTextColor(getResources().getColor(R.color.grey_letter));
							((TextView)findViewById(R.id.callback_note)).setTextColor(getResources().getColor(R.color.grey_letter));
							((Button)findViewById(R.id.menu_opt_left)).setEnabled(true);
							((Button)findViewById(R.id.menu_opt_left)).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
						}
					break;
					case Constants.MENU_OPT_V_E:
						// Left returns to A by restoring urgent and callback to yellow and
						// disabling the left arrow. Right goes to E by greying voicesms, which
						// leaves only otherinfo yellow.
						if (id == R.id.menu_opt_left) {
							((TextView)findViewById(R.id.urgent_note)).setTextColor(getResources().getColor(R.color.YellowLetter));
							((TextView)findViewById(R.id.callback_note)).setTextColor(getResources().getColor(R.color.YellowLetter));
							initResponse.setMenuOption(Constants.MENU_OPT_A);
							if (lang.equals("E")) {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_A));
							} else {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_A_a));
							}
							((Button)findViewById(R.id.menu_opt_left)).setEnabled(false);
							((Button)findViewById(R.id.menu_opt_left)).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left_off));
						} else if (id == R.id.menu_opt_right) {
							initResponse.setMenuOption(Constants.MENU_OPT_E);
							((TextView)findViewById(R.id.voicesms_note)).setTextColor(getResources().getColor(R.color.grey_letter));
							if (lang.equals("E")) {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_E));
							} else {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_E_a));
							}
						}
					break;
					case Constants.MENU_OPT_E:
						// Left back to V_E makes voicesms yellow again. Right to V swaps the
						// single yellow note from otherinfo to voicesms.
						if (id == R.id.menu_opt_left) {
							((TextView)findViewById(R.id.voicesms_note)).setTextColor(getResources().getColor(R.color.YellowLetter));
							initResponse.setMenuOption(Constants.MENU_OPT_V_E);
							if (lang.equals("E")) {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_V_E));
							} else {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_V_E_a));
							}
						} else if (id == R.id.menu_opt_right) {
							initResponse.setMenuOption(Constants.MENU_OPT_V);
							if (lang.equals("E")) {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_V));
							} else {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_V_a));
							}
							((TextView)findViewById(R.id.voicesms_note)).setTextColor(getResources().getColor(R.color.YellowLetter));
							((TextView)findViewById(R.id.otherinfo_note)).setTextColor(getResources().getColor(R.color.grey_letter));
						}
					break;
					case Constants.MENU_OPT_V:
						// Left to E swaps the yellow note back to otherinfo. Right to N greys
						// voicesms so no note is yellow and disables the right arrow at the end of
						// the chain.
						if (id == R.id.menu_opt_left) {
							((TextView)findViewById(R.id.voicesms_note)).setTextColor(getResources().getColor(R.color.grey_letter));
							((TextView)findViewById(R.id.otherinfo_note)).setTextColor(getResources().getColor(R.color.YellowLetter));
							initResponse.setMenuOption(Constants.MENU_OPT_E);
							if (lang.equals("E")) {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_E));
							} else {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_E_a));
							}
						} else if (id == R.id.menu_opt_right) {
							initResponse.setMenuOption(Constants.MENU_OPT_N);
							((TextView)findViewById(R.id.voicesms_note)).setTextColor(getResources().getColor(R.color.grey_letter));
							if (lang.equals("E")) {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_N));
							} else {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_N_a));
							}
							((Button)findViewById(R.id.menu_opt_right)).setEnabled(false);
							((Button)findViewById(R.id.menu_opt_right)).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_right_off));
						}
					break;
					case Constants.MENU_OPT_N:
						// Left from N makes voicesms yellow again and re-enables the right arrow
						// that was disabled on reaching N.
						if (id == R.id.menu_opt_left) {
							((TextView)findViewById(R.id.voicesms_note)).setTextColor(getResources().getColor(R.color.YellowLetter));
							initResponse.setMenuOption(Constants.MENU_OPT_V);
							if (lang.equals("E")) {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_V));
							} else {
								((TextView)findViewById(R.id.menu_options_mode)).setText(getResources().getString(R.string.menu_mode_V_a));
							}
							((Button)findViewById(R.id.menu_opt_right)).setEnabled(true);
							((Button)findViewById(R.id.menu_opt_right)).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_right));
						}
					break;
				}
	    		
	    	break;
	    	// Leaves for MenuActivity without contacting the server. Any option changed with the
	    	// arrows stays in the pool.
	    	case R.id.menu_opt_menu_btn:
	    		AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
	    		
	    		Intent intent = new Intent();
                intent.setClass(v.getContext(), MenuActivity.class);
                startActivity(intent);
                finish();
	    	break;
	    	case R.id.menu_opt_enter_btn:
	    		// The exit animation starts before the connectivity check, so it also plays when
	    		// the offline dialog is shown.
	    		AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
	    		
	    		boolean internetPresent = isOnline();
	    		if (internetPresent == false) {

	    			// Display for an internet connection check dialog box
	    			AlertDialog alert = alt_bld.create();
	    			alert.show();
	    		} else {
	    			// Proceed with the submit function
	    			submit(v);
	    		}
	    		
	    		
	    	break;
	    	}
		}
	}
}
