package com.Drabefen.ridlee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(RobolectricTestRunner.class)
public class RegistrationEmailTest {

	@Test
	public void newUserContinueOpensEmailScreen() {
		NewUserActivity activity = Robolectric.setupActivity(NewUserActivity.class);
		((Button) activity.findViewById(R.id.btnContinue)).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Step12RegActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void invalidEmailTurnsRedAndSendsNothing() {
		Step12RegActivity activity = Robolectric.setupActivity(Step12RegActivity.class);
		TextView email = (TextView) activity.findViewById(R.id.reg_email_valid_email);
		email.setText("not an address");
		activity.findViewById(R.id.reg_email_btn_generate).performClick();
		assertEquals(Color.RED, email.getCurrentTextColor());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void validEmailIsSentBySmsTo90288() {
		Step12RegActivity activity = Robolectric.setupActivity(Step12RegActivity.class);
		((TextView) activity.findViewById(R.id.reg_email_valid_email)).setText("sara@mail.example");
		activity.findViewById(R.id.reg_email_btn_generate).performClick();
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("90288", sms.getDestinationAddress());
		assertEquals("Register sara@mail.example on Ridlee+ DEV= AN", sms.getText());
	}
}
