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
import com.Drabefen.ridlee.webservice.bean.RegisterResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;

public class Step22RegUploadActivity extends Activity{

	ProgressDialog progressDialog ;
	AlertDialog alertDialog;
	AlertDialog.Builder alt_bld = null;
	String langu;
	private String contactsString;
	String count="000";
	boolean isON=false;
	
	/**
	 * Called when the activity is first created. Loads the saved settings and
	 * sets up the layout and error dialog for the chosen language
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alt_bld = new AlertDialog.Builder(this);
		// Mode 0 is MODE_PRIVATE. The defaults are English, "EMPTY" contacts and a counter of
		// "000".
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		langu = settings.getString("LANGUAGE", "E");
		contactsString = settings.getString("CONTACTSTRING", "EMPTY");
		count = settings.getString("COUNTERCONTACT", "000");
		// Any language value other than "E" selects the Arabic layout. The same test is used
		// throughout this class.
		if (langu != null && !langu.equals("E")) {
			setContentView(R.layout.step22_contacts_ar);
			setArabicFont();
			alt_bld.setMessage("نأسف، هناك خطأ في معالجة البيانات الخاصة بك."
					           + " يرجى المحاولة مرة اخرى.")
					.setPositiveButton("تابع", null);
		} else {
			setContentView(R.layout.step22_contacts);
			alt_bld.setMessage("There was an error updating the server."
							   + " Please try again. ").setPositiveButton("Continue",
									null);
		}

		populateDefaultData();
		AnimationHelper.entryAnimation(R.id.relativeLayout1, this);
		uploadRegEventLiseners();
	}

	/**
	 * Shows the contact counter text in the chosen language
	 */
	private void populateDefaultData() {
		TextView contactCoutnerTxt =(TextView)findViewById(R.id.txt_new_contact);
		contactCoutnerTxt.setTextColor(getResources().getColor(R.color.grey_letter));
		if (langu != null && !langu.equals("E")) {
			// The count appears twice, e.g. "000" gives "(000-000)".
			contactCoutnerTxt.setText("قائمة عناوين الإتصال ("+count+"-"+count+")");
		}else{
			contactCoutnerTxt.setText("Contacts ("+count+"-"+count+")");
		}
		
		
	}

	/**
	 * This method populate all event listeners
	 */
	private void uploadRegEventLiseners() {
		ContactsUploadListener listener = new ContactsUploadListener(Step22RegUploadActivity.this);
		Button onOffButton =(Button)findViewById(R.id.btn_new_ONOFF);
		onOffButton.setOnClickListener(listener);
		Button ppButton =(Button)findViewById(R.id.btn_new_pp);
		ppButton.setOnClickListener(listener);
		Button cuButton =(Button)findViewById(R.id.btn_contact_contine);
		cuButton.setOnClickListener(listener);
	}

	/**
	 * This method sets the font "arial.ttf" on the heading and contacts text views
	 */
	private void setArabicFont() {
		Typeface arabicFont = Typeface
				.createFromAsset(getAssets(), "arial.ttf");
		TextView text = (TextView) findViewById(R.id.txtheading);
		text.setTypeface(arabicFont);
		text = (TextView) findViewById(R.id.contacts_head_txt);
		text.setTypeface(arabicFont);
		text = (TextView) findViewById(R.id.contacts_pp_txt);
		text.setTypeface(arabicFont);
		text = (TextView) findViewById(R.id.txt_new_contact);
		text.setTypeface(arabicFont);
	}


