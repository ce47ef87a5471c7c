/*
 * Drives the registration screens end to end under Robolectric. Each test opens a screen and
 * clicks through it with the Screens helpers, which wait for worker threads to start the next
 * activity. It then checks screen texts, alerts, the PRIVATE_DATA preferences and the
 * WebServiceStatusPool cache. ServiceRule runs a local web service for each test and routes the
 * app's HTTP to it. The operator's SMS step happens only when a test calls server.deliverSms, and
 * until then the service refuses the email, which is how the refused paths are reached. Stopping
 * server.service partway makes every later call fail, which opens the server-error paths.
 */
package com.Drabefen.ridlee;

import static com.Drabefen.ridlee.ServiceRule.call;
import static com.Drabefen.ridlee.Screens.alertMessage;
import static com.Drabefen.ridlee.Screens.click;
import static com.Drabefen.ridlee.Screens.nextAlert;
import static com.Drabefen.ridlee.Screens.opened;
import static com.Drabefen.ridlee.Screens.pressKey;
import static com.Drabefen.ridlee.Screens.pressOk;
import static com.Drabefen.ridlee.Screens.next;
import static com.Drabefen.ridlee.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.Drabefen.ridlee.webservice.WebServiceStatusPool;
import com.Drabefen.ridlee.webservice.bean.InitializeServiceResponse;

