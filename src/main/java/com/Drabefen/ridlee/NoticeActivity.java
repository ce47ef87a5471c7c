/*
 * Lets the user go back to Step12RegActivity or ask the server whether registration, keyed by the
 * email in the shared IvrBean, has completed. checkRegService runs CHECK_REG_SERVICE on one thread
 * and waits for it on another. Status "1" moves on to Step22RegUploadActivity, while anything else
 * relaunches this activity with a SERVER_ERROR message that onCreate shows in a dialog. The lang
 * field, read once from preferences, picks the layout, font and all message text.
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

import com.Drabefen.ridlee.bean.IvrBean;
import com.Drabefen.ridlee.util.AnimationHelper;
import com.Drabefen.ridlee.util.SharedBeanConstants;
import com.Drabefen.ridlee.util.WebServiceConstants;
import com.Drabefen.ridlee.webservice.ParameterConstants;
import com.Drabefen.ridlee.webservice.SharedPool;
import com.Drabefen.ridlee.webservice.WebServiceClient;
import com.Drabefen.ridlee.webservice.WebServiceStatusPool;
import com.Drabefen.ridlee.webservice.bean.CheckRegResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;

/**
 * class for notice activity
 */
public class NoticeActivity extends Activity
{
	/**
	 * Holds the default notice message set in onCreate; it is replaced by a new builder when a
	 * SERVER_ERROR extra is present.
	 */
	AlertDialog.Builder alt_bld=null;
	String lang;
	 private String servError;
	/**
	 * Assigned by onCreateDialog during showDialog(1) and cancelled by the waiting thread in
	 * checkRegService.
	 */
	ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alt_bld = new AlertDialog.Builder(this);
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		lang = settings.getString("LANGUAGE", "E");
		// Any stored code other than "E" picks the Arabic layout here, while the error dialog
		// below uses Arabic only for "A".
		if(!(lang == null) &&(!lang.equals("E")))
		{
		 setContentView(R.layout.notice_ar);
		 setArabicFont();
		 alt_bld.setMessage("نأسف ، جاري معالجة الرسالة القصيرة.  يرجى المحاولة مرة أخرى خلال فترة قصيرة.").setPositiveButton("تابع", null);
		}
		else
		{
		setContentView(R.layout.notice);
		alt_bld.setMessage("We are sorry!\nYour SMS has yet to be processed.\n Please try again shortly. ").setPositiveButton("Continue", null) ;
		}
		AnimationHelper.entryAnimation(R.id.relativeLayout1, this);
		Bundle b = getIntent().getExtras();
        
