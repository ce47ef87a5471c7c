/*
 * Shows a language choice screen whose layout, alert texts and heading font follow the "LANGUAGE"
 * value stored in the "PRIVATE_DATA" preferences: "A" gives Arabic, and any other value gives
 * English. A click on the English or Arabic button sends the stored phone number, password and
 * chosen code to the language web service on one thread. A second thread waits for that one, reads
 * the result from WebServiceStatusPool, and on status "1" updates the cached initialize response
 * and the stored preference. Either way it then opens MenuActivity, passing "BLINK" on success or
 * a "SERVER_ERROR" message otherwise, and closes this screen. A "SERVER_ERROR" extra in the
 * starting intent is shown in an alert.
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
import com.Drabefen.ridlee.webservice.bean.InitializeServiceResponse;
import com.Drabefen.ridlee.webservice.bean.LanguageServiceResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;

public class LanguageActivity extends Activity {
/**
 * Builder for the alert shown at start. It is replaced by a new builder when a server error
 * arrives.
 */
AlertDialog.Builder alt_bld ;
ProgressDialog progressDialog;
/**
 * Language code read in onCreate. The background threads and onCreateDialog choose their message
 * text from it, and it is set before any button can be clicked.
 */
String lang;
private String servError;
/**
 * Connectivity result captured once in onCreate.
 */
