/*
 * Lets the user switch contact uploading on or off, then either sends a stored contacts string to
 * a web service or goes back to the menu. onCreate reads the language, the contacts string and a
 * counter from the "PRIVATE_DATA" preferences, picks the layout and alert text by language, then
 * attaches one shared click listener to four buttons. An upload checks connectivity, shows a
 * progress dialog and runs a WebServiceClient on one thread. A second thread joins that thread,
 * reads the outcome from WebServiceStatusPool by service key, and opens MenuActivity with a BLINK
 * extra on success or a SERVER_ERROR message otherwise. The toggle state isON is shared between
 * the toggle handling and the upload decision.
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
import com.Drabefen.ridlee.webservice.bean.ContactsServiceResponse;
import com.Drabefen.ridlee.webservice.bean.InitializeServiceResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ContactsUploadActivity extends Activity {
	/**
	 * Built once in onCreate with the language's text; each upload attempt with no network creates
	 * and shows a new dialog from it.
	 */
	AlertDialog.Builder alt_bld;
	String lang;
	ProgressDialog progressDialog;
	/**
	 * Holds "EMPTY" when nothing was stored; set to null at upload time when the toggle is off,
	 * which sends the user to the menu without uploading.
	 */
	private String contactsString;
	/**
	 * Counter string from preferences, defaulting to "000", shown twice in the count label.
	 */
	String count ="000";
	/**
	 * Not persisted, so every new instance of this screen starts with uploading off.
	 */
	boolean isON = false; 
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 alt_bld = new AlertDialog.Builder(this);
	   
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA" , MODE_PRIVATE);
		lang = settings.getString("LANGUAGE", "E");
		contactsString = settings.getString("CONTACTSTRING", "EMPTY");
		count = settings.getString("COUNTERCONTACT", "000");
		// The layout choice tests for "A", while the texts in later methods test for "E", so the
		// two tests are not the same condition.
		if("A".equals(lang)){
			setContentView(R.layout.upload_contacts_ar);
			 setArabicFont();
			 // A null listener only dismisses the dialog; the user retries by pressing upload
			 // again.
			 alt_bld.setMessage("يرجى التحقق من  إتصالك  بالإنترنت").setPositiveButton("إعادة", null);
		}
		else {
			setContentView(R.layout.upload_contacts);
			alt_bld.setMessage("Please check your Internet connection").setPositiveButton("Retry", null);
		}
		 
		 
		// Runs after setContentView because the animated layout must already exist.
		AnimationHelper.entryAnimation(R.id.relativeLayout1, ContactsUploadActivity.this);
		populateDefaultData();
		registerEventLiseners( );
		
   	}

	private void registerEventLiseners() {
		// A single listener instance serves all four buttons and dispatches on the clicked view's
		// id.
		ContactsUploadListener listener = new ContactsUploadListener(ContactsUploadActivity.this);   
		   Button ppButton = (Button)findViewById(R.id.contacts_pp_btn);
		   ppButton.setOnClickListener(listener);
		   Button cuButton = (Button)findViewById(R.id.contacts_upload_btn);
		   cuButton.setOnClickListener(listener);
		   Button menuButton = (Button)findViewById(R.id.contacts_menu_btn);
		   menuButton.setOnClickListener(listener);
		   Button onOffButton = (Button)findViewById(R.id.btnOnOFF);
		   onOffButton.setOnClickListener(listener);
		   
		
	}

	private void populateDefaultData() {
		TextView contactCoutnerTxt = (TextView)findViewById(R.id.contacts_count_value_txt);
	contactCoutnerTxt.setTextColor(getResources().getColor(R.color.grey_letter));
		
		// With count "000" the English label reads "Contacts (000-000)"; grey matches the initial
		// off state of the toggle.
		if(lang!= null && !lang.equals("E")){
		
			contactCoutnerTxt.setText("قائمة عناوين الإتصال ("  + count + "-"+ count+")");
		}
		else {
			contactCoutnerTxt.setText("Contacts (" + count + "-" + count+ ")");
		}
		
		
	}
	
	 /**
	  * Id 0 reaches the default branch, whose English text is "Sending Contacts to server"; id 1
	  * shows "Loading...". Each call overwrites progressDialog, and the upload thread cancels
	  * whatever the field holds.
	  */
	 protected Dialog onCreateDialog(int id) {
	        switch(id) {
	        case 1: 
	        	 
				progressDialog = new ProgressDialog(this);
				if(lang!= null && !lang.equals("E")){
					progressDialog.setMessage("جاري الإتصال...");
				}
				else {
					progressDialog.setMessage("Loading...");
				}
		     
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
	            break;
	        default:
	        	 
				progressDialog = new ProgressDialog(this);
				if(lang!= null && !lang.equals("E")){
					progressDialog.setMessage("جاري الإتصال...");
				}
				else {
					progressDialog.setMessage("Sending Contacts to server ");
				}
			 
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
	             
	        }
	        return progressDialog;
	    }


	/**
	 * Only called for the Arabic layout; the three TextView ids are looked up in whichever layout
	 * was set.
	 */
	private void setArabicFont() {
		 Typeface tf = Typeface.createFromAsset(getAssets(),"arial.ttf"); 
		 TextView text  = (TextView) findViewById(R.id.contacts_head_txt);
		 text.setTypeface(tf);
		 TextView text1  = (TextView) findViewById(R.id.contacts_pp_txt);
		 text1.setTypeface(tf);
		 TextView text2  = (TextView) findViewById(R.id.contacts_count_value_txt);
		 text2.setTypeface(tf);
		 

	}

		/**
		 * Finishing on stop means returning to this screen recreates it, rereading preferences and
		 * resetting isON to false.
		 */
		@Override
		protected void onStop(){
		    super.onStop();
		    finish();
		}
		/**
		 * Back and Home are consumed here; other keys go on to the default handling.
		 */
		public boolean onKeyDown( int keyCode, KeyEvent event ) {
			// Back always opens MenuActivity explicitly instead of returning to the previous
			// screen.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				View root = findViewById(R.id.contacts_menu_btn);
				 Intent intent = new Intent() ;
					intent.setClass(root.getContext(), MenuActivity.class);
          			startActivity(intent);
          			finish();
          			
			}
			else if( keyCode == KeyEvent.KEYCODE_HOME ) {
				finish();
			}
			return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
		}
		 
		/**
		 * A network that is only connecting counts as online, so an upload can still fail and take
		 * the server-error path.
		 */
		public boolean isOnline() {  
			
			            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			            NetworkInfo netInfo = cm.getActiveNetworkInfo();
			            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			                return true;
			            }
			            return false;
			       }	
		private class ContactsUploadListener implements View.OnClickListener{
			/**
			 * Used only as the target of the exit animations.
			 */
			Activity act;
			public ContactsUploadListener(Activity ac){
				act = ac;
			}
	 
			public void onClick(View v) {
				int clickecButton = v.getId();
				TextView cotactsCountText = (TextView)findViewById(R.id.contacts_count_value_txt);
				 Button onOffButton = (Button)findViewById(R.id.btnOnOFF);
				if(clickecButton == R.id.btnOnOFF){
				 
					// Flipping the toggle swaps the background drawable and recolours the count
					// label, yellow for on and grey for off.
					if(isON == true){
						onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
						cotactsCountText.setTextColor(getResources().getColor(R.color.grey_letter));
						isON = false;
						
						
					}
					else {
						onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ontogg));
						cotactsCountText.setTextColor(getResources().getColor(R.color.YellowLetter));
						isON = true;
						
					}
					
				}
				else if(clickecButton == R.id.contacts_menu_btn){
					// The exit animation starts and the activity finishes right away.
					AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
					 Intent intent = new Intent() ;
					intent.setClass(v.getContext(), MenuActivity.class);
          			startActivity(intent);
          			finish();
          			
				}
				else if(clickecButton == R.id.contacts_upload_btn){
					AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
					// With the toggle off, the stored contacts are dropped for this instance, so
					// the check below returns to the menu without uploading.
					if(isON == false)
					contactsString = null;
					
					// "EMPTY" is the preference default, meaning no contacts string was ever
					// saved.
					if(contactsString == null || "EMPTY".equals(contactsString))
					{
						
						Intent intent = new Intent();
						intent.setClass(v.getContext(), MenuActivity.class);
						startActivity(intent);
						finish();
						
						
					}
					else {
						boolean internetPresent = isOnline();
						if(!internetPresent){
							
							// The user stays on this screen, even though the exit animation at the
							// top of this branch has already run.
							AlertDialog alert =  alt_bld.create();
							alert.show();
							
						}
						else {
							uploadContacts(v); 
						}
					}
				}
				else if(clickecButton == R.id.contacts_pp_btn){
					AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
					 Intent intent = new Intent() ;
					 Bundle b = new Bundle();
								// Marks this screen as the caller of the privacy policy screen.
								b.putString("CALLING_ACTIVITY", "CONTACTS_UPLOAD");
								intent.putExtras(b);
					intent.setClass(v.getContext(), PrivacyPolicyActivity.class);
          			startActivity(intent);
          			finish();
          			
				}
				
			}

			/**
			 * Runs on the UI thread; the phone number and password fall back to "0" when absent
			 * from preferences.
			 */
			private void uploadContacts(View v) {
				
				//Get phone number and password
				SharedPreferences settings = getSharedPreferences("PRIVATE_DATA" , MODE_PRIVATE);
		 		String phnum = settings.getString("PHONE_NUMBER", "0");
		 		String password  = settings.getString("PASSWORD", "0");
		 		if(isON == true){
		 			  // isON chooses the dialog id, which chooses the message built in
		 			  // onCreateDialog.
		 			  showDialog(0);
		 		}
		 		else{
		 			showDialog(1);
		 		}
		         

				Thread thread = null;
					// Keys are ParameterConstants integers; the contacts string goes to the
					// service as it was stored.
					HashMap<Integer, Object> parameters = new HashMap<Integer, Object>();
					parameters.put(ParameterConstants.PHNUM, phnum);
				parameters.put(ParameterConstants.PASSWORD, password);
				parameters.put(ParameterConstants.CONTACTS, contactsString);
				WebServiceClient wb = new WebServiceClient(WebServiceConstants.CONTACTS_SERVICE, parameters);
				// The client runs on its own thread; its outcome is read back from
				// WebServiceStatusPool under the same CONTACTS_SERVICE key once the thread ends.
				thread = new Thread(wb);
				thread.start();
				final Thread thread1 = thread;
				final View v1 = v;
			 		// Waiting in a second thread keeps the UI thread free. If the wait is
			 		// interrupted, the stack trace is printed and the pool is read anyway.
			 		new Thread(
					        new Runnable() {
				       @Override
					     public void run() {
				       		try {
								thread1.join();
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							WebServiceBean wsb=WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.CONTACTS_SERVICE);
							Intent intent = new Intent();
							// A missing entry or any status other than FINISHED leads to the
							// connection error message.
							if(wsb!=null && WebServiceConstants.FINISHED==wsb.getStatus())
							{
							// No problems getting the data		
								ContactsServiceResponse response = (ContactsServiceResponse) wsb.getResponse();
								if(response != null){
									String status = response.getStatus();
									// Only status "1" counts as success; any other value,
									// including null, takes the error branch.
									if("1".equals(status)){
										// update process went in good form
										SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
										  Date date = new Date();
										 
								 // Needs an INITIALIZE_SERVICE entry with a response in the pool.
								 // The upload date is written into that shared response object in
								 // place, in day-month-year form.
								 WebServiceBean wsbean=WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
								 InitializeServiceResponse initResponse = (InitializeServiceResponse) wsbean.getResponse();
								initResponse.setCtUpdateDate(sdf.format(date));
									
							 Bundle b = new Bundle();
									// Tells MenuActivity which item to highlight after a
									// successful upload.
									b.putString("BLINK", "CONTACT");
									intent.putExtras(b);
									}
									else{
										Bundle b = new Bundle();
											String dispMsg;
											// Any language other than "E" gets the Arabic message.
											if(lang.equals("E")){
												dispMsg = "There was an error updating the server. Please try again";
												}
											else {
												dispMsg= "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.";
												}		
										b.putString("SERVER_ERROR", dispMsg);
										intent.putExtras(b);
									}
									// MenuActivity is started whatever the outcome; only the
									// extras differ.
									intent.setClass(v1.getContext(), MenuActivity.class);
									startActivity(intent);
									progressDialog.cancel();
									finish(); 
									
								}
								else{
									// A finished call with no response object gets the same
									// message as a call that did not finish.
									Bundle b = new Bundle();
									String dispMsg;
									if(lang.equals("E")){
										dispMsg = "There was a problem contacting the server. Please try again";
									}
									else {
										dispMsg= "هناك مشكلة إتصال بالخدمه. يرجى المحاولة مرة أخرى";
									}
									b.putString("SERVER_ERROR", dispMsg);
									intent.putExtras(b);
									intent.setClass(v1.getContext(), MenuActivity.class);
									startActivity(intent);
									progressDialog.cancel();
									finish(); 
								}
								
							}
							else{
								// Reached when the pool has no entry for the contacts service or
								// the call did not reach FINISHED.
								Bundle b = new Bundle();
								String dispMsg;
								if(lang.equals("E")){
									dispMsg = "There was a problem contacting the server. Please try again";
								}
								else {
									dispMsg= "هناك مشكلة إتصال بالخدمه. يرجى المحاولة مرة أخرى";
								}
								
								b.putString("SERVER_ERROR", dispMsg);
								intent.putExtras(b);
								intent.setClass(v1.getContext(), MenuActivity.class);
								startActivity(intent);
								progressDialog.cancel();
								finish(); 
							}
							
					    } 
					}).start();
				 
			}

		 
		} 
 
}
