/*
 * Lets the user set a travelling number, a travelling on/off switch and an international SMS
 * switch, prefilled from the cached initialize-service response in WebServiceStatusPool. onCreate
 * picks the layout from the saved LANGUAGE preference, shows any SERVER_ERROR extra passed in,
 * wires one shared click listener and then fills the views. The isON and isIntlSMSON fields carry
 * the switch states from populateData through the listener to submit. submit starts two web
 * service calls on worker threads, and a third thread joins them, updates the cached response on
 * success and opens MenuActivity with either a BLINK or a SERVER_ERROR extra.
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
import com.Drabefen.ridlee.webservice.bean.SMSTravelServiceResponse;
import com.Drabefen.ridlee.webservice.bean.TravellingServiceResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;

public class TravellingActivity extends Activity {
	/**
	 * Mirrors the travelling switch drawable; set by populateData and the listener, and read by
	 * submit to build the travel enable flag.
	 */
	boolean isON = false ; 
	boolean isIntlSMSON = false ; 
	/**
	 * Only "A" selects the Arabic layout in onCreate, while submit shows English messages only for
	 * "E", so any other stored value gets the English layout but Arabic error text.
	 */
	String lang ;
	AlertDialog.Builder alt_bld ;
	/**
	 * Created in onCreateDialog when submit calls showDialog(1), and cancelled by the result
	 * thread before it leaves the screen.
	 */
	ProgressDialog progressDialog;
	private String servError;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//SHARED_PREFERENCES : restoring previously saved data
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
	 	alt_bld = new AlertDialog.Builder(this);
	 	lang = settings.getString("LANGUAGE", "E");
	 	
		if("A".equals(lang)){
			setContentView(R.layout.travelling_ar);
			setArabicFont() ;
		}else{
		    setContentView(R.layout.travelling);
		}
		AnimationHelper.entryAnimation(R.id.relativeLayout1,TravellingActivity.this) ;
		
		//get the previous activity values.
			Bundle b = getIntent().getExtras(); 
			// Extras exist only when the caller supplied them; a non-blank SERVER_ERROR is shown
			// once, and its button just dismisses the dialog.
			if(b!=null){
				servError = b.getString("SERVER_ERROR");
				if(servError != null && servError.trim().length()>0){
					alt_bld = new AlertDialog.Builder(this);
					if("A".equals(lang)){
			    		alt_bld.setMessage(servError).setPositiveButton("تابع", null);	
					}else{
						alt_bld.setMessage(servError).setPositiveButton("Continue", null);
					}
					alt_bld.show();
				}
			}
		// Both calls look up views, so they must follow setContentView.
		travelEventLiseners();
		populateData() ;  
	}
	
	/**
	 * Populates the travelling data.
	 */
	private void populateData() {
		// Assumes the initialize service has already run and stored its response in the pool.
		WebServiceBean wsbean = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
		InitializeServiceResponse initResponse = (InitializeServiceResponse)wsbean.getResponse();
		TextView numbertxt = (TextView)findViewById(R.id.travelling_number_txt);
		// A null, empty or "0" number leaves the field blank, so a stored "0" shows nothing rather
		// than a zero.
		if(initResponse.getTravellingNum() != null && initResponse.getTravellingNum().length()>0 && !initResponse.getTravellingNum().equals("0")){
			numbertxt.setText(initResponse.getTravellingNum());
			numbertxt.setTextColor(getResources().getColor(R.color.black_letter));
		}else{
			numbertxt.setText("");
		}
		Button onOffButton = (Button)findViewById(R.id.btn_trvl_ONOFF);
		// Only the value 1 shows the switch as on; any other value shows it off.
		if(initResponse.getTravelling() == 1){
			onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ontogg));
			isON = true;
		}else{
			onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
			isON = false;
		}
		
		Button intlSMSTravelButton = (Button)findViewById(R.id.intl_sms_on_off);
		if( initResponse.getSmsInternational() == 1){
			intlSMSTravelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ontogg));
			isIntlSMSON = true;
		}else{
			intlSMSTravelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
			isIntlSMSON = false;
		}
	}

	private void travelEventLiseners(){
	
    	TravellingListener listener = new TravellingListener(TravellingActivity.this);
		
		Button onButton = (Button) findViewById(R.id.btn_trvl_ONOFF);
		onButton.setOnClickListener(listener);
		
		Button menuButton = (Button) findViewById(R.id.travelling_menu_btn);
		menuButton.setOnClickListener(listener);
		
		Button enterButton = (Button) findViewById(R.id.travelling_enter_btn);
		enterButton.setOnClickListener(listener);
		
		Button travelSMSONButton = (Button) findViewById(R.id.intl_sms_on_off);
		travelSMSONButton.setOnClickListener(listener);
	}
	
	private class TravellingListener implements View.OnClickListener {
		Activity act ;
		
		public TravellingListener(Activity ac){
			this.act = ac ;				
		}
		
		@Override
		public void onClick(View v) {
			// Both views are fetched up front because the switch and enter branches both read the
			// number and may force the switch off.
			int id = v.getId();
			TextView textView = (TextView)findViewById(R.id.travelling_number_txt);
			Button onOffButton = (Button) findViewById(R.id.btn_trvl_ONOFF);
			if(id == R.id.btn_trvl_ONOFF){
				// The switch flips only when the field has text that passes isPhNoValid; for
				// example "+44 7700" flips it, "abc" turns the text red and forces off, and an
				// empty field forces off.
				if(textView.getText().toString()!=null &&  textView.getText().toString().trim().length()>0){
					if(isPhNoValid(textView.getText().toString())){
						textView.setTextColor(Color.BLACK);
						
						if(isON){
							onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
							isON = false;
						}else{
							onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ontogg));
							isON = true;
						}
					}else{
						textView.setTextColor(Color.RED);
						onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
						isON = false;
					}
				}else{
					onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
					isON = false;
				}
			}else if(id == R.id.travelling_menu_btn) {
				
				AnimationHelper.exitAnimation(R.id.relativeLayout1,act) ;
				Intent intent = new Intent();
	  			intent.setClass(v.getContext(), MenuActivity.class);
	  			startActivity(intent);
	  			finish();
			}else if(id == R.id.travelling_enter_btn) {
				
				
				// Enter submits when the field is empty or holds a valid number; an invalid number
				// blocks submitting and turns the switch off instead.
				if(textView.getText().toString()!=null &&  textView.getText().toString().trim().length()>0){
					if(isPhNoValid(textView.getText().toString())){
						AnimationHelper.exitAnimation(R.id.relativeLayout1,act) ;
						submit(v) ;
					}else{
						textView.setTextColor(Color.RED);
						onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
						isON = false;
					}
				}else{
					AnimationHelper.exitAnimation(R.id.relativeLayout1,act) ;
					submit(v) ;
				}
					
			}else if(id == R.id.intl_sms_on_off){
				Button intlSMSOnOffButton = (Button) findViewById(R.id.intl_sms_on_off);
				if(isIntlSMSON){
					intlSMSOnOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
					isIntlSMSON = false;
				}else{
					intlSMSOnOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ontogg));
					isIntlSMSON = true;
				}
			}
		}
	 }
	
	/**
	 * Returns a boolean .
	 * True if valid mobile number else False.
	 * @param tRNum the number to check, spaces and a leading '+' allowed
	 * @return boolean True if valid mobile number else False.
	 */
	private boolean isPhNoValid(String tRNum){
		// Validity means only that, after removing spaces and one leading plus, the rest parses as
		// a long: "+971 50 123" becomes "97150123" and passes, while "12-34", "", "+" or more
		// digits than a long holds throw and return false.
		boolean isaNumb = false;
		try{
			String s = tRNum.replaceAll(" ", "");
			if(s.startsWith("+")) {
				
				Long.parseLong(s.substring(1));
				isaNumb = true;
			}
			else {
				Long.parseLong(s);
				isaNumb = true;
			}
		}catch(Exception e){
		}
		
		return isaNumb;
	}
	
	private void submit(View v){
		// showDialog(1) makes the activity call onCreateDialog, which assigns the progressDialog
		// that the result thread cancels.
		showDialog(1);
		TextView textView = (TextView)findViewById(R.id.travelling_number_txt);
		// Spaces are removed, so the server receives the number without them.
		final String number = textView.getText().toString().trim().replaceAll(" ", "");
		// the placeholder hint text counts as no number
		final String finalNumber = (number != null && number.trim().length()>0 && !number.equals(getResources().getString(R.string.traveling_num_txt)))?number:"";
		
		// Travelling is sent as enabled only when a number remains and the switch is on; with the
		// switch on and an empty field, 0 is sent.
		final Integer travelEnable =( (finalNumber.trim().length()>0 && isON ) )? 1 : 0;
		final Integer smsTravelEnable =  isIntlSMSON?1:0; 
		
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
	    // Credentials come from preferences, with "0" when none were saved.
	    String phnum = settings.getString("PHONE_NUMBER", "0");
	    String password = settings.getString("PASSWORD", "0");
		//deliver the message to the server.
		HashMap<Integer,Object> parameters = new HashMap<Integer,Object>() ;
	    parameters.put(ParameterConstants.PHNUM, phnum);
	    parameters.put(ParameterConstants.PASSWORD, password );
	    parameters.put(ParameterConstants.TRAVEL_NUM, finalNumber);
	    parameters.put(ParameterConstants.TRAVEL_ENABLE, travelEnable);
	    // The client runs on its own thread; its outcome is read later from WebServiceStatusPool
	    // by the service constant, not from wb.
	    final WebServiceClient wb = new WebServiceClient(WebServiceConstants.TRAVELLING_SERVICE, parameters );
		final Thread thread =  new Thread(wb);
		thread.start();
		
		// The second request carries only the credentials and the SMS flag and runs in parallel
		// with the first.
		HashMap<Integer,Object> parametersSMSTravel = new HashMap<Integer,Object>() ;
		parametersSMSTravel.put(ParameterConstants.PHNUM, phnum);
		parametersSMSTravel.put(ParameterConstants.PASSWORD, password );
		parametersSMSTravel.put(ParameterConstants.SMS_TRAVEL_ENABLE, smsTravelEnable);
	    WebServiceClient wbSMSTravel = new WebServiceClient(WebServiceConstants.SMS_TRAVEL_SERVICE, parametersSMSTravel );
		final Thread threadSMSTravel = new Thread(wbSMSTravel);
		threadSMSTravel.start(); 
	   final View v1 = v ;
		// Both threads are joined; the cached international SMS setting changes only when
		// service 14 stored it too.
		new Thread(new Runnable() {
			     @Override
			     public void run() {
			    	 String dispMsg ;
			        try {
						// Joining both threads makes both pool entries final before they are read;
						// an interruption is only logged and the checks still run.
						thread.join();
						threadSMSTravel.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
			        }
					WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.TRAVELLING_SERVICE);
					Intent intent  = new Intent();
					// A missing or unfinished travelling status takes the contact-problem path
					// below.
					if(wsb != null && WebServiceConstants.FINISHED == wsb.getStatus()){
						TravellingServiceResponse response = (TravellingServiceResponse)wsb.getResponse();
						if(response != null){
							String status = response.getStatus();
							// On status "1" the cached initialize response is updated, so
							// populateData shows the new values next time; the number and
							// travelling flag change whatever the SMS call returned.
							if("1".equals(status)){
								WebServiceBean wsbean = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
								InitializeServiceResponse initResponse = (InitializeServiceResponse)wsbean.getResponse();
								initResponse.setTravellingNum(finalNumber);    
								initResponse.setTravelling(travelEnable);	
								WebServiceBean wsbSMSTravel = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.SMS_TRAVEL_SERVICE);
								if(WebServiceConstants.FINISHED == wsbSMSTravel.getStatus() && "1".equals(((SMSTravelServiceResponse)wsbSMSTravel.getResponse()).getStatus())){
									initResponse.setSmsInternational(smsTravelEnable);
								}
								Bundle b = new Bundle();
								String dispMsg1 = "TRAVEL";
								// MenuActivity receives "TRAVEL" under BLINK on success, and
								// SERVER_ERROR text otherwise.
								b.putString("BLINK", dispMsg1);
								intent.putExtras(b);
							}else{
								Bundle b = new Bundle();
								if(lang.equals("E")){
									 dispMsg = "There was an error updating the server. Please try again";
								}else{
									dispMsg = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.";
								}
								b.putString("SERVER_ERROR", dispMsg );
								intent.putExtras(b);
							}
							intent.setClass(v1.getContext(), MenuActivity.class);
							startActivity(intent);
							progressDialog.cancel();
							finish();
						}
					}else{
						Bundle b = new Bundle();
						if(lang.equals("E")){
							 dispMsg = "There was a problem contacting the server. Please try again";
						}else{
							 dispMsg = "هناك مشكلة إتصال بالخدمه. يرجى المحاولة مرة أخرى";
						}
						b.putString("SERVER_ERROR", dispMsg );
						intent.putExtras(b);
						intent.setClass(v1.getContext(), MenuActivity.class);
						startActivity(intent);
						progressDialog.cancel();
						finish();
					}
			     }
		}).start();
		
	}
	

	@Override 
	protected Dialog onCreateDialog(int id) { 
		// A new progress dialog is built for whatever id is requested.
		progressDialog  = new ProgressDialog(this);
		// A null language falls to the English message here.
		if(lang != null && !lang.equals("E")){
			progressDialog.setMessage("جاري الإتصال...");
		}else{
			progressDialog.setMessage("Loading...");
		}
		progressDialog.setIndeterminate(true); 
		progressDialog.setCancelable(true);
	    return progressDialog;
	}
	
    private void setArabicFont(){
    	// Called only for the Arabic layout, after setContentView, since it looks up views in that
    	// layout.
    	Typeface arabicFont  = Typeface.createFromAsset(getAssets(),"arial.ttf") ;
    	
    	TextView text = (TextView) findViewById(R.id.travelling_head_txt);
		text.setTypeface(arabicFont);
		TextView text1 = (TextView) findViewById(R.id.travelling_head1_txt);
		text1.setTypeface(arabicFont);
		TextView text2 = (TextView) findViewById(R.id.travelling_number_txt);
		text2.setTypeface(arabicFont);
		TextView text3 = (TextView) findViewById(R.id.intl_sms_ar);
		text3.setTypeface(arabicFont);
    }
    
	@Override
	protected void onStop()
	{
		super.onStop();
		// Finishing on stop means leaving this screen always ends it, and a later visit runs
		// onCreate again.
		finish();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	 
          // Back opens MenuActivity like the menu button, but without the exit animation.
          if (keyCode == KeyEvent.KEYCODE_BACK) {
        	  
		        View menuButton = findViewById(R.id.travelling_menu_btn);
				Intent intent = new Intent();
	  			intent.setClass(menuButton.getContext(), MenuActivity.class);
	  			startActivity(intent);
	  			finish();
        	  
        	  return true;
          }else if ( (keyCode == 3)) {
	        	finish();
	      }

          // Home is reported as handled; other keys go on to the default Activity handling.
          return keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
    }
}
