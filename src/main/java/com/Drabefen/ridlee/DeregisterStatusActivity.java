/*
 * Shows the result screen after an unsubscribe, using the initialize-service response cached in
 * the shared status pool, and offers one Continue button. Continue checks connectivity, then
 * submitInitialize runs the initialize request on a worker thread while a second thread joins it
 * and reads the pool entry. Depending on that result, the menu opens with a BLINK extra set to
 * "DEREG" or with a SERVER_ERROR message, and this screen finishes. progressDialog is assigned by
 * onCreateDialog before the worker starts and is cancelled by the waiting thread.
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
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;
import java.util.Map;

public class DeregisterStatusActivity extends Activity {
	
	AlertDialog.Builder alt_bld;
	String lang;
	ProgressDialog progressDialog; 
	/**
	 * Result of the last connectivity check, written only when Continue is pressed.
	 */
	boolean internetPresent = false;   
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        alt_bld= new AlertDialog.Builder(this);
        // Reads the response already cached under INITIALIZE_SERVICE; onCreate itself sends no
        // request.
        WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);  
        InitializeServiceResponse response = (InitializeServiceResponse) wsb.getResponse();  
    	
        SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
    	lang = settings.getString("LANGUAGE", "E");
    	
        // Only "A" picks the Arabic layout. Setting the font before the text works because the
        // typeface stays on the view.
        if("A".equals(lang)){
        	setContentView(R.layout.dereg_status_ar);
        	setArabicFont();
        	alt_bld.setMessage("يرجى التحقق من  إتصالك  بالإنترنت").setPositiveButton("إعادة",null); 
        	populateArabicData(response);
        } else {
        	setContentView(R.layout.dereg_status);
        	alt_bld.setMessage("Please check your Internet connection").setPositiveButton("Retry",null); 
        	populateEnglishData(response);
        }
        AnimationHelper.entryAnimation(R.id.relativeLayout1, this);
        deRegisterEventLiseners();
    }
    
    /**
     * Changes the heading only when the cached status is "1"; any other status leaves the layout's
     * own heading text.
     */
    private void populateEnglishData(InitializeServiceResponse response) {
    	String st = response.getStatus();
    	if("1".equals(st)){
			TextView hText = (TextView)findViewById(R.id.dereg_status_head_txt);
			hText.setText("Thank you for using Ridlee+.");
		} 
	}
    
    private void populateArabicData(InitializeServiceResponse response) {
       String st = response.getStatus();
       if("1".equals(st)){
	       TextView hText = (TextView)findViewById(R.id.dereg_status_head_txt);
	       // The service end date is appended directly after the Arabic thank-you text, with no
	       // separator.
	       hText.setText("شكرا لإستخدامك ردلي+ ."+response.getServiceEndDate());
       }
    }

	private void deRegisterEventLiseners() {
	       DeRegStatListener list = new DeRegStatListener(this);
	      
	       Button iBtn = (Button)findViewById(R.id.dereg_status_continue_btn); 
	       iBtn.setOnClickListener(list);
    }
   
	/**
	 * Only Continue is wired to this listener, so the switch has a single case.
	 */
	private class DeRegStatListener implements View.OnClickListener {
		Activity act;
		public DeRegStatListener(Activity ac){
			this.act = ac;
		}
		public void onClick(View v) {
			int iD= v.getId();
			// Plays before the connectivity check, so it also runs when the offline dialog keeps
			// the screen open.
			AnimationHelper.exitAnimation(R.id.relativeLayout1, act); 
			switch(iD){
			  case R.id.dereg_status_continue_btn:
	        	  internetPresent = isOnline();  
	        	  if(!internetPresent)  
	        	  {   
	        		  // Ask user to connect to Internet  
	        		  AlertDialog alert = alt_bld.create();  
	        		  alert.show();    
	        	  } else {
	        		  submitInitialize(v);
	        	  }
	        	  break;
			}
		}
	}
	
	/**
	 * Repeats the initialize request with the stored phone number and password, each "0" when
	 * unsaved. showDialog(1) comes first because onCreateDialog assigns progressDialog, which the
	 * waiting thread cancels.
	 */
	private void submitInitialize(View v) {
    	showDialog(1);
    	
        SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
        String phnum = settings.getString("PHONE_NUMBER", "0");
        String password = settings.getString("PASSWORD", "0");
        
    	Map<Integer,Object> params = new HashMap<Integer,Object>();
    	params.put(ParameterConstants.PHNUM, phnum);
    	params.put(ParameterConstants.PASSWORD, password);
    	
    	final WebServiceClient wb = new WebServiceClient(WebServiceConstants.INITIALIZE_SERVICE, params);
    	final Thread thread = new Thread(wb);
 		thread.start();
 		
 		final View v1 = v;
 		
 		new Thread(new Runnable() {
 			public void run() {
				try {
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent it = new Intent();
				WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
	        	String dispMsg;
				// A finished entry leads to one of three results, all opening the menu: status "1"
				// adds BLINK set to "DEREG", any other status adds the update error, and a null
				// response adds no extra at all.
				if(wsb != null && WebServiceConstants.FINISHED == wsb.getStatus()){
					InitializeServiceResponse response = (InitializeServiceResponse) wsb.getResponse();  
					if(response != null){
						String st = response.getStatus();
						if("1".equals(st)){
							Bundle b = new Bundle();
							String dispMsg1="DEREG";
							b.putString("BLINK", dispMsg1);
							it.putExtras(b);
						} else {
							Bundle b = new Bundle();
							if(lang.equals("E")) {
								dispMsg="There was an error updating the server. Please try again";
							} else {dispMsg = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.";}
							b.putString("SERVER_ERROR", dispMsg);
							it.putExtras(b);
							
						}
					}
					it.setClass(v1.getContext(), MenuActivity.class);
		        	startActivity(it);
		        	progressDialog.cancel();
			        finish();
				} else {
					// No pool entry, or a status that is not finished: the menu opens with the
					// contact-problem message, in English only for "E".
					Bundle b = new Bundle();
				    if(lang.equals("E")) {
				        dispMsg="There was a problem contacting the server. Please try again";
				    } else {dispMsg = "هناك مشكلة إتصال بالخدمه. يرجى المحاولة مرة أخرى";}
				    b.putString("SERVER_ERROR", dispMsg);
				    it.putExtras(b);
				    it.setClass(v1.getContext(), MenuActivity.class);
				    startActivity(it);
				    progressDialog.cancel();
				    finish();
				}
			}
 		}).start();
    }
	
	private void setArabicFont(){
		Typeface face=Typeface.createFromAsset(getAssets(), 
        "arial.ttf");
		TextView tv = (TextView) findViewById(R.id.dereg_status_head_txt);
		tv.setTypeface(face);
	}
	
	@Override
    protected void onStop() {
		super.onStop();
		// Finishing on stop ends this screen whenever another activity covers it, so it is never
		// resumed.
		finish();
	}      
	
	/**
	 * Consumes Back and Home. Back opens the menu, and the view lookup only serves to get a Context.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:
				View btnExit = findViewById(R.id.dereg_status_head_txt);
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
	 * Ignores the id and replaces progressDialog on every call; the Arabic text shows for any
	 * language other than "E".
	 */
	protected Dialog onCreateDialog(int id) {
		progressDialog = new ProgressDialog(this);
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
	 * True when an active network is connected or still connecting, false when there is no active
	 * network.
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
