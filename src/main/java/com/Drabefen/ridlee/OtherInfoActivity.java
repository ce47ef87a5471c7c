/*
 * Lets the user edit the email, fax and sec number held in the cached initialize-service response,
 * and sends them to the other-info web service. onCreate picks the Arabic or English layout from
 * the stored LANGUAGE preference, fills the three fields from the cached INITIALIZE_SERVICE
 * response, and attaches both buttons to one listener. The enter button first checks connectivity.
 * submit then validates the email and runs a WebServiceClient on one thread while a second thread
 * waits for it. On success it writes the accepted values back into the cached response, and in
 * every case it opens MenuActivity with a BLINK or SERVER_ERROR extra. The menu button and the
 * back key return to MenuActivity directly.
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
import android.util.Patterns;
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
import com.Drabefen.ridlee.webservice.bean.OtherInfoServiceResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;

public class OtherInfoActivity extends Activity {

	/**
	 * Built once in onCreate with the no-connection text in the chosen language, and shown again
	 * on every enter click made while offline.
	 */
	AlertDialog.Builder alt_bld;
	/**
	 * Assigned by onCreateDialog when submit calls showDialog(0), and cancelled from the waiting
	 * thread once the result has been turned into an intent.
	 */
	ProgressDialog progressDialog;
	/**
	 * Language code from preferences, "E" by default. onCreate uses the Arabic layout only for
	 * "A", while submit and onCreateDialog treat any value other than "E" as Arabic.
	 */
	String lang = null;
	/**
	 * Holds the result of the most recent isOnline check, rewritten by the listener on each enter
	 * click.
	 */
	boolean internetPresent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		alt_bld = new AlertDialog.Builder(this);
		// The same "PRIVATE_DATA" preferences also hold the PHONE_NUMBER and PASSWORD that submit
		// sends with the update.
		SharedPreferences ser_settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		lang = (ser_settings.getString("LANGUAGE", "E"));
		if ("A".equals(lang)){
			// Arabic
			setContentView(R.layout.other_info_ar);
			setArabicFont();
			// The builder holds the no-connection message, which onClick shows when offline.
			// submit() shows an invalid email with a builder of its own.
			alt_bld.setMessage("يرجى التحقق من  إتصالك  بالإنترنت").setPositiveButton("إعادة",null);
		}
		else{
			setContentView(R.layout.other_info);
			alt_bld.setMessage("Please check your Internet connection").setPositiveButton("Retry",null);
		}
		// The listener plays the matching exit animation on this same root layout.
		AnimationHelper.entryAnimation(R.id.relativeLayout1, this);		
		
		
		registerEventLiseners();
		// Must run after setContentView, because it looks up the field views of the layout chosen
		// above.
		populateData();
	}
	
	/**
	 * Precondition: WebServiceStatusPool must already hold an INITIALIZE_SERVICE bean with a
	 * non-null InitializeServiceResponse, because both are used directly below.
	 */
	private void populateData(){
		
		// get the ws status first (3 = initialize service)
		WebServiceBean wsbean = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
		InitializeServiceResponse initResponse = (InitializeServiceResponse)wsbean.getResponse();
		

		TextView emailtext = (TextView)findViewById(R.id.other_info_email_txt);
		// Non-empty values are shown in the black_letter colour. A null or empty value leaves the
		// field with empty text and the layout's own colour; for example, a null email gives "".
		if (initResponse.getEmail()!=null && initResponse.getEmail().length()>0){
			emailtext.setText(initResponse.getEmail());
			emailtext.setTextColor(getResources().getColor(R.color.black_letter));
		}
		else
			emailtext.setText("");
		
		TextView faxtext = (TextView)findViewById(R.id.other_info_fax_txt);
		if (initResponse.getFax()!=null && initResponse.getFax().length()>0){
			faxtext.setText(initResponse.getFax());
			faxtext.setTextColor(getResources().getColor(R.color.black_letter));
		}
		else
			faxtext.setText("");
		
		TextView sectext = (TextView)findViewById(R.id.other_info_sec_txt);
		if (initResponse.getSecNumber()!=null && initResponse.getSecNumber().length()>0){
			sectext.setText(initResponse.getSecNumber());
			sectext.setTextColor(getResources().getColor(R.color.black_letter));
		}
		else
			sectext.setText("");
		
		
	}

	/**
	 * Both buttons share one OtherInfoListener, which branches on the view id. arabicButton holds
	 * other_info_menu_btn, which the listener handles as the return-to-menu button.
	 */
	private void registerEventLiseners(){

		OtherInfoListener listener = new OtherInfoListener(this);
		Button arabicButton = (Button) findViewById(R.id.other_info_menu_btn);
		arabicButton.setOnClickListener(listener);

		Button menuButton = (Button) findViewById(R.id.other_info_enter_btn);
		menuButton.setOnClickListener(listener);
	}	
	
	/**
	 * Called only from the enter branch of the listener, after isOnline has returned true.
	 */
	private void submit(View v){
		
		
		TextView textView = (TextView) findViewById(R.id.other_info_email_txt);
		String email = textView.getText().toString().trim();
		// The field counts as empty when it is blank or equals the string resource of the same
		// name. An empty email then fails isEmailValid, because the address pattern does not match
		// "".
		if (email==null || email.trim().length()==0 || email.equals(getResources().getString(R.string.other_info_email_txt)))
			email="";
		
		// validate email
		boolean correctEmail = isEmailValid(email);
		
		// On an invalid email, an alert is shown, the field is reset to the cached email, and no
		// request is sent.
		if (!correctEmail){
			
			// Invalid email
			AlertDialog.Builder errorBld = new AlertDialog.Builder(this);
			if (lang!=null && !lang.equals("E"))
				errorBld.setMessage("يجب تزويد رديلي+ بعنوان بريد إلكتروني صالح.").setPositiveButton("تابع",null);
			else
				errorBld.setMessage("You must provide a valid Email Address ").setPositiveButton("Continue",null);
				
			AlertDialog alert = errorBld.create();
			alert.show();							
			
			WebServiceBean wsbean = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
			InitializeServiceResponse initResponse = (InitializeServiceResponse)wsbean.getResponse();			
			textView.setText(initResponse.getEmail());
			
		}
		
		else {	//	 valid email
			
			final String finalEmail = email;
			
			TextView secTextView = (TextView) findViewById(R.id.other_info_sec_txt);
			String secNum = secTextView.getText().toString().trim();
			// Blank sec and fax values, or values equal to their resource strings, become null
			// rather than "". Null values are still put into the parameter map and later decide
			// OtherInfostatus.
			if (secNum==null || secNum.trim().length()==0 || secNum.equals(getResources().getString(R.string.other_info_sec_txt)))
				secNum=null;			

			final String finalSecNum = secNum;
			
			TextView faxTextView = (TextView) findViewById(R.id.other_info_fax_txt);
			String faxNum = faxTextView.getText().toString().trim();
			if (faxNum==null || faxNum.trim().length()==0 || faxNum.equals(getResources().getString(R.string.other_info_fax_txt)))
				faxNum=null;			

			final String finalFaxNum = faxNum;						
			
			// Update the webservice with the information
			 SharedPreferences ser_settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
			 // Both values fall back to "0" when the preference has never been stored.
			 String phnum = (ser_settings.getString("PHONE_NUMBER", "0"));	
			 String password= (ser_settings.getString("PASSWORD", "0"));
		
			// The first showDialog call makes onCreateDialog assign progressDialog. onCreateDialog
			// does not read the id 0.
			showDialog(0);
			HashMap<Integer,Object> parameters = new HashMap<Integer, Object>();
			parameters.put(ParameterConstants.PHNUM, phnum);
			parameters.put(ParameterConstants.PASSWORD, password);
			parameters.put(ParameterConstants.EMAIL, email);
			parameters.put(ParameterConstants.SEC_NUM, secNum);
			parameters.put(ParameterConstants.FAX, faxNum);
			
			// The client does not return its result directly; the waiting thread reads it
			// afterwards from WebServiceStatusPool under OTHER_INFO_SERVICE.
			WebServiceClient wb = new WebServiceClient(WebServiceConstants.OTHER_INFO_SERVICE,parameters);
			final Thread thread =new Thread(wb);
			thread.start();		
			
			 final View v1 = v;		
			
			// Start the thread joining....
		    new Thread(new Runnable() {
		        public void run() {		        	
		        	
		        	 try {
						// If interrupted, the thread only prints the trace and then goes on to
						// read whatever the pool holds.
						thread.join();
					} catch (InterruptedException e) {
						
						e.printStackTrace();
					}
					 Intent intent = new Intent();
					 WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.OTHER_INFO_SERVICE);
		        	 // When the bean is missing or its status is not 1, the menu gets SERVER_ERROR
		        	 // with the message for a server that could not be reached.
		        	 if (wsb!=null && wsb.getStatus()==WebServiceConstants.FINISHED){

		        		 OtherInfoServiceResponse response = (OtherInfoServiceResponse)wsb.getResponse();
		        		 if (response!=null){
		        			 String status = response.getStatus(); 
		        			 // Only a server status of "1" counts as accepted. Any other value,
		        			 // including null, takes the SERVER_ERROR branch below.
		        			 if ("1".equals(status)){
		        				 // populate the other numbers in the response object
		        				 WebServiceBean wsbean = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
		        				 InitializeServiceResponse initResponse = (InitializeServiceResponse)wsbean.getResponse();
		        				 // Writing into the cached response lets later reads of
		        				 // INITIALIZE_SERVICE see the new values without another
		        				 // initialize call.
		        				 initResponse.setEmail(finalEmail);
		        				 initResponse.setSecNumber(finalSecNum);
		        				 initResponse.setFax(finalFaxNum);
		        				 
		        				 // The status is 1 only when both fax and sec number were sent as
		        				 // non-null. For example, fax "123" with an empty sec field gives
		        				 // 0. The email is not checked here because it has already been
		        				 // validated.
		        				 if (finalFaxNum!=null && finalSecNum!=null)
		        					 initResponse.setOtherInfostatus(1);
		        				 else
		        					 initResponse.setOtherInfostatus(0);
		        				 
		        				 
		        				 Bundle b = new Bundle();
		        				 // On success the menu receives BLINK "OTHERINFO" instead of an
		        				 // error message.
		        				 b.putString("BLINK", "OTHERINFO");
		        				 intent.putExtras(b);		        				 
		        			 }
		        			 else{
		        				 
		        				 // Error from the server
		        				 Bundle b = new Bundle();
		        				 String dispMsg;
		   		        		if (lang.equals("E")){
		   		        			 dispMsg = "There was an error updating the server. Please try again";
		   		        		}
		   		        		else{
		   		        			dispMsg = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى."; 
		   		        		}		           		        		
		   		        		b.putString("SERVER_ERROR", dispMsg);
		   		        		intent.putExtras(b);
		        			 }
		        		 }
		        	 }
		        		 else{
		        			 
			        		Bundle b = new Bundle();
    		        		String dispMsg;
    		        		if (lang.equals("E"))
    		        			dispMsg = "There was a problem contacting the server. Please try again" ;
    		        		else
    		        			dispMsg = "هناك مشكلة إتصال بالخدمه. يرجى المحاولة مرة أخرى";         		        		
             		        b.putString("SERVER_ERROR", dispMsg);
             		        intent.putExtras(b);            		        
		        		 }

		        		 // All three outcomes end here: the menu opens with the chosen extras, the
		        		 // progress dialog is cancelled, and this activity finishes.
		        		 intent.setClass(v1.getContext(), MenuActivity.class);
		        		 startActivity(intent);
		        		 progressDialog.cancel();
		        		 finish();
		    }				
		    }).start();
		}
	}
	
	
    /**
     * Ignores id and always builds the progress dialog. Because it is cancelable, the user can
     * dismiss it, but the waiting thread still goes on to open the menu.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    		
        progressDialog = new ProgressDialog(this);
        if (lang!=null &&!lang.equals("E"))
        	progressDialog.setMessage("جاري الإتصال...");
        else
        	progressDialog.setMessage("Loading...");
        
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);        
        return progressDialog;
    }	
    
    
    boolean isEmailValid(CharSequence email) {
        // Patterns.EMAIL_ADDRESS must match the whole string; matches() fails when only part of
        // the text is an address.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }    
    
    // Arabic Font
    private void setArabicFont(){    	
        // Loads arial.ttf from the assets and applies it to the header and the three fields. It is
        // called only after the Arabic layout has been set.
        Typeface arabicFont = Typeface.createFromAsset(getAssets(),"arial.ttf");
        
        TextView text = (TextView) findViewById(R.id.other_info_head_txt);
        text.setTypeface(arabicFont);

        TextView text1 = (TextView) findViewById(R.id.other_info_email_txt);
        text1.setTypeface(arabicFont);

        TextView text2 = (TextView) findViewById(R.id.other_info_fax_txt);
        text2.setTypeface(arabicFont);

        TextView text3 = (TextView) findViewById(R.id.other_info_sec_txt);
        text3.setTypeface(arabicFont);
    }	
    
    
    private class OtherInfoListener implements View.OnClickListener {
    	
    	 /**
    	  * Activity passed in so the exit animation can find the root layout.
    	  */
    	 Activity act;
    	
    	 public OtherInfoListener(Activity oinfo){
    		 act = oinfo;
    	 }
    	

			@Override
			public void onClick(View v) {

				int id = v.getId();
				// The exit animation plays on every click before the branch, even when the offline
				// alert is then shown and the screen stays open.
				AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
				if (id == R.id.other_info_enter_btn) {
					
					internetPresent = isOnline();
					// When offline, only the retry alert appears; its button has no listener, so
					// the user has to press enter again.
					if (!internetPresent){
						AlertDialog alert = alt_bld.create();
						alert.show();
					}
					else
					submit(v);
				}
				else if (id == R.id.other_info_menu_btn){
			        Intent intent = new Intent();
			        intent.setClass(v.getContext(), MenuActivity.class);
			        startActivity(intent);
			        finish();					
				}
			}
    	
    }
    
    @Override
	protected void onStop(){
	   super.onStop();
	   // Finishing on stop means that leaving this screen always discards it; the next visit
	   // starts a fresh instance that reloads the fields.
	   finish();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back returns to MenuActivity the same way the menu button does, but without the exit
        // animation.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
	        View v2 = findViewById(R.id.other_info_menu_btn);
	        Intent intent = new Intent();
	        intent.setClass(v2.getContext(), MenuActivity.class);
	        startActivity(intent);
	        finish();       	      	
        }
        
        else if (keyCode == KeyEvent.KEYCODE_HOME)
        {
        	finish();        	      	
        }        
        
        // Keys that neither branch handles go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
    }
    
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, so that case returns
        // false, as does a network that is neither connected nor connecting.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }    

}
