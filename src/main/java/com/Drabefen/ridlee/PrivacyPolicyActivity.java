/*
 * Shows the privacy policy in a WebView with JavaScript and zoom controls enabled. The Arabic or
 * English page is chosen from the LANGUAGE preference, and the window's indeterminate progress
 * indicator follows the page load. The back key returns to the upload screen named by the
 * CALLING_ACTIVITY extra, and onStop finishes the activity.
 */
package com.Drabefen.ridlee;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PrivacyPolicyActivity extends Activity {

	private String callingActivity;									

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, or the progress indicator
		// cannot be shown.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.privacy_policy);
	
		// get the calling activity
		Bundle b = getIntent().getExtras();
		// The launching intent must carry extras. If CALLING_ACTIVITY is absent, the value is null
		// and back leads to ContactsUploadActivity.
		callingActivity = b.getString("CALLING_ACTIVITY");		
		populateData();
	}

		
	public void populateData(){
		
		WebView webView  = (WebView)findViewById(R.id.pp_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient(){
		
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Set the progress indeterminate state to true if the progress is less than 100 percent
				if (progress < 100) {
					setProgressBarIndeterminateVisibility(true);
				}
				// If the progress is 100 percent, we do not have to display the the progress
				// indeterminate state again
				if (progress == 100) {
					setProgressBarIndeterminateVisibility(false);
				}
			}		
		
		});
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){

			}				
		});
		
		webView.getSettings().setBuiltInZoomControls(true);
		 SharedPreferences ser_settings = getSharedPreferences("PRIVATE_DATA", MODE_PRIVATE);
		String lang = (ser_settings.getString("LANGUAGE", "E"));
		// Only "A" loads the Arabic page; any other value, including the default "E", loads the
		// English page.
		if ("A".equals(lang)){
			webView.loadUrl("http://www.policy-site.example/ppa.html");	
		}
		else{
			webView.loadUrl("http://www.policy-site.example/ppe.html");	
		}				
	}


	@Override
	protected void onStop(){
	   super.onStop();
	   finish();
	}	
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
    		// "STEP22REG" returns to Step22RegUploadActivity. Any other value, including null,
    		// returns to ContactsUploadActivity.
    		if ("STEP22REG".equals(callingActivity)){
    	        View v2 = findViewById(R.id.pp_webview);
    	        Intent intent = new Intent();
    	        intent.setClass(v2.getContext(), Step22RegUploadActivity.class);
    	        startActivity(intent);
    		}
    		else{    			
    	        View v2 = findViewById(R.id.pp_webview);
    	        Intent intent = new Intent();
    	        intent.setClass(v2.getContext(), ContactsUploadActivity.class);
    	        startActivity(intent);
    		}
	        finish();       	      	
        }
        
        else if (keyCode == KeyEvent.KEYCODE_HOME)
        {
        	finish();        	      	
        }        
          
    
        
        // Back and home are consumed; other keys go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
    }
    
    


}