	/**
	 * If the activity is not visible to the end user the onStop() method will
	 * be invoked. As the activity is no longer shown, finish it
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// The screen finishes whenever it stops being visible, so returning to it starts a new
		// instance.
		finish();
	}

	/**
	 * If the 'Home' or 'Back' key is pressed, finish the current activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {

			case KeyEvent.KEYCODE_HOME:
				finish();
				break;

			case KeyEvent.KEYCODE_BACK:
				finish();
				finish();
				break;

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Creates a progress dialog box for notification
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	switch(id){
		// Ids 1 and 2 build identical "Loading" dialogs, and any other id shows the fetching
		// message. Only id 1 is shown in this class.
		case 1:
			progressDialog=new ProgressDialog(this);
			if (langu != null && !langu.equals("E")) {
				progressDialog.setMessage("جاري الإتصال...");
			}else{
				progressDialog.setMessage("Loading...");
			}
			progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);	
			break;
		case 2:
			progressDialog=new ProgressDialog(this);
			if (langu != null && !langu.equals("E")) {
				progressDialog.setMessage("جاري الإتصال...");
			}else{
				progressDialog.setMessage("Loading...");
			}
			progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);	
            break;
		default:
			progressDialog=new ProgressDialog(this);
			
			if (langu != null && !langu.equals("E")) {
				progressDialog.setMessage("جاري تحميل معلوماتك");
			}else{
				progressDialog.setMessage("Fetching Your Data");
			}
			progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);	
			break;
	}	
	return progressDialog;
	}
	
	/**
	 * Handles the toggle, privacy policy and continue buttons for this activity.
	 */
	private class ContactsUploadListener implements View.OnClickListener{
		Activity act;
		public ContactsUploadListener(
				Activity step22RegUploadActivity) {
			this.act=step22RegUploadActivity;
		}
		@Override
		public void onClick(View v) {
			int id =v.getId();
			Button onOffButton =(Button)findViewById(R.id.btn_new_ONOFF);
			TextView contactsCountText =(TextView)findViewById(R.id.txt_new_contact);
			if(id==R.id.btn_new_ONOFF){
				// The toggle starts off, so contacts are only sent after the user switches it on.
				if(isON){
					contactsCountText.setTextColor(getResources().getColor(R.color.grey_letter));
					onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.offtog));
					isON=false;
				}else{
					contactsCountText.setTextColor(getResources().getColor(R.color.YellowLetter));
					onOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ontogg));
					isON=true;
				}
			}else if(id==R.id.btn_contact_contine){
				AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
				registerCustomer(v);
			}else if(id==R.id.btn_new_pp){
				Intent intent = new Intent();
				// Tell the privacy policy screen which activity opened it
				Bundle b = new Bundle();
				b.putString("CALLING_ACTIVITY", "STEP22REG");
				intent.putExtras(b);
				intent.setClass(v.getContext(),
						PrivacyPolicyActivity.class);
				startActivity(intent);
				finish();
			}
			
		}
		/**
		 * This method will set a data in the WebServiceClient and call 
		 * the Thread of the WebServiceClient which will send data to the server
		 * and stores the registration response in the WebServiceStatusPool
		 *
		 * @param v the clicked view
		 */
		private void registerCustomer(View v) {
			showDialog(1);
			
			String lang;
			if (langu != null && !langu.equals("E")) {
				lang = "A";
			} else {
				lang = "E";
			}
			// Bean 1 in the shared pool is assumed to hold an IvrBean whose email is sent with the
			// request.
			IvrBean gbean = (IvrBean) SharedPool.getInstance().getBean(SharedBeanConstants.IVR_BEAN);
			String email = gbean.getEmailID();

			// Keys 1, 2 and 3 carry the email, the language code ("A" or "E") and the contacts
			// string, which is null while the toggle is off.
			HashMap<Integer, Object> parameters = new HashMap<Integer, Object>();
			parameters.put(ParameterConstants.LANG, lang);
			parameters.put(ParameterConstants.EMAIL, email);
			parameters.put(ParameterConstants.CONTACTS, isON ? contactsString : null);

			WebServiceClient wb = new WebServiceClient(WebServiceConstants.REGISTER_SERVICE, parameters);
			final Thread thread = new Thread(wb);
			thread.start();
			final View v1=v;
			Thread t = new Thread(new Runnable() {
				public void run() {
					
					try {
						// Runs on its own thread so the UI thread is not blocked. Waiting for the
						// web service thread ensures its status is stored in the pool before it is
						// read below.
						thread.join();
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					
					// Key 2 matches the service id passed to WebServiceClient above.
					WebServiceBean wsb = WebServiceStatusPool.getInstance()
							.getStatus(WebServiceConstants.REGISTER_SERVICE);
					// If there is no status, the status is not 1, or the response is null, the call
					// failed and is taken as status "0".
					RegisterResponse response = null;
					String status = "0";
					if (wsb != null
							&& WebServiceConstants.FINISHED == wsb.getStatus()) {
						response = (RegisterResponse) wsb
								.getResponse();
						if(response!=null){
						status = response.getStatus();
						}
					}

						progressDialog.cancel();
						// "0" shows the error dialog, "2" shows the same message titled "Retry",
						// and any other status counts as success.
						if (status.equals("0")) {

							// Dialogs must be created and shown on the UI thread
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog alert = alt_bld.create();
									alert.setTitle("Error");
									alert.setIcon(R.drawable.icon);
									alert.show();
								}
							});
						} else if (status.equals("2")) {

							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog alert = alt_bld.create();
									alert.setTitle("Retry");
									alert.setIcon(R.drawable.icon);
									alert.show();
								}
							});
						} else {

							// The credentials are committed synchronously before the next screen
							// starts.
							SharedPreferences settings = getSharedPreferences(
									"PRIVATE_DATA", 0);
							String phnum = response.getPhNum();
							String passwrd = response.getpWord();
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("PHONE_NUMBER", phnum);
							editor.putString("PASSWORD", passwrd);

							editor.commit();
							// The toggle is read when the response arrives, not when Continue was
							// pressed, so the next screen follows its state at that moment.
							if(isON){
								Intent intent = new Intent();
								intent.setClass(v1.getContext(),
										RegCompleteActivity.class);
								startActivity(intent);
								finish();
							}else{
								Intent intent = new Intent();
								intent.setClass(v1.getContext(),
										NoContactMsgActivity.class);
								startActivity(intent);
								finish();
							}
						}
			}
			});
			t.start();
		}
	}
}
