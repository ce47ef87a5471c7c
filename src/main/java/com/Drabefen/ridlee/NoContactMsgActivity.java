/*
 * Message screen in the registration flow whose Continue button moves on to RegCompleteActivity,
 * with entry and exit animations on the reg_no_contact_msg_rl1 layout. The Arabic layout and font
 * are used for any stored LANGUAGE other than "E". Home finishes the activity; Back and other keys
 * go to the default handling.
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
 * Activity class for reg no contact msg activity.
 */

public class NoContactMsgActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		String lang = settings.getString("LANGUAGE", "E");
		if(!(lang == null) &&(!lang.equals("E")))
		{
		 setContentView(R.layout.reg_no_contact_message_ar);
		 setArabicFont();
		}
		else
		{
			setContentView(R.layout.reg_no_contact_message);
		}
		// The click handler animates out the same layout id, so both the English and Arabic
		// layouts must define it.
		AnimationHelper.entryAnimation(R.id.reg_no_contact_msg_rl1, this);
		addEventLiseners();
		}
	/**
	 *	Method to add Eventlisteners to the activity .
	 */
	private void addEventLiseners() {
		NoContactMsgListener listener = new NoContactMsgListener(this);
		Button continueButton = (Button) findViewById(R.id.reg_no_contact_continue_btn);
		continueButton.setOnClickListener(listener);
	}/**
	*private class to handle the event listeners
	*/
	private class NoContactMsgListener implements View.OnClickListener
	{
		Activity act;
		public NoContactMsgListener(Activity ac) {
			act = ac;			
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.reg_no_contact_continue_btn)
			{
				AnimationHelper.exitAnimation(R.id.reg_no_contact_msg_rl1, act);
				Intent intent = new Intent();
	 			intent.setClass(v.getContext(), RegCompleteActivity.class);
	 			startActivity(intent);
	 			finish();
			}
			
		}
		
	}
	
	/**
	 * method to set to Arabic font
	 */
	private void setArabicFont(){
		// The asset font is loaded on each call and applied to the two message views of the Arabic
		// layout.
		Typeface arabicFont = Typeface.createFromAsset(getAssets(),"arial.ttf");
		TextView text=(TextView)findViewById(R.id.reg_no_contact_msg1);
		text.setTypeface(arabicFont);
		TextView text1=(TextView)findViewById(R.id.reg_no_contact_msg2);
		text1.setTypeface(arabicFont);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only key-down events are checked, and only Home is handled; the result of
		// super.onKeyDown is returned either way.
		if (event.getAction()==KeyEvent.ACTION_DOWN)
		{
			switch (keyCode)
			{
		
        
			case KeyEvent.KEYCODE_HOME:
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}


}