boolean  internetPresent=false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 alt_bld = new AlertDialog.Builder(this);
		 internetPresent = isOnline();
		
		
			
			SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		// "E" is the default when no language was ever stored, so a first launch shows the English
		// layout.
		lang = settings.getString("LANGUAGE", "E");
			
		
		// Only the exact code "A" selects Arabic. Any other stored value falls through to the
		// English layout and texts.
		if("A".equals(lang)){
			setContentView(R.layout.language_ar);
			alt_bld.setMessage("يرجى التحقق من  إتصالك  بالإنترنت").setPositiveButton("إعادة", null);
			// This must come after setContentView, because setArabicFont looks up the heading view
			// in the Arabic layout.
			setArabicFont();
		}else{
			alt_bld.setMessage("Please check your Internet connection").setPositiveButton("Retry", null);
			setContentView(R.layout.language);
		}
		


		// Runs after setContentView so that the root layout id can be found.
		AnimationHelper.entryAnimation(R.id.relativeLayout1, this);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			 this.servError = b.getString("SERVER_ERROR");
			// Null, empty or whitespace-only error text shows no alert.
			if (this.servError != null
					&& this.servError.trim().length() >0) {
				// A fresh builder, so the connection message set above is not reused and the error
				// gets its own message and button.
				alt_bld = new AlertDialog.Builder(this);
				
				if("A".equals(lang)){
					alt_bld.setMessage(this.servError).setPositiveButton(
							"تابع", null);
				}else{
					alt_bld.setMessage(this.servError).setPositiveButton(
							"Continue", null);
				}
			
				alt_bld.show();
			}
		}
		
	
		langEventLiseners();
	}

	/**
	 * One shared listener handles all three buttons and dispatches by view id.
	 */
	private void  langEventLiseners() {
		LanguageListener listener= new LanguageListener(this);
		Button englishButton = (Button) findViewById(R.id.lang_eng_btn);
		englishButton.setOnClickListener(listener);
		
		Button arabicButton = (Button) findViewById(R.id.lang_arb_btn);
		arabicButton.setOnClickListener(listener);
		
		Button menuButton = (Button) findViewById(R.id.lang_menu_btn);
		menuButton.setOnClickListener(listener);
	}
	
	

	/**
	 * Called by the listener for the English button. Dialog id 1 is shown before any work starts,
	 * so onCreateDialog has already assigned progressDialog by the time the waiting thread cancels
	 * it. Stored credentials default to "0" when absent.
	 */
	public void submitEnglish(final View v) {
		showDialog(1);
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);

		String phnum = settings.getString("PHONE_NUMBER", "0");
		String password = settings.getString("PASSWORD", "0");

		HashMap<Integer, Object> parameters = new HashMap<Integer, Object>();
		parameters.put(ParameterConstants.PHNUM, phnum);
		parameters.put(ParameterConstants.PASSWORD, password);
		parameters.put(ParameterConstants.LANG, "E");
		// After join returns, the waiting thread below reads the outcome from WebServiceStatusPool
		// under the same LANGUAGE_SERVICE key.
		WebServiceClient wb = new WebServiceClient(WebServiceConstants.LANGUAGE_SERVICE,
				parameters);
		// send wb to the web service thread
		final Thread thread = new Thread(wb);
		thread.start();

		// The second thread blocks on join so the UI thread never waits. If it is interrupted, it
		// prints the trace and still reads whatever status the pool holds.
		Thread thr = new Thread(new Runnable() {
			public void run() {
				try {
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				WebServiceBean wsb = WebServiceStatusPool.getInstance()
						.getStatus(WebServiceConstants.LANGUAGE_SERVICE);
				Intent intent = new Intent();

				// There are four outcomes. A missing entry or a status other than FINISHED gives
				// the "contacting the server" message. FINISHED with a null response, or with a
				// status other than "1", gives the "updating the server" message. Status "1" is
				// success.
				if (wsb != null) {
					if (WebServiceConstants.FINISHED == wsb
							.getStatus()) {
						
						LanguageServiceResponse response = (LanguageServiceResponse) wsb
								.getResponse();
						if (response != null) {
							String status = response.getStatus();

							// Comparing from the literal also treats a null status as a failure
							// instead of throwing.
							if ("1".equals(status)) {
								// languageUpdatedSuccessfuly
								WebServiceBean wsbean = WebServiceStatusPool
										.getInstance()
										.getStatus(WebServiceConstants.INITIALIZE_SERVICE);
								// The cached INITIALIZE_SERVICE response is changed in place so it
								// matches the new language.
								InitializeServiceResponse resp = (InitializeServiceResponse) wsbean
										.getResponse();
								resp.setLanguage("E");
								SharedPreferences settings = getSharedPreferences(
										"PRIVATE_DATA", 0);
								SharedPreferences.Editor editor = settings
										.edit();
								editor.putString("LANGUAGE", "E");
								// commit writes synchronously, so the preference is stored before
								// MenuActivity starts.
								editor.commit();
								Bundle bundle = new Bundle();
								// On success the intent carries BLINK=LANGUAGE. Every other branch
								// puts SERVER_ERROR instead, so exactly one of the two keys is
								// set.
								bundle.putString("BLINK", "LANGUAGE");
								intent.putExtras(bundle);
							} else {
								// there was an error updating the server
								Bundle bundle = new Bundle();
								String dispMsg = "";
								// The error text follows lang, the screen's current language, not
								// the language just chosen.
								if(lang.equals("E")){
									dispMsg="There was an error updating the server. Please try again";
								}else{
									dispMsg = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.";
								}
								bundle.putString("SERVER_ERROR",dispMsg);
								intent.putExtras(bundle);
							}
						} else {
							// there was an error updating the server
							Bundle bundle = new Bundle();
							String dispMsg="";
							if(lang.equals("E")){
								dispMsg="There was an error updating the server. Please try again";
							}else{
								dispMsg = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.";
							}
							bundle.putString("SERVER_ERROR",dispMsg);
							intent.putExtras(bundle);
						}

					} else {
						Bundle bundle = new Bundle();
						String dispMsg="";
						if(lang.equals("E")){
							dispMsg = "There was a problem contacting the server. Please try again";
						}else{
							 dispMsg = "هناك مشكلة إتصال بالخدمه. يرجى المحاولة مرة أخرى";
						}
						bundle.putString("SERVER_ERROR",dispMsg);
						intent.putExtras(bundle);
					}
				} else {
					Bundle bundle = new Bundle();
					String dispMsg = "";
					if(lang.equals("E")){
						dispMsg = "There was a problem contacting the server. Please try again";
					}else{
						 dispMsg = "هناك مشكلة إتصال بالخدمه. يرجى المحاولة مرة أخرى";
					}
					bundle.putString("SERVER_ERROR",dispMsg);
					intent.putExtras(bundle);
				}

				// Every branch reaches this point, so MenuActivity opens and this screen closes
				// whatever the outcome.
				intent.setClass(v.getContext(), MenuActivity.class);
				startActivity(intent);
				progressDialog.cancel();
				finish();
			}
		});
		thr.start();
	}

	/**
	 * Same flow as submitEnglish but with code "A". On success it stores "A" in both the cached
	 * response and the preference.
	 */
	public void submitArabic(final View v) {
		showDialog(1);
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);

		String phnum = settings.getString("PHONE_NUMBER", "0");
		String password = settings.getString("PASSWORD", "0");

		HashMap<Integer, Object> parameters = new HashMap<Integer, Object>();
		parameters.put(ParameterConstants.PHNUM, phnum);
		parameters.put(ParameterConstants.PASSWORD, password);
		parameters.put(ParameterConstants.LANG, "A");
		WebServiceClient wb = new WebServiceClient(WebServiceConstants.LANGUAGE_SERVICE,
				parameters);
		// send wb to the web service thread
		
		final Thread thread = new Thread(wb);
		thread.start();

		Thread thr = new Thread(new Runnable() {
			public void run() {
				try {
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				WebServiceBean wsb = WebServiceStatusPool.getInstance()
						.getStatus(WebServiceConstants.LANGUAGE_SERVICE);
				// Shared by all failure branches here. Each branch assigns it before putting it in
				// the bundle.
				String dispMsg="";
				if (wsb != null) {
					if (WebServiceConstants.FINISHED == wsb
							.getStatus()) {
						LanguageServiceResponse response = (LanguageServiceResponse) wsb
								.getResponse();
						if (response != null) {

							String status = response.getStatus();

							if ("1".equals(status)) {
								// languageUpdatedSuccessfuly
								WebServiceBean wsbean = WebServiceStatusPool
										.getInstance()
										.getStatus(WebServiceConstants.INITIALIZE_SERVICE);
								InitializeServiceResponse resp = (InitializeServiceResponse) wsbean
										.getResponse();
								resp.setLanguage("A");
								SharedPreferences settings = getSharedPreferences(
										"PRIVATE_DATA", 0);
								SharedPreferences.Editor editor = settings
										.edit();
								editor.putString("LANGUAGE", "A");
								editor.commit();
								Bundle bundle = new Bundle();
								bundle.putString("BLINK", "LANGUAGE");
								intent.putExtras(bundle);
							} else {
								// there was an error updating the server
								Bundle bundle = new Bundle();
								
								if(lang.equals("E")){
									dispMsg="There was an error updating the server. Please try again";
								}else{
									dispMsg = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.";
								}
								bundle.putString("SERVER_ERROR",dispMsg);
								intent.putExtras(bundle);
							}
						} else {
							Bundle bundle = new Bundle();
							if(lang.equals("E")){
								dispMsg="There was an error updating the server. Please try again";
							}else{
								dispMsg = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.";
							}
							bundle.putString("SERVER_ERROR",dispMsg);
							intent.putExtras(bundle);
						}

					} else {
						Bundle bundle = new Bundle();
						if(lang.equals("E")){
							dispMsg = "There was a problem contacting the server. Please try again";
						}else{
							 dispMsg = "هناك مشكلة إتصال بالخدمه. يرجى المحاولة مرة أخرى";
						}
						bundle.putString("SERVER_ERROR",dispMsg );
						intent.putExtras(bundle);
					}
					
				}else {
					Bundle bundle = new Bundle();
					if(lang.equals("E")){
						dispMsg = "There was a problem contacting the server. Please try again";
					}else{
						 dispMsg = "هناك مشكلة إتصال بالخدمه. يرجى المحاولة مرة أخرى";
					}
					bundle.putString("SERVER_ERROR",dispMsg );
					intent.putExtras(bundle);
				}

				intent.setClass(v.getContext(), MenuActivity.class);
				startActivity(intent);
				progressDialog.cancel();
				finish();
			}
		});
		
		thr.start();
	}

	/**
	 * Builds the same spinner for any id, and only id 1 is requested. Through showDialog, Android
	 * keeps the dialog per id after the first call, so its text reflects lang at first creation.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		progressDialog = new ProgressDialog(this);
		// A null lang or "E" gives the English text. Any other code gives the Arabic text.
		if(lang!=null&&!lang.equals("E")){
			progressDialog.setMessage("جاري الإتصال...");
		}else{
			progressDialog.setMessage("Loading...");
		}
		progressDialog.setIndeterminate(true);
		// The user can dismiss the spinner, but the request threads keep running and still open
		// MenuActivity.
		progressDialog.setCancelable(true);
		return progressDialog;
	}

	/**
	 * Loads arial.ttf from assets for the heading. It is called only when lang is "A".
	 */
	private void setArabicFont() {
		Typeface arabicFont = Typeface.createFromAsset(getAssets(),
				"arial.ttf");
		TextView text = (TextView) findViewById(R.id.lang_head_txt);
		text.setTypeface(arabicFont);
		
	}
	/**
	 * Finishing on stop keeps this screen out of the back stack once hidden, so coming back needs
	 * a new start.
	 */
	@Override
	protected void onStop() {
	  super.onStop();
	  finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MenuActivity instead of returning to the previous screen. Back and Home are
		// consumed, and other keys go on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Button menuButton = (Button) findViewById(R.id.lang_menu_btn);
			Intent intent = new Intent();
			intent.setClass(menuButton.getContext(), MenuActivity.class);
			startActivity(intent);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns true while an active network is connected or connecting, and false when there is no
	 * active network.
	 */
	public boolean isOnline() {
		ConnectivityManager cm =
		        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		        return true;
		    }
		    return false;
		}
	
	
	
/**
 * Holds the activity only for the exit animation. The submit methods and startActivity run on the
 * outer instance.
 */
private class LanguageListener  implements View.OnClickListener {
			
		Activity act;	
		
		public LanguageListener(Activity ac) {
			act = ac;
		}

		public void onClick(View v) {
			int id = v.getId();
			// The exit animation runs before each of the three actions, the server requests
			// included.
			AnimationHelper.exitAnimation(R.id.relativeLayout1,act);
			// Any other id does nothing beyond the animation.
			if (id == R.id.lang_eng_btn) {
				submitEnglish(v);
						
			}else if (id == R.id.lang_arb_btn) {
				submitArabic(v);
				
			}else if (id == R.id.lang_menu_btn) {
			
				Intent intent = new Intent();
				intent.setClass(v.getContext() , MenuActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}


}
