/*
 * Screen shown to a user who is not a customer, with a single Continue button that leads to
 * Step12RegActivity. The layout is Arabic for any stored LANGUAGE other than "E", with the Arabic
 * font applied to its three texts. Back goes to WelcomeActivity, Home just finishes, and onStop
 * finishes the activity so it is not resumed after the user leaves it.
 */
package com.Drabefen.ridlee;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Drabefen.ridlee.util.AnimationHelper;

/**
 * class for new user activity
 */
public class NewUserActivity extends Activity
{
	
	/**
	 * on create method to show a page if an user is not customer
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		String langu = settings.getString("LANGUAGE", "E");
		// Any stored code other than "E" picks the Arabic layout; setArabicFont must follow
		// setContentView so its view lookups find the Arabic views.
		if(!(langu == null) &&(!langu.equals("E")))
		{
		 setContentView(R.layout.newuser_ar);
		 setArabicFont();
		}
		else
		{
			setContentView(R.layout.newuser);
		}
		AnimationHelper.entryAnimation(R.id.relativeLayout1, this);
		newEventLiseners();
		}
	
	/**
	 *  Method to register Eventlisteners
	 */
	private void newEventLiseners()
	{
		NewUserListner listener = new NewUserListner(this);
		Button contineButton = (Button)findViewById(R.id.btnContinue);
		contineButton.setOnClickListener(listener);
	}
	
	/**
	 * private class to handle the event listeners
	 */
	private class NewUserListner implements View.OnClickListener
	{
		Activity act;
		public NewUserListner(Activity newUserActivity) {
			act = newUserActivity;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.btnContinue)
			{
				// The exit animation plays only for the Continue button, before moving on.
				AnimationHelper.exitAnimation(R.id.relativeLayout1, act);
				Intent intent = new Intent();
	 			intent.setClass(v.getContext(), Step12RegActivity.class);
	 			startActivity(intent);
	 			finish();
			}
		}
	}
	
	/**
	 * method to set to Arabic font
	 */
	private void setArabicFont(){
		Typeface arabicFont = Typeface.createFromAsset(getAssets(),"arial.ttf");
		TextView text=(TextView)findViewById(R.id.curentStat);
		text.setTypeface(arabicFont);
		TextView text1=(TextView)findViewById(R.id.txtidnetify);
		text1.setTypeface(arabicFont);
		 TextView text2=(TextView)findViewById(R.id.descrp);
		 text2.setTypeface(arabicFont);

	}
	@Override
	 protected void onStop() {
	   super.onStop();
	   finish();
	 }
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only ACTION_DOWN events are acted on; key-up events go straight to the default handling.
		if (event.getAction()==KeyEvent.ACTION_DOWN)
		{
	        switch (keyCode)
			{
	            
	            case KeyEvent.KEYCODE_BACK:
	            	View txtnew= findViewById(R.id.txtidnetify);
	    		Intent intent=new Intent();
	    		intent.setClass(txtnew.getContext(), WelcomeActivity.class);
	            startActivity(intent);
	            finish();
	            finish();
	            break;
	            case KeyEvent.KEYCODE_HOME:
	            	finish();
	            
	        }
		}
		// Even for Back and Home the event is still passed to the default handling, after this
		// activity has been finished.
		return super.onKeyDown(keyCode, event);
	}	 
	 
}
