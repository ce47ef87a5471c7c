/*
 * Shows the subscriber's registration and call-divert status from the cached initialize-service
 * response, and lets the user send a RENEW_SERVICE request. onCreate reads the stored language,
 * picks the English or Arabic layout and texts, fills the status fields, and wires both buttons to
 * one DeRegListener. When online, the deregister button calls submit. submit runs WebServiceClient
 * on a worker thread while a second thread waits for it and reads the result from
 * WebServiceStatusPool. On success DeregisterStatusActivity opens; every other outcome opens
 * MenuActivity with a SERVER_ERROR extra, and both paths cancel the progress dialog and finish
 * this activity.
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
import com.Drabefen.ridlee.webservice.bean.RenewServiceResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;

public class RenewActivity extends Activity {

	/**
	 * Assigned in onCreateDialog when showDialog runs, and cancelled from submit's waiting thread
	 * once the request ends.
	 */
	ProgressDialog progressDialog;
	/**
	 * Built once in onCreate with the localized no-connection message; DeRegListener shows it when
	 * isOnline returns false.
	 */
	AlertDialog.Builder alt_bld ;
	
	/**
	 * Read from preferences in onCreate, defaulting to "E"; decides layout, dialog text and error
	 * messages.
	 */
	String lang = null;
	   
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The builder must exist before the language branch below sets its message and button.
		alt_bld = new AlertDialog.Builder(this);
        
		// status 3 holds the result of the initialize service call
		WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
		InitializeServiceResponse response = (InitializeServiceResponse)wsb.getResponse();
		
		// The same "PRIVATE_DATA" file holds the phone number and password that submit sends.
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		lang = settings.getString("LANGUAGE","E");
		
		// Only "A" selects Arabic layouts here, while onCreateDialog and submit test for "E", so
		// any other stored value gives English screens with Arabic dialog and error texts.
		if("A".equals(lang)){
			// setContentView has to come first, because the populate and font methods look up
			// views in this layout by id.
			setContentView(R.layout.renew_reg_ar);
			// The retry button has no listener, so pressing it only closes the dialog.
			alt_bld.setMessage("يرجى التحقق من  إتصالك  بالإنترنت").setPositiveButton("إعادة", null);
			populateArabicData(response);
			setArabicFont();
		}else{
			setContentView(R.layout.renew_reg);
			alt_bld.setMessage("Please check your Internet connection").setPositiveButton("Retry", null);
			populateEnglishData(response);
		}
		
		// Plays the entry animation on the root layout; DeRegListener plays the matching exit
		// animation on each click.
		AnimationHelper.entryAnimation(R.id.relativeLayout1, this);
		
		
		deRegisterEventLiseners();
		
		populateData();
	}

	/**
	 * Maps the reg code to status and details text: "1", "2" and "3" show Registered in green with
	 * different details (end date with monthly charge, trial end date, end date only); any other
	 * code shows Not Registered in red.
	 */
	private void populateEnglishData(InitializeServiceResponse response) {
		
		
		if(response.getReg().equals("1")){
			TextView statusText = (TextView)findViewById(R.id.reg_reg_value_txt);
			statusText.setText("Registered");
			statusText.setTextColor(getResources().getColor(R.color.greenletter));
			
			TextView detailsText = (TextView)findViewById(R.id.reg_details_value_txt);
			detailsText.setText("Subscription is valid until "+response.getServiceEndDate()+" with automatic monthly for a charge of @ KD 1.750");
			
		}else if(response.getReg().equals("2")){
			TextView statusText = (TextView)findViewById(R.id.reg_reg_value_txt);
			statusText.setText("Registered");
			statusText.setTextColor(getResources().getColor(R.color.greenletter));
			
			TextView detailsText = (TextView)findViewById(R.id.reg_details_value_txt);
			detailsText.setText("Free trial until "+response.getServiceEndDate()+". You will be subscribed automatically after this date for a charge of KD 1.750. You can unsubscribe at any time during the trial period.");
			
		}else if(response.getReg().equals("3")){
			TextView statusText = (TextView)findViewById(R.id.reg_reg_value_txt);
			statusText.setText("Registered");
			statusText.setTextColor(getResources().getColor(R.color.greenletter));
			
			TextView detailsText = (TextView)findViewById(R.id.reg_details_value_txt);
			detailsText.setText("Subscription is valid until "+response.getServiceEndDate());
								
		}else{
			TextView statusText = (TextView)findViewById(R.id.reg_reg_value_txt);
			statusText.setText("Not Registered");
			statusText.setTextColor(getResources().getColor(R.color.red_letter));
			
			TextView detailsText = (TextView)findViewById(R.id.reg_details_value_txt);
			detailsText.setText("Currently not registered.");
		}
		
		// All three divert flags 0 gives Not Diverted and all three 1 gives Diverted; any mix,
		// e.g. busy 1, no-reach 0, no-answer 1, falls to Partially Diverted.
		TextView divertText = (TextView)findViewById(R.id.reg_divert_value_txt);
		if(response.getDivertBusy()==0 && response.getDivertNoReach()==0 && response.getDivertNoAnswer()==0){
			divertText.setText("Not Diverted");
		}else if(response.getDivertBusy()==1 && response.getDivertNoReach()==1 && response.getDivertNoAnswer()==1){
			divertText.setText("Diverted");
		}else{
			divertText.setText("Partially Diverted");
		}
		
	}

	/**
	 * Arabic counterpart using the same reg codes and divert rule; when response is null nothing
	 * is set and the layout's own texts remain.
	 */
	private void populateArabicData(InitializeServiceResponse response) {
		
		
		
		
		if(response != null){
		
			if(response.getReg().equals("1")){
				TextView statusText = (TextView)findViewById(R.id.reg_reg_value_txt);
				statusText.setText("مسجل");
				statusText.setTextColor(getResources().getColor(R.color.greenletter));
			
				TextView detailsText = (TextView)findViewById(R.id.reg_details_value_txt);
				detailsText.setText("إشتراكك صالح حتى " + response.getServiceEndDate() + " \u0645\u0639 \u062a\u062c\u062f\u064a\u062f \u0634\u0647\u0631\u064a \u062f\u0648\u0631\u064a \u0628\u0631\u0633\u0645 1 \u062f\u064a\u0646\u0627\u0631 \u0648 750 \ufffd?\u0644\u0633");
			
			}else if(response.getReg().equals("2")) {
				TextView statusText = (TextView)findViewById(R.id.reg_reg_value_txt);
				statusText.setText("مسجل");
				statusText.setTextColor(getResources().getColor(R.color.greenletter));
			
				TextView detailsText = (TextView)findViewById(R.id.reg_details_value_txt);
				detailsText.setText("إشتراك تجريبي مجاني  حتى " + response.getServiceEndDate() + "  ." 
								   +" \u0645\u0639 \u062a\u062c\u062f\u064a\u062f \u0634\u0647\u0631\u064a \u062a\u0644\u0642\u0627\u0626\u064a \u0628\u0631\u0633\u0645 1,750 \u062f.\u0643. \u064a\u0645\u0643\u0646\u0643 \u0625\u0644\u063a\u0627\u0621 \u0627\u0644\u0625\u0634\u062a\u0631\u0627\u0643 \ufffd?\u064a \u0623\u064a \u0648\u0642\u062a \u062e\u0644\u0627\u0644 \u0627\u0644\ufffd?\u062a\u0631\u0629 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629. ");
			
			}else if(response.getReg().equals("3")){
				TextView statusText = (TextView)findViewById(R.id.reg_reg_value_txt);
				statusText.setText("مسجل");
				statusText.setTextColor(getResources().getColor(R.color.greenletter));
			
				TextView detailsText = (TextView)findViewById(R.id.reg_details_value_txt);
				detailsText.setText("إشتراكك صالح حتى " + response.getServiceEndDate() + " ");
			
			}else{
				TextView statusText = (TextView)findViewById(R.id.reg_reg_value_txt);
				statusText.setText("غير مسجل");
				statusText.setTextColor(getResources().getColor(R.color.red_letter));
			
				TextView detailsText = (TextView)findViewById(R.id.reg_details_value_txt);
				detailsText.setText("غير مسجل حاليا.");
			}
		
			TextView divertText = (TextView)findViewById(R.id.reg_divert_value_txt);
			if(response.getDivertBusy()==0 && response.getDivertNoReach()==0 && response.getDivertNoAnswer()==0){
				divertText.setText("غير محول");
			}else if(response.getDivertBusy()==1 && response.getDivertNoReach()==1 && response.getDivertNoAnswer()==1){
				divertText.setText("محول");
			}else{
				divertText.setText("محول جزئيا");
			}
		}
	}
	
	private void populateData() {
		WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
		InitializeServiceResponse response = (InitializeServiceResponse)wsb.getResponse();
		
	}

	/**
	 * Applies arial.ttf from assets to each label, value and colon view of the Arabic layout;
	 * called only when lang is "A".
	 */
	private void setArabicFont(){
		Typeface arabicFont = Typeface.createFromAsset(getAssets(), "arial.ttf");
    	TextView text = (TextView)findViewById(R.id.reg_head_txt);
    	text.setTypeface(arabicFont);
    	
    	text = (TextView)findViewById(R.id.reg_reg_txt);
    	text.setTypeface(arabicFont);
    	
    	text = (TextView)findViewById(R.id.reg_details_txt);
    	text.setTypeface(arabicFont);
    	
    	text = (TextView)findViewById(R.id.reg_reg_value_txt);
    	text.setTypeface(arabicFont);
    	
    	text = (TextView)findViewById(R.id.reg_details_value_txt);
    	text.setTypeface(arabicFont);
    	
    	text = (TextView)findViewById(R.id.reg_divert_txt);
    	text.setTypeface(arabicFont);
    	
    	text = (TextView)findViewById(R.id.reg_divert_value_txt);
    	text.setTypeface(arabicFont);
    	
    	text = (TextView)findViewById(R.id.reg_colon1);
    	text.setTypeface(arabicFont);
    	
    	text = (TextView)findViewById(R.id.reg_colon2);
    	text.setTypeface(arabicFont);
    	
    	text = (TextView)findViewById(R.id.reg_colon3);
    	text.setTypeface(arabicFont);
    	
	}
	
	
	
	/**
	 * One listener serves both buttons and branches on the clicked view's id.
	 */
	private void deRegisterEventLiseners() 
	{
		DeRegListener listener = new DeRegListener(RenewActivity.this);
		
    	Button deregisterButton = (Button)findViewById(R.id.reg_dereg_btn);
        deregisterButton.setOnClickListener(listener);
        
        Button homeButton = (Button)findViewById(R.id.reg_menu_btn);
        homeButton.setOnClickListener(listener);
      
      
	}
	
	 /**
	  * Sends the renew request for the stored credentials and moves to the next screen when it
	  * ends.
	  */
	 private void submit(View v) {
      
	 	  SharedPreferences settings = this.getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
       	  // Both credentials fall back to "0" when the preference keys are missing.
       	  String phnum = settings.getString("PHONE_NUMBER","0");
       	  String password = settings.getString("PASSWORD","0");
	 	   
	 	  // Showing dialog 1 makes onCreateDialog build the progress dialog and store it in
	 	  // progressDialog, which the waiting thread cancels later.
	 	  showDialog(1);
	 	   
	 	  // parameter keys: 4 = phone number, 5 = password
	 	  HashMap <Integer,Object> parameters = new HashMap<Integer,Object>();
	 	  
	 	  parameters.put(ParameterConstants.PHNUM, phnum);
	 	  parameters.put(ParameterConstants.PASSWORD, password);
	 	   
	 	  WebServiceClient wb = new WebServiceClient(WebServiceConstants.RENEW_SERVICE,parameters);
	 	  final Thread thread = new Thread(wb);
	 	  thread.start();
	 	   
	 	final View v1 = v;
	 	// The join happens on this second thread so the UI thread is not blocked while waiting for
	 	// the request.
	 	new Thread(new Runnable(){
				public void run() {
					
					try {
						// On interruption the trace is printed and the pool is read anyway.
						thread.join();
					} catch (InterruptedException e1) {
						
						e1.printStackTrace();
					}
					
					WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.RENEW_SERVICE);
					
					// Moves on only when the pool status is 1 and the response status is "1". Any
					// other outcome returns to the menu with SERVER_ERROR.
					if(wsb!=null && WebServiceConstants.FINISHED == wsb.getStatus()){
						
						RenewServiceResponse response = (RenewServiceResponse)wsb.getResponse();
						
						if(response!=null){
							String status = response.getStatus();
							
							// Comparing from the literal side gives false, not an exception, when
							// status is null.
							if("1".equals(status)){
								
								Intent intent = new Intent();
								intent.setClass(v1.getContext(), DeregisterStatusActivity.class);
							
								startActivity(intent);
								progressDialog.cancel();
								finish();
								// Returning here keeps the success path from falling through to
								// the error intent below.
								return;
							}
						}
					}
					Intent intent = new Intent();
					// Any language other than "E" gets the Arabic message.
					if(lang.equals("E")){
						intent.putExtra("SERVER_ERROR", "There was an error updating the server. Please try again");
					}else{
						intent.putExtra("SERVER_ERROR", "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.");
					}
					intent.setClass(v1.getContext(), MenuActivity.class);
					startActivity(intent);
					progressDialog.cancel();
					finish();
				}
	 	}).start();
	 	   
	}

	 
	 /**
	  * Every dialog id gets the same indeterminate progress dialog, in English when lang is null
	  * or "E" and in Arabic otherwise.
	  */
	 @Override
		protected Dialog onCreateDialog(int id) {
			progressDialog = new ProgressDialog(this);
			if(lang != null && !lang.equals("E")){
				progressDialog.setMessage("جاري الإتصال...");
			}else{
				progressDialog.setMessage("Loading...");
			}
			
			progressDialog.setIndeterminate(true);
			// Cancelable, so the user can dismiss it while the request runs.
			progressDialog.setCancelable(true);
			return progressDialog;
		}
	 
	/**
	 * Finishing on stop means leaving this screen, by opening another activity or going to the
	 * background, closes it instead of keeping it in the back stack.
	 */
	protected void onStop() { 
		super.onStop();
		finish();
	 }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens MenuActivity rather than the previous screen. Back and Home are marked as
        // handled, and other keys go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// The menu button is looked up only to get a Context for the intent.
        	View homeButton = findViewById(R.id.reg_menu_btn);
        	Intent intent = new Intent();
			intent.setClass(homeButton.getContext(), MenuActivity.class);
			startActivity(intent);
			finish();
        }
        else if (keyCode == KeyEvent.KEYCODE_HOME){
              finish();
        }
        
 
        // Back and Home return true even though Home only finishes; other keys go to the default
        // handler.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Handles the deregister and menu buttons; holds the activity for the exit animation.
	 */
	private class DeRegListener implements View.OnClickListener{
		
		Activity act = null;
		
		public DeRegListener(Activity renew){
			act = renew;
		}

		public void onClick(View v){
			
			int id = v.getId();
			
			// The exit animation runs on every click, including the offline case where the
			// activity stays open.
			AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
			
			if(id == R.id.reg_dereg_btn){
	 		     
				boolean internetPresent = RenewActivity.this.isOnline();
	     		
				if (!internetPresent)
		        {
		            // A new dialog is created from the shared builder on each offline click.
		            AlertDialog alert = alt_bld.create();
		            alert.show();
		        }else{
		        	RenewActivity.this.submit(v);	
		        }
	 		
		}else if(id == R.id.reg_menu_btn){
			
			Intent intent = new Intent();
			intent.setClass(v.getContext(), MenuActivity.class);
		
			startActivity(intent);
			finish();
		}
		
		}
	
	}

	/**
	 * Returns true only when there is an active network that is connected or connecting; no active
	 * network gives false.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
}
