/*
 * Shows the user's registration and call-divert state from the cached initialize-service response,
 * and lets them unsubscribe or go back to the menu. onCreate picks the Arabic or English layout
 * from the stored language, fills it, and wires both buttons to one shared listener. The
 * unsubscribe button checks connectivity first. submit then runs the request on one thread while a
 * second thread waits for it, reads the result from the shared status pool, and opens either the
 * status screen or the menu with an error extra. progressDialog is shared between onCreateDialog
 * and that waiting thread.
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
import com.Drabefen.ridlee.webservice.bean.UnsubServiceResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;
import java.util.Map;

public class DeregisterActivity extends Activity {
	
	/**
	 * Built once in onCreate with a localized message and a Retry button whose null listener only
	 * dismisses the dialog; reused each time the device is found offline.
	 */
	AlertDialog.Builder alt_bld;
	/**
	 * Stored language code, "E" when none is saved. The layout choice tests for "A", but the error
	 * and progress texts test for "E", so a value that is neither gives the English layout with
	 * Arabic messages.
	 */
	String lang;
	/**
	 * Assigned by onCreateDialog and cancelled by the waiting thread in submit once the request
	 * ends.
	 */
	ProgressDialog progressDialog; 
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alt_bld= new AlertDialog.Builder(this);
        // Reads the response cached under INITIALIZE_SERVICE in the shared status pool; this
        // screen sends no request of its own to show the current state.
        WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);    
    	InitializeServiceResponse response = (InitializeServiceResponse) wsb.getResponse(); 
    	
        SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
    	lang = settings.getString("LANGUAGE", "E");
        // Only "A" selects the Arabic layout, message, data and font; every other value takes the
        // English branch.
        if("A".equals(lang)){
        	setContentView(R.layout.deregister_ar);
        	alt_bld.setMessage("يرجى التحقق من  إتصالك  بالإنترنت").setPositiveButton("إعادة",null); 
        	populateArabicData(response);
        	setArabicFont();
        } else {
        	setContentView(R.layout.deregister);
	        alt_bld.setMessage("Please check your Internet connection").setPositiveButton("Retry",null);  
	        populateEnglishData(response);
        }
        AnimationHelper.entryAnimation(R.id.relativeLayout1, this);
        // Must follow setContentView, because it looks up both buttons by id in the layout set
        // above.
        deRegisterEventLiseners();
    }

    /**
     * Maps the reg code to the status line: "1", "2" and "3" show Registered in green, each with
     * its own details text, and anything else shows Not Registered in red. The three divert flags
     * are then summarised; for example busy 1, no-reach 0, no-answer 1 is neither all zero nor all
     * one, so it reads Partially Diverted.
     */
    private void populateEnglishData(InitializeServiceResponse response) {
    	if(response.getReg().equals("1")){
        	TextView tv = (TextView) findViewById(R.id.dereg_reg_value_txt);
        	tv.setText("Registered");
        	tv.setTextColor(getResources().getColor(R.color.greenletter));
        	
        	tv = (TextView) findViewById(R.id.dereg_details_value_txt);
        	tv.setText("Subscription is valid until "+ response.getServiceEndDate()+ " with automatic monthly for a charge of @ KD 1.750");
        	
        } else if (response.getReg().equals("2")){
        	TextView tv = (TextView) findViewById(R.id.dereg_reg_value_txt);
        	tv.setText("Registered");
        	tv.setTextColor(getResources().getColor(R.color.greenletter));
        	
        	tv = (TextView) findViewById(R.id.dereg_details_value_txt);
        	tv.setText("Free trial until " +response.getServiceEndDate()+". You will be subscribed automatically after this date for a charge of KD 1.750. You can unsubscribe at any time during the trial period.");
        } else if (response.getReg().equals("3")){
        	TextView tv = (TextView) findViewById(R.id.dereg_reg_value_txt);
        	tv.setText("Registered");
        	tv.setTextColor(getResources().getColor(R.color.greenletter));
        	
        	tv = (TextView) findViewById(R.id.dereg_details_value_txt);
        	tv.setText("Subscription is valid until " +response.getServiceEndDate());
        } else {
        	TextView tv = (TextView) findViewById(R.id.dereg_reg_value_txt);
        	tv.setText("Not Registered");
        	tv.setTextColor(getResources().getColor(R.color.red_letter));
        	
        	tv = (TextView) findViewById(R.id.dereg_details_value_txt);
        	tv.setText("Currently not registered.");
        }
        
        TextView tv = (TextView) findViewById(R.id.dereg_divert_value_txt);
        // Only all three flags at 0 counts as not diverted, and only all three at 1 counts as
        // diverted; any mix, or any value other than 0 or 1, lands in the partial case.
        if(response.getDivertBusy()==0 && response.getDivertNoReach() == 0 && response.getDivertNoAnswer() == 0){
        	tv.setText("Not Diverted");
        } else if(response.getDivertBusy()==1 && response.getDivertNoReach() == 1 && response.getDivertNoAnswer() == 1){
        	tv.setText("Diverted");
        } else {
        	tv.setText("Partially Diverted");
        }
	}

	/**
	 * Same mapping as populateEnglishData with Arabic text, but inside a null check: with no
	 * cached response nothing is written and the layout keeps its own text.
	 */
	private void populateArabicData(InitializeServiceResponse response) {
		if(response != null){
			if(response.getReg().equals("1")){
				TextView tv = (TextView) findViewById(R.id.dereg_reg_value_txt);
				tv.setText("مسجل");
				tv.setTextColor(getResources().getColor(R.color.greenletter));
				
				tv = (TextView) findViewById(R.id.dereg_details_value_txt);
				tv.setText("إشتراكك صالح حتى " + response.getServiceEndDate() 
				                        + " مع تجديد شهري دوري برسم 1 دينار و 750 \ufffd?لس" );
				
			} else if (response.getReg().equals("2")){
				TextView tv = (TextView) findViewById(R.id.dereg_reg_value_txt);
				tv.setText("مسجل");
				tv.setTextColor(getResources().getColor(R.color.greenletter));
				
				tv = (TextView) findViewById(R.id.dereg_details_value_txt);
				tv.setText("إشتراك تجريبي مجاني  حتى " + response.getServiceEndDate() 
				                        + "  . مع تجديد شهري تلقائي برسم 1,750 د.ك. يمكنك إلغاء الإشتراك \ufffd?ي أي وقت خلال ال\ufffd?ترة التجريبية. " );
				
			} else if (response.getReg().equals("3")){
				TextView tv = (TextView) findViewById(R.id.dereg_reg_value_txt);
				tv.setText("مسجل");
				tv.setTextColor(getResources().getColor(R.color.greenletter));
				
				tv = (TextView) findViewById(R.id.dereg_details_value_txt);
				tv.setText("إشتراك تجريبي مجاني  حتى " + response.getServiceEndDate());
			} else {
				TextView tv = (TextView) findViewById(R.id.dereg_reg_value_txt);
				tv.setText("غير مسجل");
				tv.setTextColor(getResources().getColor(R.color.red_letter));
				
				tv = (TextView) findViewById(R.id.dereg_details_value_txt);
				tv.setText("غير مسجل حاليا.");
			}
	       
	        TextView tv = (TextView) findViewById(R.id.dereg_divert_value_txt);
	        if(response.getDivertBusy()==0 && response.getDivertNoReach() == 0 && response.getDivertNoAnswer() == 0){
	        	tv.setText("غير محول");
	        } else if(response.getDivertBusy()==1 && response.getDivertNoReach() == 1 && response.getDivertNoAnswer() == 1){
	        	tv.setText("محول");
	        } else {
	        	tv.setText("محول جزئيا");
	        }
		}
	}

	/**
	 * One listener instance serves both buttons and tells them apart by view id.
	 */
	private void deRegisterEventLiseners() {
	   DeRegListener list = new DeRegListener(this);
	   Button iBtn = (Button)findViewById(R.id.dereg_dereg_btn); 
	   iBtn.setOnClickListener(list);
	   
	   iBtn = (Button)findViewById(R.id.dereg_menu_btn);
	   iBtn.setOnClickListener(list);
   }
   
	/**
	 * Keeps the activity only to pass it to the exit animation; navigation calls go to the
	 * enclosing activity.
	 */
	private class DeRegListener implements View.OnClickListener {
		Activity act;
		public DeRegListener(Activity ac){
			this.act=ac;
		}
		public void onClick(View v) {
			// Plays before the switch, so it runs for both buttons, including when the offline
			// dialog is shown and the screen stays open.
			AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
			switch(v.getId()){
			case R.id.dereg_dereg_btn:
				boolean internetPresent = false;  
				// Check if Internet present  
				internetPresent = isOnline();  
				// When offline, the prepared dialog is shown and nothing is sent; the user taps
				// the button again to retry.
				if(!internetPresent)  
				{   
					// Ask user to connect to Internet  
					AlertDialog alert = alt_bld.create();  
					alert.show();  
				} else {
					submit(v);
				}
				break;
			// Opens the menu and finishes this screen so it does not stay under the menu.
			case R.id.dereg_menu_btn:
				Intent it = new Intent();
	        	it.setClass(v.getContext(), MenuActivity.class);
	        	startActivity(it);
				finish();
				break;
			}	
		}
	}

	/**
	 * Sends the unsubscribe request with the stored phone number and password, each "0" when not
	 * saved. The client runs on its own thread. A second thread joins it so the UI thread is not
	 * blocked, then chooses the next screen from the pool status.
	 */
	private void submit(View v) {
    	
    	SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
	    String phnum = settings.getString("PHONE_NUMBER", "0");
	    String password = settings.getString("PASSWORD", "0");
	    
	    // Must run before the worker starts, because onCreateDialog assigns progressDialog, which
	    // the worker cancels when the request ends.
	    showDialog(1);
    	
    	// Integer keys from ParameterConstants name each field for the web service client.
    	Map<Integer,Object> params = new HashMap<Integer,Object>();
    	params.put(ParameterConstants.PHNUM, phnum);
    	params.put(ParameterConstants.PASSWORD, password);
    	
    	final WebServiceClient wb = new WebServiceClient(WebServiceConstants.UNSUB_SERVICE, params);
    	final Thread thread = new Thread(wb);
 		thread.start();
 		
 		final View v1 =v ;
 		new Thread(new Runnable() {
 			public void run() {
				try {
					// If interrupted, the wait ends early and the pool is read anyway, so the
					// entry may not hold a finished result yet.
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.UNSUB_SERVICE);
				// Only pool status 1 together with response status "1" moves on to the status
				// screen. Every other outcome returns to the menu with SERVER_ERROR.
				if(wsb != null && WebServiceConstants.FINISHED == wsb.getStatus()) {
					UnsubServiceResponse response = (UnsubServiceResponse) wsb.getResponse();
					if(response != null) {
						String status = response.getStatus();
					    if("1".equals(status)) {
							Intent it = new Intent();
							it.setClass(v1.getContext(), DeregisterStatusActivity.class);
				        	startActivity(it);
				        	progressDialog.cancel();
					        finish();
					        return;
						} 
					}
				}
				// Reached when there is no pool entry, the status is unfinished, there is no
				// response, or the status is other than "1". Only "E" gives the English message.
				Intent it = new Intent();
				if(lang.equals("E")) {
					it.putExtra("SERVER_ERROR", "There was an error updating the server. Please try again");
				} else {
					it.putExtra("SERVER_ERROR", "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.");
				}
				it.setClass(v1.getContext(), MenuActivity.class);
				startActivity(it);
				progressDialog.cancel();
				finish();
			}
 		}).start();
    }
	
	/**
	 * The id is ignored: each call makes a new dialog and replaces progressDialog. The text is
	 * Arabic for any language other than "E", and English when lang is still null.
	 */
	protected Dialog onCreateDialog(int id) {
		progressDialog = new ProgressDialog(this);
		if (lang != null && !lang.equals("E")) {
			progressDialog.setMessage("جاري الإتصال...");
		} else {
			progressDialog.setMessage("Loading...");
		}
		progressDialog.setIndeterminate(true);
		// Cancelable, so the user can dismiss it with Back; the request threads keep running and
		// still navigate when they end.
		progressDialog.setCancelable(true);
		return progressDialog;
	}


	/**
	 * Loads arial.ttf from assets and applies it to the ten text views of the Arabic layout, so it
	 * must run after that layout is set.
	 */
	private void setArabicFont(){
		Typeface face=Typeface.createFromAsset(getAssets(), 
        "arial.ttf");
		TextView tv = (TextView) findViewById(R.id.dereg_details_txt);
		tv.setTypeface(face);
		
		tv = (TextView) findViewById(R.id.dereg_details_value_txt);
		tv.setTypeface(face);
		
		tv = (TextView) findViewById(R.id.dereg_divert_txt);
		tv.setTypeface(face);
		
		tv = (TextView) findViewById(R.id.dereg_divert_value_txt);
		tv.setTypeface(face);
		
		tv = (TextView) findViewById(R.id.dereg_head_txt);
		tv.setTypeface(face);
		
		tv = (TextView) findViewById(R.id.dereg_reg_txt);
		tv.setTypeface(face);
		
		tv = (TextView) findViewById(R.id.dereg_reg_value_txt);
		tv.setTypeface(face);
		
		tv = (TextView) findViewById(R.id.dereg_colon1);
		tv.setTypeface(face);
		
		tv = (TextView) findViewById(R.id.dereg_colon2);
		tv.setTypeface(face);
		
		tv = (TextView) findViewById(R.id.dereg_colon3);
		tv.setTypeface(face);
	}
	
	@Override
    protected void onStop() {
		super.onStop();
		// Finishing on stop means that leaving this screen, for example by opening another
		// activity, ends it instead of keeping it in the back stack.
		finish();
	}      
	
	/**
	 * Back and Home are consumed here and other keys go on to the default handling. Back opens the
	 * menu instead of the previous screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		    case KeyEvent.KEYCODE_BACK:
			   // The button is looked up only to get a Context for the Intent.
			   View btnExit = findViewById(R.id.dereg_menu_btn);
			   Intent it = new Intent();
	         	it.setClass(btnExit.getContext(), MenuActivity.class);
	         	startActivity(it);
			
			   finish();
		    
		       break;                        
		
		    case KeyEvent.KEYCODE_HOME:
			   
			   finish();
			   
			   break;                    
		
		}                                                                                       
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);                                                                        
	}

	/**
	 * Returns true when an active network is connected or still connecting, and false when there
	 * is no active network.
	 */
	public boolean isOnline() {  
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();  
	    if (netInfo != null && netInfo.isConnectedOrConnecting())   
	    {  
	        return true;   
	    }   
	    return false;   
	} 
}
