/*
 * Shows the user's subscription state, taken from the cached result of the initialize service
 * call, in English or Arabic depending on the stored language preference. onCreate fetches that
 * response from the shared status pool and inflates the matching layout. It then fills the
 * registration, details and last-divert fields, plays the entry animation and wires the two
 * buttons. The layout must be set before any populate or font method runs, because each of them
 * finds its views by id in it. The menu button and the Back key both open MenuActivity and finish
 * this screen.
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
import com.Drabefen.ridlee.util.WebServiceConstants;
import com.Drabefen.ridlee.webservice.WebServiceStatusPool;
import com.Drabefen.ridlee.webservice.bean.InitializeServiceResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

public class StatusActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The entry keyed by the initialize service constant is cast to InitializeServiceResponse,
		// so it must hold that type. A null response skips the populate bodies and leaves the
		// value fields as the layout defines them.
		WebServiceBean wsb = WebServiceStatusPool.getInstance().getStatus(WebServiceConstants.INITIALIZE_SERVICE);
		InitializeServiceResponse response = (InitializeServiceResponse) wsb
				.getResponse();

		SharedPreferences settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);

		String lang = settings.getString("LANGUAGE", "E");

		// Only the value "E" selects English, and a missing preference falls back to "E". Any
		// other stored value, such as "A", selects the Arabic layout.
		if (lang == null || (lang != null && lang.equals("E"))) {
			setContentView(R.layout.status);
			populateEnglishData(response);
		} else {
			setContentView(R.layout.status_ar);
			populateArabicData(response);
			// Must follow setContentView(R.layout.status_ar), since every view it styles is looked
			// up in that layout.
			setArabicFont();
		}
		
		// relativeLayout1 has to exist in both the English and the Arabic layouts, because the
		// animation is applied whichever one was inflated.
		AnimationHelper.entryAnimation(R.id.relativeLayout1, this);
		
		statusActEventLiseners();
	}
	
	

	/**
	 * Maps the registration code to a coloured status word and a details sentence. "1", "2" and
	 * "3" are registered states shown in green, and any other value counts as not registered and
	 * is shown in red. For example, reg "3" with an end date D gives "Registered" and
	 * "Subscription is valid until D". getReg() must not return null, or the equals call throws.
	 */
	private void populateEnglishData(InitializeServiceResponse response) {

		if (response != null) {
			
			if (response.getReg().equals("1") ) {// Reg Active

				TextView statusText = (TextView) findViewById(R.id.status_registration_value_txt);

				statusText.setText("Registered");
				statusText.setTextColor(getResources().getColor(
						R.color.greenletter));

				TextView detailsText = (TextView) findViewById(R.id.status_details_value_txt);
				
				detailsText
						.setText("Subscription is valid until "
								+ response.getServiceEndDate()
								+ " with automatic monthly for a charge of @ KD 1.750");
			} else if (response.getReg().equals("2") ) {// Reg Active Free Trial

				TextView statusText = (TextView) findViewById(R.id.status_registration_value_txt);

				statusText.setText("Registered");
				statusText.setTextColor(getResources().getColor(
						R.color.greenletter));

				TextView detailsText = (TextView) findViewById(R.id.status_details_value_txt);

				detailsText
						.setText("Free trial until "
								+ response.getServiceEndDate()
								+ ". You will be subscribed automatically after this date for a charge of KD 1.750. You can unsubscribe at any time during the trial period.");
			} else if (response.getReg().equals("3") ) {// Reg Sub not auto renew

				TextView statusText = (TextView) findViewById(R.id.status_registration_value_txt);

				statusText.setText("Registered");
				statusText.setTextColor(getResources().getColor(
						R.color.greenletter));

				TextView detailsText = (TextView) findViewById(R.id.status_details_value_txt);

				detailsText.setText("Subscription is valid until " + response.getServiceEndDate());

			} else {// Not Reg

				TextView statusText = (TextView) findViewById(R.id.status_registration_value_txt);

				statusText.setText("Not Registered");
				statusText.setTextColor(getResources().getColor(
						R.color.red_letter));

				TextView detailsText = (TextView) findViewById(R.id.status_details_value_txt);

				detailsText
						.setText("Currently not registered.Subscription expires on "
								+ response.getServiceEndDate());

			}

			// The divert line is set after the registration branches and independently of them, so
			// every registration state gets one.
			TextView divertText = (TextView) findViewById(R.id.status_divert_value_txt);

			// A null last-divert value selects the "none detected" sentence. Any other value,
			// including an empty string, is appended verbatim after "detected on ".
			if (response.getLastDiv() == null) {
				divertText.setText("No diverted calls to Ridlee+ detected");
			} else {

				divertText
						.setText("Last diverted call to Ridlee+ detected on "
								+ response.getLastDiv());

			}

		}

	}

	/**
	 * Follows the same four registration branches and the same divert rule as populateEnglishData,
	 * with Arabic text. Because the whole body sits inside the try, an exception stops filling at
	 * that point, and it is not passed on to onCreate.
	 */
	private void populateArabicData(InitializeServiceResponse response) {
		
		try{

		if (response != null) {
			
			if (response.getReg().equals("1") ) {// Reg Active

				TextView statusText = (TextView) findViewById(R.id.status_registration_value_txt);

				statusText.setText("\u0645\u0633\u062c\u0644");
				statusText.setTextColor(getResources().getColor(
						R.color.greenletter));

				TextView detailsText = (TextView) findViewById(R.id.status_details_value_txt);

				detailsText
						.setText("\u0625\u0634\u062a\u0631\u0627\u0643\u0643 \u0635\u0627\u0644\u062d \u062d\u062a\u0649 "
								+ response.getServiceEndDate()
								+ " \u060c "
								+ "\u0645\u0639 \u062a\u062c\u062f\u064a\u062f \u0634\u0647\u0631\u064a \u062a\u0644\u0642\u0627\u0626\u064a \u0628\u0631\u0633\u0645 1,750 \u062f.\u0643.");
				

			} else if (response.getReg().equals("2") ) {// Reg Active Free Trial

				TextView statusText = (TextView) findViewById(R.id.status_registration_value_txt);

				statusText.setText("\u0645\u0633\u062c\u0644");
				statusText.setTextColor(getResources().getColor(
						R.color.greenletter));

				TextView detailsText = (TextView) findViewById(R.id.status_details_value_txt);

				detailsText
						.setText("\u0625\u0634\u062a\u0631\u0627\u0643 \u062a\u062c\u0631\u064a\u0628\u064a \u0645\u062c\u0627\u0646\u064a "
								+ " \u062d\u062a\u0649 "
								+ response.getServiceEndDate()
								+ " . "
								+ "\u0645\u0639 \u062a\u062c\u062f\u064a\u062f \u0634\u0647\u0631\u064a \u062a\u0644\u0642\u0627\u0626\u064a \u0628\u0631\u0633\u0645 1,750 \u062f.\u0643. \u064a\u0645\u0643\u0646\u0643 \u0625\u0644\u063a\u0627\u0621 \u0627\u0644\u0625\u0634\u062a\u0631\u0627\u0643 \u0641\u064a \u0623\u064a \u0648\u0642\u062a \u062e\u0644\u0627\u0644 \u0627\u0644\u0641\u062a\u0631\u0629 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629.");

			} else if (response.getReg().equals("3") ) {// Reg Sub not auto renew

				TextView statusText = (TextView) findViewById(R.id.status_registration_value_txt);

				statusText.setText("\u0645\u0633\u062c\u0644");
				statusText.setTextColor(getResources().getColor(
						R.color.greenletter));

				TextView detailsText = (TextView) findViewById(R.id.status_details_value_txt);
				detailsText
						.setText("\u0625\u0634\u062A\u0631\u0627\u0643\u0643 \u0635\u0627\u0644\u062D \u062D\u062A\u0649"
								+ " " + response.getServiceEndDate());

			} else {// Not Reg

				TextView statusText = (TextView) findViewById(R.id.status_registration_value_txt);

				statusText.setText("\u063a\u064a\u0631 \u0645\u0633\u062c\u0644");
				statusText.setTextColor(getResources().getColor(
						R.color.red_letter));

				TextView detailsText = (TextView) findViewById(R.id.status_details_value_txt);
				detailsText
						.setText("\u063a\u064a\u0631 \u0645\u0633\u062c\u0644 \u062d\u0627\u0644\u064a\u0627. "
								+ "\u064a\u0646\u062a\u0647\u064a \u0627\u0644\u0625\u0634\u062A\u0631\u0627\u0643 \ufffd?\u064a"
								+ " " + response.getServiceEndDate());
			}

			TextView divertText = (TextView) findViewById(R.id.status_divert_value_txt);

			if (response.getLastDiv() == null) {
				divertText
						.setText("\u0644\u0645 \u062A\u062D\u0648\u0651\u0644 \u0623\u064A\u0629 \u0645\u0643\u0627\u0644\u0645\u0629 \u0625\u0644\u0649 \u0631\u062F\u0644\u064A+");
			} else {

				divertText
						.setText("\u0622\u062E\u0631 \u0645\u0643\u0627\u0644\u0645\u0629  \u062A\u0645 \u062A\u062D\u0648\u064A\u0644\u0647\u0627 \u0625\u0644\u0649 \u0631\u062F\u0644\u064A+ \u0641\u064A"
								+ " " + response.getLastDiv());

			}
		}
		
		}catch(Exception e){
			
		}
		

	}

	/**
	 * A single StatusListener serves both buttons and tells them apart by view id. Both ids must
	 * exist in whichever layout was inflated.
	 */
	private void statusActEventLiseners() {

		StatusListener listener = new StatusListener(this);

		Button menuButton = (Button) findViewById(R.id.status_menu_btn);
		Button exitButton = (Button) findViewById(R.id.status_exit_btn);

		menuButton.setOnClickListener(listener);
		exitButton.setOnClickListener(listener);
	}

	/**
	 * Keeps the activity so the exit animation can target its root layout.
	 */
	private class StatusListener implements View.OnClickListener {

		Activity act;

		public StatusListener(Activity activity) {
			act = activity;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The exit animation runs on every click, before the id is checked, so a click on any
			// other view wired to this listener would still animate.
			AnimationHelper.exitAnimation(R.id.relativeLayout1, act);

			if (id == R.id.status_menu_btn) {
				
				Intent intent = new Intent();

				Bundle bundle = new Bundle();
				String dispMsg = "STATUS";

				// Passes the string "STATUS" under the key "BLINK" to MenuActivity. The Back key
				// path in onKeyDown starts MenuActivity without this extra.
				bundle.putString("BLINK", dispMsg);
				intent.putExtras(bundle);
				
				intent.setClass(v.getContext(), MenuActivity.class);
				startActivity(intent);

				// Finishing after startActivity removes this screen from the back stack, so Back
				// from the menu does not return here.
				finish();
			}else if (id == R.id.status_exit_btn) {
				
				finish();
				
				// Ends the whole process right after finishing this activity, not just this
				// screen.
				System.exit(0);
				
			}

		}

	}
	
	/**
	 * Loads arial.ttf from the app assets and applies it to ten text views of the Arabic layout.
	 * Each id must be present in status_ar, because a missing view would make findViewById return
	 * null and the setTypeface call would fail.
	 */
	private void setArabicFont(){
		
		Typeface ArabicTypeface = Typeface.createFromAsset(this.getAssets(), "arial.ttf");
		
		TextView text =(TextView)findViewById(R.id.currentStatusText);			
		text.setTypeface(ArabicTypeface);
		
		TextView text1 =(TextView)findViewById(R.id.status_registration_text);			
		text1.setTypeface(ArabicTypeface);
		
		TextView text2 =(TextView)findViewById(R.id.status_registration_value_txt);			
		text2.setTypeface(ArabicTypeface);
		
		TextView text3 =(TextView)findViewById(R.id.status_divert_txt);			
		text3.setTypeface(ArabicTypeface);
		
		TextView text4 =(TextView)findViewById(R.id.status_divert_value_txt);			
		text4.setTypeface(ArabicTypeface);
		
		TextView text5 =(TextView)findViewById(R.id.status_details_txt);			
		text5.setTypeface(ArabicTypeface);
		
		TextView text6 =(TextView)findViewById(R.id.status_details_value_txt);			
		text6.setTypeface(ArabicTypeface);

		TextView text7 =(TextView)findViewById(R.id.status_colon);			
		text7.setTypeface(ArabicTypeface);
		
		TextView text8 =(TextView)findViewById(R.id.status_colon_2);			
		text8.setTypeface(ArabicTypeface);
		
		TextView text9 =(TextView)findViewById(R.id.status_colon_3);			
		text9.setTypeface(ArabicTypeface);
		
	}

	/**
	 * Finishing in onStop means this screen never survives being hidden. Coming back to it needs a
	 * new start, which reloads the response from the pool.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back and Home never reach the default handling; keys not matched here do.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The menu button is used only as a source of a Context for the Intent.
			View menuButton = findViewById(R.id.status_menu_btn);

			Intent intent = new Intent();
			intent.setClass(menuButton.getContext(), MenuActivity.class);
			startActivity(intent);
			finish();

		} else if (keyCode == KeyEvent.KEYCODE_HOME) {

			finish();
		}

		// Returns true for Back and Home so the system does not act on them as well. Any other key
		// falls through to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);

	}

}
