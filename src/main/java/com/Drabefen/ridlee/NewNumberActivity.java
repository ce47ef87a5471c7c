/*
 * Lets the user view and submit a new number, in English or Arabic according to the stored
 * LANGUAGE preference. onCreate picks the layout and validation message, shows any SERVER_ERROR
 * passed in the launching intent, wires the two buttons and fills the field from the cached
 * initialize-service response. Enter validates the field and calls submit. submit runs the
 * new-number web service on one thread and waits for it on a second, then opens MenuActivity with
 * a BLINK extra, a SERVER_ERROR message or no extra at all. Menu, Back and onStop all finish this
 * activity, so it is not resumed later.
 */
package com.Drabefen.ridlee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.Drabefen.ridlee.webservice.bean.NewNumberServiceResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;

/**
 * Activity class for new number 
 */
public class NewNumberActivity extends Activity
{	 
	/**
	 * Prebuilt validation dialog; onCreate sets its message and button in the chosen language, and
	 * it is reused on each rejected Enter.
	 */
	AlertDialog.Builder alt_bld=null;
	/**
	 * Language code from preferences, defaulting to "E"; the submit thread and onCreateDialog also
	 * read it to choose message text.
	 */
	String lang;
	 private String servError;
	/**
	 * Assigned by onCreateDialog when showDialog(1) runs, and cancelled by the submit thread after
	 * the web call ends.
	 */
	ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alt_bld = new AlertDialog.Builder(this);
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		lang = settings.getString("LANGUAGE", "E");
		// Only the exact value "A" selects the Arabic layout; any other value, including the
		// default "E", uses the English one.
		if("A".equals(lang))
		{
		 setContentView(R.layout.new_number_ar);
		 alt_bld.setMessage("يجب إدخال رقم صالح").setPositiveButton("تابع", null);
		 // Must follow setContentView, since it looks up the header and number views in the Arabic
		 // layout.
		 setArabicFont();
		}
		else
		{
			setContentView(R.layout.new_number);
			alt_bld.setMessage("You must enter a valid number").setPositiveButton("Continue", null) ;
		}
		AnimationHelper.entryAnimation(R.id.relativeLayout1, this);
		Bundle b = getIntent().getExtras();
        