import java.security.Permission;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1, 2 and 5 to 10: from the start through the registration to the status screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFlowTest {
	/**
	 * A new ServiceRule per test, so each test gets its own ServiceStandIn with no accounts or SMS
	 * left from earlier tests, and the proxy port is set before the test body runs.
	 */
	@Rule
	public ServiceRule server = new ServiceRule();

	/** The phone's address book, with two numbers. */
	public static class AddressBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns the same two rows whatever the URI or selection;
			// MatrixCursor.addRow throws unless the projection has exactly one column, so the
			// app's contact query must ask for one column.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "96511111" });
			cursor.addRow(new Object[] { "96522222" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Runs the email screen up to the SMS, which the operator hands on only when asked. */
	private Activity emailSent(String address, boolean delivered) throws Exception {
		// deliverSms reads the SMS that the generate click sent, so it only works after the click.
		// With delivered false the service never records the address, and later registration calls
		// for it are refused.
		Activity email = Robolectric.setupActivity(Step12RegActivity.class);
		((TextView) email.findViewById(R.id.reg_email_valid_email)).setText(address);
		click(email, R.id.reg_email_btn_generate);
		if (delivered) {
			server.deliverSms();
		}
		// pressOk clicks the positive button of the dialog the click left open and idles the
		// looper; next then waits for the screen that press leads to.
		pressOk(ShadowAlertDialog.getLatestAlertDialog());
		return next(email);
	}

	@Test
	public void newEmailGoesFromWelcomeToStatus() throws Exception {
		// Registered before the welcome screen starts, since its setup reads the contacts: the two
		// rows are joined with a comma and their count is stored padded to three digits, so 2
		// becomes 002.
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		SharedPreferences prefs = welcome.getSharedPreferences("PRIVATE_DATA", 0);
		assertEquals("96511111,96522222", prefs.getString("CONTACTSTRING", null));
		assertEquals("002", prefs.getString("COUNTERCONTACT", null));

		Activity newUser = next(click(welcome, R.id.welcome_continue_btn));
		Activity email = next(click(newUser, R.id.btnContinue));
		((TextView) email.findViewById(R.id.reg_email_valid_email)).setText("mona@mail.example");
		click(email, R.id.reg_email_btn_generate);
		server.deliverSms();
		pressOk(ShadowAlertDialog.getLatestAlertDialog());
		Activity notice = next(email);
		Activity upload = next(click(notice, R.id.btncontinue));
		assertEquals("Contacts (002-002)", text(upload, R.id.txt_new_contact));
		// Turns contact upload on; left off, continue goes through NoContactMsgActivity instead,
		// as uploadWithContactsOffGoesThroughTheNoContactMessage shows.
		click(upload, R.id.btn_new_ONOFF);
		Activity complete = next(click(upload, R.id.btn_contact_contine));
		assertEquals(RegCompleteActivity.class, complete.getClass());
		// The stored number is ServiceRule.PHONE, the sender that deliverSms gave the service, not
		// anything typed on the screens.
		assertEquals(ServiceRule.PHONE, prefs.getString("PHONE_NUMBER", null));

		Activity status = next(click(complete, R.id.reg_comp_continue_btn));
		assertEquals("Registered", text(status, R.id.status_registration_value_txt));
		assertTrue(text(status, R.id.status_details_value_txt).startsWith("Free trial until "));
		assertEquals("No diverted calls to Ridlee+ detected", text(status, R.id.status_divert_value_txt));
		// Entry 3 of the pool is the last initialize response; a non-null contact update date
		// shows that the contacts uploaded with the switch on reached the service.
		InitializeServiceResponse account = (InitializeServiceResponse) WebServiceStatusPool.getInstance().getStatus(3).getResponse();
		assertTrue(account.getCtUpdateDate() != null);
	}

	/**
	 * No AddressBook provider is set up here, so the welcome screen stores no contact string at
	 * all.
	 */
	@Test
	public void welcomeWithoutContactsLeavesThemUnsetAndOpensInformation() throws Exception {
		Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		assertFalse(welcome.getSharedPreferences("PRIVATE_DATA", 0).contains("CONTACTSTRING"));
		Activity info = next(click(welcome, R.id.welcome_info_btn));
		assertEquals(InformationActivity.class, info.getClass());
		// Both the back button and the back key start WelcomeActivity again rather than only
		// finishing; opened consumes each started intent, so the two checks see separate starts.
		assertEquals(WelcomeActivity.class.getName(), opened(click(info, R.id.infofirst_btnback)));
		pressKey(info, KeyEvent.KEYCODE_BACK);
		assertEquals(WelcomeActivity.class.getName(), opened(info));
	}

	/**
	 * registered() leaves a number and password in preferences, so continue on the welcome screen
	 * skips the registration screens.
	 */
	@Test
	public void registeredPhoneContinuesToStatus() throws Exception {
		server.registered("omar@mail.example");
		Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		assertEquals(StatusActivity.class, next(click(welcome, R.id.welcome_continue_btn)).getClass());
	}

	@Test
	public void registeredPhoneWithServerDownSeesTheServerError() throws Exception {
		server.registered("omar@mail.example");
		// Stopping after registering keeps the stored credentials but fails the welcome screen's
		// server call, so the screen reopens itself and shows the error alert.
		server.service.stop();
		Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		assertEquals(WelcomeActivity.class, next(click(welcome, R.id.welcome_continue_btn)).getClass());
		assertEquals("There was an error updating the server. Please try again", alertMessage());
	}

	@Test
	public void noticeBeforeTheSmsArrivesOrWithTheServerDownShowsTheServerError() throws Exception {
		// With the SMS withheld the service does not know the address, so continuing from the
		// notice screen fails the way a stopped server does and reopens the notice screen.
		Activity notice = emailSent("late@mail.example", false);
		Activity again = next(click(notice, R.id.btncontinue));
		assertEquals(NoticeActivity.class, again.getClass());
		assertEquals("There was an error updating the server. Please try again", alertMessage());
		assertEquals(Step12RegActivity.class.getName(), opened(click(again, R.id.btnback)));

		server.service.stop();
		// nextIntent instead of next: the error text is read from the SERVER_ERROR extra of the
		// intent, and the screen it names is not started.
		Intent failed = Screens.nextIntent(click(again, R.id.btncontinue));
		assertEquals(NoticeActivity.class.getName(), failed.getComponent().getClassName());
		assertEquals("There was an error updating the server. Please try again", failed.getStringExtra("SERVER_ERROR"));
	}

	@Test
	public void uploadWithContactsOffGoesThroughTheNoContactMessage() throws Exception {
		// The returned notice screen is unused; the upload screen is set up directly, with its
		// contact switch in its default off state.
		emailSent("nadia@mail.example", true);
		Activity upload = Robolectric.setupActivity(Step22RegUploadActivity.class);
		Activity message = next(click(upload, R.id.btn_contact_contine));
		assertEquals(NoContactMsgActivity.class, message.getClass());
		assertEquals(RegCompleteActivity.class, next(click(message, R.id.reg_no_contact_continue_btn)).getClass());
	}

	@Test
	public void refusedOrFailedRegistrationShowsTheErrorDialogAndARetryKeepsTheContacts() throws Exception {
		// The SMS is withheld so the first registration is refused, and a one-number contact
		// string is stored so the later retry has contacts to send.
		emailSent("unknown@mail.example", false);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PRIVATE_DATA", 0);
		prefs.edit().putString("CONTACTSTRING", "96511111").commit();
		Activity upload = Robolectric.setupActivity(Step22RegUploadActivity.class);
		// Taken before the click so that nextAlert skips the dialog already showing and any
		// progress dialog, and returns only the new error.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(upload, R.id.btn_contact_contine);
		AlertDialog error = nextAlert(before);
		assertEquals("Error", shadowOf(error).getTitle().toString());
		// A refused registration stores no phone number.
		assertFalse(prefs.contains("PHONE_NUMBER"));

		// Delivering the SMS now lets the same upload screen succeed on the next try; switching
		// contacts on sends the stored contact string.
		server.deliverSms();
		click(upload, R.id.btn_new_ONOFF);
		assertEquals(RegCompleteActivity.class, next(click(upload, R.id.btn_contact_contine)).getClass());
		// Keys 4 and 5 carry the phone and the password the app stored on success, the same pairs
		// ServiceRule.registered passes to initialize (3).
		assertTrue(((InitializeServiceResponse) call(3, 4, ServiceRule.PHONE, 5, password()).getResponse()).getCtUpdateDate() != null);

		server.service.stop();
		// A fresh upload screen with the service stopped fails too; nextAlert waits past the
		// earlier Error dialog, so a second one must appear.
		upload = Robolectric.setupActivity(Step22RegUploadActivity.class);
		click(upload, R.id.btn_contact_contine);
		assertEquals("Error", shadowOf(nextAlert(error)).getTitle().toString());
	}

	@Test
	public void registrationCompleteWithServerDownShowsTheServerError() throws Exception {
		server.registered("omar@mail.example");
		server.service.stop();
		Activity complete = Robolectric.setupActivity(RegCompleteActivity.class);
		assertEquals(RegCompleteActivity.class, next(click(complete, R.id.reg_comp_continue_btn)).getClass());
		assertEquals("There was an error updating the server. Please try again", alertMessage());
	}

	@Test
	public void privacyPolicyLoadsThePageAndReturnsToItsCaller() throws Exception {
		Activity upload = Robolectric.setupActivity(Step22RegUploadActivity.class);
		Activity policy = next(click(upload, R.id.btn_new_pp));
		WebView page = (WebView) policy.findViewById(R.id.pp_webview);
		// With no LANGUAGE stored the page ending ppe loads; after arabic() stores "A", the
		// contacts screen's policy loads the page ending ppa.
		assertEquals("http://www.policy-site.example/ppe.html", shadowOf(page).getLastLoadedUrl());
		// Back starts whichever screen opened the policy: here the upload screen, below the
		// contacts screen.
		pressKey(policy, KeyEvent.KEYCODE_BACK);
		assertEquals(Step22RegUploadActivity.class.getName(), opened(policy));

		arabic();
		Activity contacts = Robolectric.setupActivity(ContactsUploadActivity.class);
		policy = next(click(contacts, R.id.contacts_pp_btn));
		page = (WebView) policy.findViewById(R.id.pp_webview);
		assertEquals("http://www.policy-site.example/ppa.html", shadowOf(page).getLastLoadedUrl());
		pressKey(policy, KeyEvent.KEYCODE_BACK);
		assertEquals(ContactsUploadActivity.class.getName(), opened(policy));
	}

	@Test
	public void statusShowsThePaidStateAndTheLastDivertedCall() throws Exception {
		server.registered("omar@mail.example");
		// setReg to "1" makes the details read as a subscription rather than a free trial. In the
		// divert call, key 7 with 1 and keys 8 and 9 with 0 turn on only the busy divert.
		// Initialize (3) is re-run after the divert report so its cached response is refreshed.
		server.service.setReg(ServiceRule.PHONE, "1");
		call(7, 4, ServiceRule.PHONE, 5, password(), 7, 1, 8, 0, 9, 0);
		server.service.reportDivertedCall(ServiceRule.PHONE);
		call(3, 4, ServiceRule.PHONE, 5, password());
		Activity status = Robolectric.setupActivity(StatusActivity.class);
		assertTrue(text(status, R.id.status_details_value_txt).startsWith("Subscription is valid until "));
		assertTrue(text(status, R.id.status_divert_value_txt).startsWith("Last diverted call to Ridlee+ detected on "));
	}

	@Test
	public void statusOpensTheMenuOrEndsTheApp() throws Exception {
		server.registered("omar@mail.example");
		Activity status = Robolectric.setupActivity(StatusActivity.class);
		click(status, R.id.status_menu_btn);
		Intent menu = shadowOf(status).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("STATUS", menu.getStringExtra("BLINK"));

		Activity again = Robolectric.setupActivity(StatusActivity.class);
		SecurityManager host = System.getSecurityManager();
		// The exit button ends in System.exit. A manager that throws from checkExit turns that
		// into a SecurityException the test catches, and its empty checkPermission lets the
		// finally block set the earlier manager again.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(again, R.id.status_exit_btn);
			fail("Exit should end the app");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Restored in finally so later tests in the same JVM run without the throwing manager.
			System.setSecurityManager(host);
		}
		// finish() must have run before the exit call, since the exception stopped the click
		// handler at System.exit.
		assertTrue(again.isFinishing());
	}

	/**
	 * Only the stored value changes, so it affects screens set up after the call.
	 */
	private static void arabic() {
		RuntimeEnvironment.getApplication().getSharedPreferences("PRIVATE_DATA", 0).edit().putString("LANGUAGE", "A").commit();
	}

	/**
	 * Null until a registration has stored a password.
	 */
	private static String password() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PRIVATE_DATA", 0).getString("PASSWORD", null);
	}
}
