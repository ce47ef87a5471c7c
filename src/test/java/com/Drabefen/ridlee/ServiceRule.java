/*
 * JUnit rule that starts a new ServiceStandIn before each test and stops it afterwards. It points
 * the http.proxyHost and http.proxyPort system properties at the service's port so the app's HTTP
 * requests reach it. deliverSms plays the operator's SMS gateway. call runs a web service through
 * WebServiceClient as the activities do, and the result lands in WebServiceStatusPool under the
 * service number. registered() chains the SMS, register (2) and initialize (3) so a test starts
 * from a registered phone.
 */
package com.Drabefen.ridlee;

import android.content.Context;
import android.telephony.SmsManager;

import com.Drabefen.ridlee.webservice.WebServiceClient;
import com.Drabefen.ridlee.webservice.WebServiceStatusPool;
import com.Drabefen.ridlee.webservice.bean.RegisterResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import example.service.ServiceStandIn;

import java.util.HashMap;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Runs the web-service stand-in for a test and points the app at it through the proxy settings.
 * Also does the operator's part and calls the service as the activities do.
 */
public class ServiceRule extends ExternalResource {
	public static final String PHONE = "99001122";
	public ServiceStandIn service;

	@Override
	protected void before() throws Exception {
		service = new ServiceStandIn();
		service.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// JVM-wide properties; each before() overwrites them with the new service's port.
		System.setProperty("http.proxyPort", "" + service.port());
	}

	@Override
	protected void after() {
		service.stop();
	}

	/** The operator's gateway hands the SMS that the phone sent last to the service. */
	public void deliverSms() {
		// Uses the last SMS the shadow SmsManager recorded, so it must follow the app's send.
		service.receiveSms(PHONE, Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	/** Runs one web service call the way the activities do and returns its pool entry. */
	public static WebServiceBean call(int webservice, Object... keysAndValues) {
		HashMap<Integer, Object> parameters = new HashMap<Integer, Object>();
		// Arguments alternate key and value: call(2, 1, e, 2, "E", 3, "EMPTY") gives the map {1=e,
		// 2=E, 3=EMPTY}; an odd count throws ArrayIndexOutOfBoundsException and a non-Integer key
		// ClassCastException.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			parameters.put((Integer) keysAndValues[i], keysAndValues[i + 1]);
		}
		// run() is called on this thread, not a new one, so the pool entry is filled in when it
		// returns.
		new WebServiceClient(webservice, parameters).run();
		return WebServiceStatusPool.getInstance().getStatus(webservice);
	}

	/** Registers PHONE with the email, stores its number and password as the app does, and
	 * caches the initialize response (3) that the menu screens read. */
	public RegisterResponse registered(String email) {
		// The service takes this text as a registration request for the email; without it register
		// (2) answers status "0".
		service.receiveSms(PHONE, "Register " + email + " on Ridlee+ DEV= AN");
		RegisterResponse reg = (RegisterResponse) call(2, 1, email, 2, "E", 3, "EMPTY").getResponse();
		RuntimeEnvironment.getApplication().getSharedPreferences("PRIVATE_DATA", Context.MODE_PRIVATE).edit()
				.putString("PHONE_NUMBER", reg.getPhNum()).putString("PASSWORD", reg.getpWord()).commit();
		call(3, 4, reg.getPhNum(), 5, reg.getpWord());
		return reg;
	}
}