        // A non-blank SERVER_ERROR extra comes from submit() relaunching via MenuActivity paths.
        // It is shown at once in a dialog of its own, with the same button label as the language.
        if (b != null) {
            servError = b.getString("SERVER_ERROR");
            if(servError!= null && servError.trim().length()>0)
            {
            	AlertDialog.Builder errorBld = new AlertDialog.Builder(this);
            	if("A".equals(lang))
            	{
            		  errorBld.setMessage(servError).setPositiveButton("تابع", null);
            	}
            	else
            	{
            		   errorBld.setMessage(servError).setPositiveButton("Continue", null);
            	}
            	errorBld.show();
            }
            
        }
		// Both calls look up views, so they need the layout set above.
		newNumEventLiseners();
		populateData();
		}
	
	/**
	 *  Method to populate data while accesing this page
	 */
	private void populateData()
	{
		// Reads the response cached by the initialize service; submit writes the new number back
		// into this same object on success.
		WebServiceBean wsbean  = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
		InitializeServiceResponse initResponse = (InitializeServiceResponse)wsbean.getResponse();
		TextView numbertxt = (TextView)findViewById(R.id.new_num_txt);
		// "0" is what submit sends for no number, so it is shown as blank: submitting an empty
		// field stores "0", and the next visit shows an empty field.
		if(null == initResponse.getNewNumber() || initResponse.getNewNumber().length() <= 0 || initResponse.getNewNumber().equals("0"))
		{
			numbertxt.setText("");
			
		}else 
		{
			numbertxt.setText(initResponse.getNewNumber());
			// A real number is shown in the normal letter colour; a rejected entry turns this text
			// red.
			numbertxt.setTextColor(getResources().getColor(R.color.black_letter));
		}
	}
	
	/**
	 *  Method to register Eventlisteners
	 */
	private void newNumEventLiseners()
	{
		// One listener serves both buttons and tells them apart by view id.
		NewNumberListener listener = new NewNumberListener(this);
		Button menuButton = (Button)findViewById(R.id.new_num_menu_btn);
		menuButton.setOnClickListener(listener);
		Button enterButton = (Button)findViewById(R.id.new_num_enter_btn);
		enterButton.setOnClickListener(listener);
	}
	
	/**
	 * private class to handle the event listeners
	 */
	private class NewNumberListener implements View.OnClickListener
	{
		Activity act;
		public NewNumberListener(Activity newNumberActivity) {
			act = newNumberActivity;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
			if(id == R.id.new_num_menu_btn)
			{
				Intent intent = new Intent();
	 			intent.setClass(v.getContext(), MenuActivity.class);
	 			startActivity(intent);
	 			// Finishing keeps this screen off the back stack once the menu is shown.
	 			finish();
			}
			else if(id == R.id.new_num_enter_btn)
			{
				TextView textView = (TextView)findViewById(R.id.new_num_txt);
				// Examples under the rule below: "" submits, "91234567" submits, while "9123456"
				// (seven characters) and "81234567" show the dialog.
				String number =textView.getText().toString().trim();
				// An empty number or an 8-digit number starting with 9 is accepted
				if ((number == null || number.trim().length() == 0) || (number.startsWith("9") && (number.trim().length() == 8 )))
				{
					submit(v);
				}
				else
				{
					// alt_bld holds the validation message set in onCreate.
					AlertDialog alert = alt_bld.create();
					alert.setIcon(R.drawable.icon);
					alert.show();
					// Marks the rejected entry in red.
					textView.setTextColor(Color.RED);
				}
			}
		}
	}
	
	/**
	 * Private method to server the submit button event on the form
	 * @param v
	 */
	private void submit(View v)
	{
		// showDialog(1) has onCreateDialog build progressDialog, which the waiting thread below
		// cancels, so it must come before that thread starts.
		showDialog(1);
			TextView textView = (TextView)findViewById(R.id.new_num_txt);
			String number =textView.getText().toString().trim();
			// Empty input, or input equal to the hint string, is sent as "0", the value
			// populateData treats as no number.
			if (number == null || number.trim().length() == 0 || number.equals(getResources().getString(R.string.new_number_hint)))
			{
				number ="0";
			}			
			
			// Copied into a final local so the anonymous thread can store it in the cached
			// response.
			final String newNumber = number;
			SharedPreferences settings 	= 	getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		    // Credentials come from the same preferences file as the language; "0" is sent for a
		    // missing key.
		    String phnum 				= 	settings.getString("PHONE_NUMBER", "0");
		    String password 			= 	settings.getString("PASSWORD", "0");
		    HashMap <Integer,Object> parameters = new HashMap<Integer,Object>();
			parameters.put(ParameterConstants.PHNUM,phnum);
			parameters.put(ParameterConstants.PASSWORD,password);
			parameters.put(ParameterConstants.NEW_NUM,number);
			// The client runs on its own thread; its outcome is read back from
			// WebServiceStatusPool under NEW_NUMBER_SERVICE, not from the client object.
			final WebServiceClient wb = new WebServiceClient(WebServiceConstants.NEW_NUMBER_SERVICE,parameters);
			final Thread thread = new Thread(wb);
			thread.start();
			final View v1 = v;
			// A second thread blocks on join so the UI thread is not held while the call runs;
			// everything after join runs off the UI thread.
			new Thread(new Runnable() {
				public void run() {
					try {
			   // If interrupted, the stack trace is printed and the status is read anyway.
			   thread.join(); 
					
					} catch (InterruptedException e1) {
						e1.printStackTrace();
				
					}
					WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.NEW_NUMBER_SERVICE);
				
					Intent intent = new Intent();
					// Only a FINISHED status counts as a reply; a missing bean or any other status
					// takes the "problem contacting the server" branch.
					if(wsb!= null && WebServiceConstants.FINISHED == wsb.getStatus())
					{
						NewNumberServiceResponse response = (NewNumberServiceResponse)wsb.getResponse();
						// A FINISHED bean with a null response falls through with no extras, so
						// MenuActivity opens with neither BLINK nor SERVER_ERROR.
						if(response != null)
						{
							String status = response.getStatus(); 
							if ("1".equals(status))
							{
								WebServiceBean wsbean  = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
								InitializeServiceResponse initResponse = (InitializeServiceResponse)wsbean.getResponse();
								// Updates the shared cached response so populateData shows the new
								// number the next time this screen opens.
								initResponse.setNewNumber(newNumber);
								Bundle b = new Bundle();
								String blinkMsg = "NEWNUMB";
						        // BLINK "NEWNUMB" is the success marker passed to MenuActivity.
						        b.putString("BLINK", blinkMsg);
						        intent.putExtras(b);
							}
							else
							{
								Bundle b = new Bundle();
								String dispMsg ; 
								
									// Here only "E" picks English; every other code gets the
									// Arabic text.
									if(lang.equals("E"))
									{
										dispMsg = "There was an error updating the server. Please try again"; 
									}
									else
									{
										dispMsg = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.";	
									}
								b.putString("SERVER_ERROR", dispMsg);
						        intent.putExtras(b);
							}
						}
					}					
					else 
					{
						Bundle b = new Bundle();
						String dispMsg ;
						if(lang.equals("E"))
						{
							dispMsg = "There was a problem contacting the server. Please try again"; 
						}
						else
						{
							dispMsg = "هناك مشكلة إتصال بالخدمه. يرجى المحاولة مرة أخرى";
						}
				        b.putString("SERVER_ERROR", dispMsg);
				        intent.putExtras(b);
					}
					
					// Every path ends here: MenuActivity opens with whatever extras were set, the
					// progress dialog is cancelled and this activity finishes.
					intent.setClass(v1.getContext(), MenuActivity.class);
					startActivity(intent);
					progressDialog.cancel();
					finish();
				}
			}).start();
			
			}
	
	/** 
	 *  Method to handle the progress dialog event
	 */

	@Override
	protected Dialog onCreateDialog(int id) {
		progressDialog = new ProgressDialog(this);
		// Any code other than "E" gets the Arabic message; a null lang falls back to English.
		if(!(lang == null) &&(!lang.equals("E")))
		{
		    progressDialog.setMessage("جاري الإتصال...");
		}
		else
		{
			progressDialog.setMessage("Loading...");
		}
	    progressDialog.setIndeterminate(true);
	    // Cancelable lets the user dismiss the spinner; the submit thread still runs and opens
	    // MenuActivity when done.
	    progressDialog.setCancelable(true);
	    return progressDialog;
	}

	/**
	 *   Method to override back key listener while clciking back key to navigate back
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to MenuActivity, not the previous screen. Keys not handled here go on to the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			View view = findViewById(R.id.new_num_menu_btn);
			
			Intent intent = new Intent();
 			intent.setClass(view.getContext(), MenuActivity.class);
 			startActivity(intent);
 			finish();
		}
		else if(keyCode == KeyEvent.KEYCODE_HOME)
		{
			finish();
		}
		// Returning true for Back and Home stops the framework from also acting on those keys.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * method to set to Arabic font
	 */
	private void setArabicFont(){
		// Loads arial.ttf from the app assets on each call and applies it to the three header
		// texts and the number field.
		Typeface arabicFont = Typeface.createFromAsset(getAssets(),"arial.ttf");
		TextView text=(TextView)findViewById(R.id.new_num_head_txt);
		text.setTypeface(arabicFont);
		TextView text1=(TextView)findViewById(R.id.new_num_head1_txt);
		text1.setTypeface(arabicFont);
		 TextView text2=(TextView)findViewById(R.id.new_num_head2_txt);
		 text2.setTypeface(arabicFont);
		 TextView text3=(TextView)findViewById(R.id.new_num_txt);
		 text3.setTypeface(arabicFont);
	}
	
	 @Override
	 protected void onStop() {
	   super.onStop();
	   // Finishing whenever the activity stops means it is rebuilt through onCreate rather than
	   // resumed.
	   finish();
	 }
}
