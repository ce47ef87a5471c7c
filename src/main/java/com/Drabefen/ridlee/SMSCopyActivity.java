/*
 * Lets the user switch the SMS copy setting on or off and send it to the server. onCreate picks
 * the English or Arabic layout from the stored language, shows any SERVER_ERROR passed in, wires
 * three buttons to one SMSCopyListener, and sets the toggle from the cached initialize-service
 * response. The toggle only flips the isON field and its drawable; the enter button calls submit,
 * which runs SMS_COPY_SERVICE on a worker thread and waits for it on another. On success the
 * cached response is updated and MenuActivity opens with a BLINK extra; otherwise MenuActivity
 * gets a SERVER_ERROR message.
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
import com.Drabefen.ridlee.webservice.bean.SMSCopyServiceResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;

public class SMSCopyActivity extends Activity {
	
	ProgressDialog progressDialog;
	String lang = null;
	/**
	 * Current toggle state: set from the cached response in populateData, flipped by each toggle
	 * click, and read by submit.
	 */
	boolean isON = false;
	
	/**
	 * Error text handed in by the previous screen under the SERVER_ERROR extra.
	 */
	private String servError;
	AlertDialog.Builder alt_bld;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
       
        
        SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
   		lang = settings.getString("LANGUAGE","E");
        alt_bld = new AlertDialog.Builder(this);
        
        if("A".equals(lang)){
    		setContentView(R.layout.sms_copy_ar);
    		setArabicFont();
    	}else{
    		setContentView(R.layout.sms_copy);
    	}
        
        AnimationHelper.entryAnimation(R.id.relativeLayout1, this);
        
        Bundle b = this.getIntent().getExtras();
        if(b != null){
        	servError = b.getString("SERVER_ERROR");
       	
        	// Only a non-blank message is shown; null or whitespace-only extras show nothing.
        	if(servError != null && servError.trim().length()>0){
        	
        		// A fresh builder replaces the one made above so this message dialog gets its own
        		// localized continue button.
        		alt_bld = new AlertDialog.Builder(this);
        		if("A".equals(lang)){
        			alt_bld.setMessage(servError).setPositiveButton("تابع", null);
        		}else{
        			alt_bld.setMessage(servError).setPositiveButton("Continue", null);
        		}
        		alt_bld.show();
        	}
        }
        
        smsCopyEventLiseners();
        
        populateData();
        
        
    }
    
    private void populateData() {
    	// status 3 holds the result of the initialize service call
    	WebServiceBean wsbean = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
		InitializeServiceResponse initResponse = (InitializeServiceResponse)wsbean.getResponse();
		
		Button onOffButton = (Button)findViewById(R.id.btn_sms_ONOFF);
		// A smsCopy value of 1 shows the on drawable; any other value shows off.
		if(initResponse.getSmsCopy()==1){
			onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ontogg));
			isON = true;
		}else{
			onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
			isON = false;
		}

	}
    
	private void smsCopyEventLiseners() 
	{
		SMSCopyListener listener = new SMSCopyListener(this);
		
    	Button smsCopyOnButton = (Button)findViewById(R.id.btn_sms_ONOFF);  	
    	smsCopyOnButton.setOnClickListener(listener);
	    	
    	
    	Button enterButton = (Button)findViewById(R.id.sms_copy_enter_btn);
    	enterButton.setOnClickListener(listener);
    	
    	Button menuButton = (Button)findViewById(R.id.sms_copy_menu_btn);
    	menuButton.setOnClickListener(listener);
    }
	
	private class SMSCopyListener implements View.OnClickListener{
		
		Activity act = null;
		public SMSCopyListener(Activity smsCopyAtivity){
			act = smsCopyAtivity;
		}
		
		public void onClick(View v) 
		{
			int id = v.getId();
			
			if(id == R.id.sms_copy_enter_btn){
				
				AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
			    
			    submit(v);
			}else if(id == R.id.sms_copy_menu_btn){
				
				AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
			    
				Intent intent = new Intent();
				intent.setClass(v.getContext(), MenuActivity.class);
		    
				startActivity(intent);
				finish();
			}else if(id == R.id.btn_sms_ONOFF){
				
				Button onOffButton = (Button)findViewById(R.id.btn_sms_ONOFF);
				// Only local state and the drawable change here; nothing is sent until the enter
				// button calls submit.
				if(isON){
					onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
					isON = false;
				}else{
					onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ontogg));
					isON = true;
				}
				
			}
		}
	}
	
	private void submit(View v) {
		
	    // Turns the toggle into the 1 or 0 sent as the SMS copy flag.
	    int enable = 0;
	    
	    if(isON){
	    	enable = 1;
	    }
	    
		// Showing dialog 1 makes onCreateDialog create progressDialog before the waiting thread
		// cancels it.
		showDialog(1);
		
		SharedPreferences settings = this.getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		String phnum = settings.getString("PHONE_NUMBER","0");
		String password = settings.getString("PASSWORD","0");
		
		
		// parameter keys: 4 = phone number, 5 = password, 6 = SMS copy flag
		HashMap <Integer,Object> parameters = new HashMap<Integer,Object>();
		
		parameters.put(ParameterConstants.PHNUM, phnum);
		parameters.put(ParameterConstants.PASSWORD, password);
		parameters.put(ParameterConstants.SMS_COPY_ENABLE, enable);
		
		WebServiceClient wb = new WebServiceClient(WebServiceConstants.SMS_COPY_SERVICE,parameters);
		final Thread thread = new Thread(wb);
		thread.start();
		
		// enable is reassigned above, so a final copy is needed for the anonymous Runnable to use
		// it.
		final int finalEnable = enable;
		final View v1 = v;
		
			new Thread(new Runnable(){
				public void run() {
					
					try {
						thread.join();
					} catch (InterruptedException e1) {
						
						e1.printStackTrace();
					}
					
					WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.SMS_COPY_SERVICE);
					
					Intent intent = new Intent();
					
					String dispMsg;
					// Three outcomes: finished with status "1" succeeds; finished with another
					// status or a null response reports an update error; a null bean or unfinished
					// status reports a contact problem.
					if(wsb!=null && WebServiceConstants.FINISHED == wsb.getStatus()){
						
						SMSCopyServiceResponse response = (SMSCopyServiceResponse)wsb.getResponse();
						
						if(response!=null){
							String status = response.getStatus();
							
							if("1".equals(status)){
								
								WebServiceBean wsbean = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
								InitializeServiceResponse initResponse = (InitializeServiceResponse)wsbean.getResponse();
								// Updating the cached initialize response lets later screens show
								// the new setting without calling initialize again; e.g. toggled
								// on and status "1" sets smsCopy to 1.
								initResponse.setSmsCopy(finalEnable);
								
								Bundle b = new Bundle();
								// MenuActivity receives "SMSCOPY" under BLINK instead of an error
								// message.
								dispMsg = "SMSCOPY";
								b.putString("BLINK", dispMsg);
								intent.putExtras(b);
								
							}else{
								
								Bundle b = new Bundle();
								
								
								
								// Any language other than "E" gets the Arabic message.
								if(lang.equals("E")){
									dispMsg = "There was an error updating the server. Please try again";
								}else{
									dispMsg = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.";
								}
								
								
								b.putString("SERVER_ERROR", dispMsg);
								
								intent.putExtras(b);
							}
						}else{
							Bundle b = new Bundle();
							
							
							if(lang.equals("E")){
								dispMsg = "There was an error updating the server. Please try again";
							}else{
								dispMsg = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.";
							}
							
							
							b.putString("SERVER_ERROR", dispMsg);
							
							intent.putExtras(b);
						}
					}else{
						
						
						Bundle b = new Bundle();
						
						
						if(lang.equals("E")){
							// This wording differs from the update error, separating a failed call
							// from a rejected request.
							dispMsg = "There was a problem contacting the server. Please try again";
						}else{
							dispMsg = "هناك مشكلة إتصال بالخدمه. يرجى المحاولة مرة أخرى"; 
						}
						
						
						b.putString("SERVER_ERROR", dispMsg);
						
						intent.putExtras(b);
					}
					
					// Every outcome opens MenuActivity; only the extras differ.
					intent.setClass(v1.getContext(), MenuActivity.class);
				
					startActivity(intent);
					progressDialog.cancel();
					finish();
				}
			}).start();
	}
	
	private void setArabicFont(){
		Typeface arabicFont = Typeface.createFromAsset(getAssets(), "arial.ttf");
    	TextView text = (TextView)findViewById(R.id.sms_copy_head_txt);
    	text.setTypeface(arabicFont);
    	
    	text = (TextView)findViewById(R.id.sms_copy_txt);
    	text.setTypeface(arabicFont);
    	
    	text = (TextView)findViewById(R.id.sms_copy_head1_txt);
    	text.setTypeface(arabicFont);
    	
	}
	
	/**
	 * Every dialog id gets the same indeterminate progress dialog, in English when lang is null or
	 * "E" and in Arabic otherwise.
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
		progressDialog.setCancelable(true);
		return progressDialog;
	}
	
	/**
	 * Finishing on stop closes this screen whenever it leaves the foreground, so it is not kept in
	 * the back stack.
	 */
	protected void onStop() { 
		super.onStop();
		finish();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens MenuActivity. Back and Home are marked as handled; other keys are not.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// The menu button is looked up only to get a Context for the intent.
        	View homeButton = findViewById(R.id.sms_copy_menu_btn);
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
	

}