        if (b != null) {
            servError = b.getString("SERVER_ERROR");
            // Blank or whitespace-only messages are ignored, so a launch without a real message
            // shows no dialog.
            if(servError!= null && servError.trim().length()>0)
            {
            	alt_bld = new AlertDialog.Builder(this);
				if("A".equals(lang))
				{
					alt_bld.setMessage(servError).setPositiveButton("تابع", null);
				}
				else
				{
					alt_bld.setMessage(servError).setPositiveButton("Continue", null);
				}
	            // show() builds and displays the dialog at once, before the listeners are wired.
	            alt_bld.show();
            }
            
        }
        noticeLiseners();
	
		}
	
	/**
	 *  Method to register Eventlisteners
	 */
	private void noticeLiseners()
	{
		// The same listener handles both buttons, choosing by view id.
		EmailEventListener listener = new EmailEventListener(this);
		Button backBtn = (Button)findViewById(R.id.btnback);
		backBtn.setOnClickListener(listener);
		Button continueBtn = (Button)findViewById(R.id.btncontinue);
		continueBtn.setOnClickListener(listener);
	}
	/**
	 * private class to handle the event listeners
	 */
	private class EmailEventListener implements View.OnClickListener
	{
	Activity act;
	public EmailEventListener(Activity noticeActivity) {
		act = noticeActivity;
	}

		public void onClick(View v) {
		
	    int id = v.getId();
	    if(id == R.id.btnback)
		{
		// Back opens Step12RegActivity; this instance is not finished here, but onStop finishes it
		// once it is hidden.
		AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
		Intent intent = new Intent();
		intent.setClass(v.getContext(), Step12RegActivity.class);
		startActivity(intent);
		
		}
		
		else if(id == R.id.btncontinue)
		{
			checkRegService(v);
		}
		}
	}
	
	/**
	 *  Method to verify Registration and notice
	 * @param v
	 * @return
	 */
		public boolean checkRegService(View v)
		{
			boolean isActive = false;
			 // Must run before the waiting thread starts, so that progressDialog is set when that
			 // thread cancels it.
			 showDialog(1);
			
			// The email sent to the server comes from the IvrBean held in SharedPool under
			// IVR_BEAN.
			IvrBean gbean= (IvrBean)SharedPool.getInstance().getBean(SharedBeanConstants.IVR_BEAN);
			String email = gbean.getEmailID();
			HashMap <Integer,Object> parameters = new HashMap<Integer,Object>();
			parameters.put(ParameterConstants.EMAIL,email);
			final WebServiceClient wb = new WebServiceClient(WebServiceConstants.CHECK_REG_SERVICE,parameters) ;
			final Thread thread = new Thread(wb);
			thread.start();
			final View v1=v;
			// This thread waits on the web-service thread with join, so the UI thread returns at
			// once; the outcome is read from WebServiceStatusPool, not from the client.
			new Thread(new Runnable() {
			public void run() {
			try 
			{
			thread.join(); 
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
			WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.CHECK_REG_SERVICE);
			// Stays null unless the bean is FINISHED with a non-null response, and null sends
			// control to the error branch.
			String status = null;
			if(wsb!= null && WebServiceConstants.FINISHED == wsb.getStatus())
			{
			CheckRegResponse response 	= 	(CheckRegResponse)wsb.getResponse();
			if(response != null)
			{
				status 			= 	response.getStatus();
			}
			}
				// The spinner is cancelled before either path starts its activity.
				progressDialog.cancel();
				// Status "1" moves on to Step22RegUploadActivity. Any other status, or a failed
				// call, relaunches this screen with SERVER_ERROR, which onCreate shows in a dialog.
				if ("1".equals(status))
				{
					Intent intent = new Intent();
					intent.setClass(v1.getContext(), Step22RegUploadActivity.class);
					startActivity(intent);
					finish();
				}
				else
				{
					Intent intent = new Intent();
					Bundle b = new Bundle();
					String dispMsg ; 
					// Only "E" gets the English message; all other codes get the Arabic one.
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
					// Relaunching NoticeActivity itself and finishing this instance shows the
					// error through onCreate in a fresh copy.
					intent.setClass(v1.getContext(), NoticeActivity.class);
					startActivity(intent);
					finish();
				}
			}
			}).start();
			// isActive is never changed, so the method always returns false while the outcome is
			// handled on the other thread.
			return isActive;
		}
		
		/**
		 * method to set to Arabic font
		 */
		private void setArabicFont(){
			Typeface arabicFont = Typeface.createFromAsset(getAssets(),"arial.ttf");
			TextView text=(TextView)findViewById(R.id.txtnotice);
			text.setTypeface(arabicFont);
			TextView text1=(TextView)findViewById(R.id.textonce_send);
			text1.setTypeface(arabicFont);
			TextView text2=(TextView)findViewById(R.id.txtprocess_fail);
			text2.setTypeface(arabicFont);	
		}
		@Override
		 protected void onStop() {
		   super.onStop();
		   // Finishing on stop means this screen is rebuilt rather than resumed.
		   finish();
		 }
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			// Back goes to Step12RegActivity rather than the previous screen and Home only
			// finishes; both events still reach super.onKeyDown.
			if (event.getAction()==KeyEvent.ACTION_DOWN)
			{
		        switch (keyCode)
				{
		            
		            case KeyEvent.KEYCODE_BACK:
		           
		            View txtnew= findViewById(R.id.txtnotice);
		    		Intent intent=new Intent();
		    		intent.setClass(txtnew.getContext(), Step12RegActivity.class);
		            startActivity(intent);
		            finish();
		            break;
		        
		            case KeyEvent.KEYCODE_HOME:	  
		            finish();
		            break;
		        }
			}
			return super.onKeyDown(keyCode, event);
		}
		 /** 
		     *  Method to handle the progress dialog event
		     */

		    @Override
		    protected Dialog onCreateDialog(int id) {
		    // Only id 1 is requested in this class, which gives the registration-check message;
		    // the default case builds a loading-data message for any other id.
		    switch (id) 
		    {
		    case 1:
		    progressDialog = new ProgressDialog(this);
		    if(!(lang == null) &&(!lang.equals("E")))
		    {
			progressDialog.setMessage("التأكد من التسجيل");
		    }
		    else
		    {
		    progressDialog.setMessage("Verifying Registration");
		    }
		    progressDialog.setIndeterminate(true);
		    progressDialog.setCancelable(true);
		    break;
		    default:
		    progressDialog = new ProgressDialog(this);
		     if(!(lang == null) &&(!lang.equals("E")))
		       {
			   progressDialog.setMessage("جاري تحميل معلوماتك");
		      }
		    else
		   {
		    progressDialog.setMessage("Fetching Your Data");
		   }
		    progressDialog.setIndeterminate(true);
		    progressDialog.setCancelable(true);
		    }
		    return progressDialog;
		}
	 
}
