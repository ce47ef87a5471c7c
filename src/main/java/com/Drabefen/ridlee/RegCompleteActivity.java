/*
 * Shows the registration-complete screen and, when continue is pressed, calls the initialize web
 * service with the stored phone number and password. A second thread waits for the result. A
 * finished call with a response opens StatusActivity. A missing response or an unfinished call
 * relaunches this activity with a SERVER_ERROR extra, which onCreate shows in an alert. The layout
 * and fonts follow the LANGUAGE preference.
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
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;

public class RegCompleteActivity extends Activity {

	String lang;
	ProgressDialog progressDialog;
	/**
	 * Message from the SERVER_ERROR extra, present only when this screen was relaunched after a
	 * failed initialize call.
	 */
	private String servError;
	AlertDialog.Builder alt_bld;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		alt_bld = new AlertDialog.Builder(this);
		SharedPreferences ser_settings = getSharedPreferences("PRIVATE_DATA",MODE_PRIVATE);
		lang = (ser_settings.getString("LANGUAGE", "E"));		
		// A null or "E" value gives the English layout; any other value gives the Arabic layout
		// and font.
		if(lang==null || lang.equals("E"))
		 setContentView(R.layout.registration_complete);
		else {
			setContentView(R.layout.registration_complete_ar);
			setArabicFont();
		}
		
		Bundle b = getIntent().getExtras();
		if (b!=null){
			servError = b.getString("SERVER_ERROR");
			// An error message that is absent or only whitespace shows no alert.
			if (servError!=null && servError.trim().length()>0){
				alt_bld = new AlertDialog.Builder(this);		
				// The alert button is Arabic only for "A", so a language value other than "A" or
				// "E" shows an Arabic layout with an English button.
				if("A".equals(lang))
					alt_bld.setMessage(servError).setPositiveButton("تابع",null);
				else	
					alt_bld.setMessage(servError).setPositiveButton("Continue",null);
		        // Show, the dialog
		         alt_bld.show();
			}
		}		
		RegcompleteEventLiseners();
	}	

	private void RegcompleteEventLiseners(){

		// The continue button is the only control on this screen with a listener.
		CompleteRegListener listener = new CompleteRegListener(this);
		Button continueButton = (Button) findViewById(R.id.reg_comp_continue_btn);
		continueButton.setOnClickListener(listener);
	}	
	
    private class CompleteRegListener implements View.OnClickListener {
   	
		 Activity act;
		 
    	 public CompleteRegListener(Activity ac){
    		 act = ac;		 
    	 }    	
    	
		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.reg_comp_continue_btn) {				
				// Both layouts are animated out before the request starts, and the progress dialog
				// then covers the wait.
				AnimationHelper.exitAnimation(R.id.reg_comp_relativeLayout01, act);
				AnimationHelper.exitAnimation(R.id.reg_comp_relativeLayout1, act);	
				submitInitialize(v);
				
			}
		}    	
    	
    }	
    
    
    
    
	/**
	 * showDialog(1) makes onCreateDialog assign progressDialog before the waiting thread can
	 * cancel it.
	 */
	private void submitInitialize(View v){
		
		// do the initialize
		showDialog(1);
		SharedPreferences ser_settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		// Both values fall back to "0" when the preference is missing.
		String phnum = (ser_settings.getString("PHONE_NUMBER", "0"));	
		String password= (ser_settings.getString("PASSWORD", "0"));
					
		HashMap<Integer,Object> parameters = new HashMap<Integer, Object>();
		parameters.put(ParameterConstants.PHNUM, phnum);
		parameters.put(ParameterConstants.PASSWORD, password);
		
		// 3 = initialize service
		WebServiceClient wb = new WebServiceClient(WebServiceConstants.INITIALIZE_SERVICE,parameters);
		final Thread thread =new Thread(wb);
		// The client stores its result in WebServiceStatusPool under INITIALIZE_SERVICE.
		// OtherInfoActivity later reads the cached response from the same key.
		thread.start();
		
		// View to be used by the next intent to determine the context.
		final View v1 = v;
		
		// Start the thread joining....
	    new Thread(new Runnable() {
	        public void run() {		        	
	        	
	        	 try {
					// If interrupted, the thread only prints the trace and still reads whatever
					// the pool holds.
					thread.join();
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
	        	 
	        	 String dispMsg;
				WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
	        	 if (wsb!=null && wsb.getStatus()==WebServiceConstants.FINISHED){

	        		 InitializeServiceResponse response = (InitializeServiceResponse)wsb.getResponse();
	        		 if (response!=null){
	        			 // The server status is read but does not choose a branch; any non-null
	        			 // response in a finished bean leads to StatusActivity.
	        			 response.getStatus(); 
	        			 Intent intent = new Intent();
	        			 intent.setClass(v1.getContext(), StatusActivity.class);
	        			 startActivity(intent);
	        			 progressDialog.cancel();
	        			 finish();
	        		 }
	        		 else{
	        			 
	        			 Intent intent = new Intent();
	        			Bundle b = new Bundle();
			        	if (lang.equals("E"))
			        		dispMsg = "There was an error updating the server. Please try again" ;
			        	else
			        		dispMsg = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى."; 	
						b.putString("SERVER_ERROR", dispMsg);
						intent.putExtras(b);												      
						// Relaunching this screen with the error lets the user press continue
						// again. Both failure branches send the same update-error message.
						intent.setClass(v1.getContext(), RegCompleteActivity.class);
						startActivity(intent);
	        			progressDialog.cancel();
	        		 	finish();	        			 
	        		 }
	        	 } else {	
	        		 Intent intent = new Intent();
	        		Bundle b = new Bundle();
		        	if (lang.equals("E"))
		        		dispMsg = "There was an error updating the server. Please try again" ;
		        	else
		        		dispMsg = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى."; 
					b.putString("SERVER_ERROR", dispMsg);					
					intent.putExtras(b);					      
					intent.setClass(v1.getContext(), RegCompleteActivity.class);
					startActivity(intent);
					progressDialog.cancel();
					finish();
	        	 }
	        }
	    }).start();
	}
	
    private void setArabicFont(){    	
        Typeface arabicFont = Typeface.createFromAsset(getAssets(),"arial.ttf");
        
        TextView text = (TextView) findViewById(R.id.txt_reg_complete);
        text.setTypeface(arabicFont);

        TextView text1 = (TextView) findViewById(R.id.reg_comp_textView1);
        text1.setTypeface(arabicFont);

        TextView text2 = (TextView) findViewById(R.id.reg_comp_textView4);
        text2.setTypeface(arabicFont);

        TextView text3 = (TextView) findViewById(R.id.reg_comp_textView3);
        text3.setTypeface(arabicFont);
    }	
    
    @Override
	protected void onStop(){
	   super.onStop();
	   // Finishing on stop discards this instance, so each failure relaunch starts from a fresh
	   // onCreate.
	   finish();
	}   	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    // Only the down action of the home key is handled, by finishing. Every key, including
	    // back, is then passed on to the default handling.
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	    	
	        switch (keyCode) {

	        case KeyEvent.KEYCODE_HOME:
	            finish();
	            break;

	        default:
	            break;
	        }
	    }
	    return super.onKeyDown(keyCode, event);	    
	}	
	
    @Override
    protected Dialog onCreateDialog(int id) {
    		
        // Ignores id; the text is Arabic for any language value other than "E".
        progressDialog = new ProgressDialog(this);
        if (lang!=null && !lang.equals("E"))
        	progressDialog.setMessage("جاري تحميل معلوماتك");
        else        
        	progressDialog.setMessage("Fetching Your Data");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);        
        return progressDialog;
    }	

}
