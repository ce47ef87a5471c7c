/*
 * Covers the new user screen's two exits and the email screen before registration: a bad address
 * turns red, no connection brings an alert, and a good address sends one SMS and shows a notice
 * whose OK opens NoticeActivity. Robolectric's SmsManager shadow keeps the last text sent, and the
 * tests read it to prove whether a message went out.
 */
package com.Drabefen.ridlee;

import static com.Drabefen.ridlee.Screens.alertMessage;
import static com.Drabefen.ridlee.Screens.click;
import static com.Drabefen.ridlee.Screens.opened;
import static com.Drabefen.ridlee.Screens.pressKey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

/** Jobs 3 and 4: the new user screen and the registration email. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationEmailTest {

	@Before
	public void noSmsSentYet() {
		// Clears the shadow's last message so that a text from an earlier test cannot satisfy or
		// break the null checks.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	@Test
	public void newUserContinuesToEmailAndBacksToWelcome() {
		Activity newUser = Robolectric.setupActivity(NewUserActivity.class);
		click(newUser, R.id.btnContinue);
		assertEquals(Step12RegActivity.class.getName(), opened(newUser));
		// Back on the new user screen returns to the welcome screen.
		pressKey(newUser, KeyEvent.KEYCODE_BACK);
		assertEquals(WelcomeActivity.class.getName(), opened(newUser));
	}

	@Test
	public void invalidEmailTurnsRedAndSendsNothing() {
		Activity email = Robolectric.setupActivity(Step12RegActivity.class);
		TextView field = (TextView) email.findViewById(R.id.reg_email_valid_email);
		field.setText("not an address");
		click(email, R.id.reg_email_btn_generate);
		// An address without the email form only turns the field red, and no SMS goes out.
		assertEquals(Color.RED, field.getCurrentTextColor());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void offlineEmailAsksForTheInternet() {
		// The network goes offline before the screen is built, so a valid address then gets the
		// alert instead of an SMS.
		Screens.offline();
		Activity email = Robolectric.setupActivity(Step12RegActivity.class);
		((TextView) email.findViewById(R.id.reg_email_valid_email)).setText("sara@mail.example");
		click(email, R.id.reg_email_btn_generate);
		assertEquals("Please check your Internet connection", alertMessage());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void validEmailIsSentBySmsTo90288ThenNotice() {
		Activity email = Robolectric.setupActivity(Step12RegActivity.class);
		((TextView) email.findViewById(R.id.reg_email_valid_email)).setText("sara@mail.example");
		click(email, R.id.reg_email_btn_generate);
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("90288", sms.getDestinationAddress());
		// The text is fixed wording around the typed address, sent to the destination asserted
		// just above.
		assertEquals("Register sara@mail.example on Ridlee+ DEV= AN", sms.getText());
		assertEquals("Your unanswered calls will be diverted to Ridlee+.", alertMessage());
		// The notice appears after sending, and pressing its OK moves on to NoticeActivity.
		Screens.pressOk(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(NoticeActivity.class.getName(), opened(email));
	}

	@Test
	public void emailBackReturnsToNewUser() {
		Activity email = Robolectric.setupActivity(Step12RegActivity.class);
		click(email, R.id.reg_email_btnback);
		assertEquals(NewUserActivity.class.getName(), opened(email));
	}
}
