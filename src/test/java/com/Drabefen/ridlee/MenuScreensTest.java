/*
 * Walks the menu and each screen it opens under Robolectric, with ServiceRule keeping a service
 * running for every test and call reading the account back from it. Tests reach the menu through
 * menu(), which registers a phone and goes Welcome, Status, Menu on its first use in a test and
 * builds MenuActivity directly after that. The pattern next(click(activity, button)) yields the
 * activity that button leads to, as the class checks show, so most tests chain screens this way
 * and then compare what the menu shows with what account() returns.
 */
package com.Drabefen.ridlee;

import static com.Drabefen.ridlee.Screens.alertMessage;
import static com.Drabefen.ridlee.Screens.click;
import static com.Drabefen.ridlee.Screens.next;
import static com.Drabefen.ridlee.Screens.opened;
import static com.Drabefen.ridlee.Screens.text;
import static com.Drabefen.ridlee.ServiceRule.PHONE;
import static com.Drabefen.ridlee.ServiceRule.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.Drabefen.ridlee.webservice.bean.InitializeServiceResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 11 to 22: the menu and every screen it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	/**
	 * A JUnit rule, so each test gets its own ServiceRule, used here for registering a phone and
	 * for stopping the service.
	 */
	@Rule
	public ServiceRule server = new ServiceRule();

	/**
	 * JUnit builds a new test instance for each test method, so this starts null in every test and
	 * the first menu() call sets it.
	 */
	private String password;

	/** A registered phone on the menu: the first time from the start, through its status. */
	private Activity menu() throws Exception {
		// WelcomeActivity's Continue reaches StatusActivity only when PHONE_NUMBER and PASSWORD
		// are in PRIVATE_DATA, so registered must leave them there for this walk to work.
		if (password == null) {
			password = server.registered("huda@mail.example").getpWord();
			Activity status = next(click(Robolectric.setupActivity(WelcomeActivity.class), R.id.welcome_continue_btn));
			return next(click(status, R.id.status_menu_btn));
		}
		// Later calls rely on the preferences and account made by the first one and skip the
		// Welcome and Status screens.
		return Robolectric.setupActivity(MenuActivity.class);
	}

	/** Opens a screen from the menu. */
	private Activity screen(int menuButton) throws Exception {
		return next(click(menu(), menuButton));
	}

	/** The account as the service holds it now. */
	private InitializeServiceResponse account() {
		// Service 3 is the initialize call WelcomeActivity makes, and the cast relies on its
		// response type; the result reflects every change sent so far.
		return (InitializeServiceResponse) call(3, 4, PHONE, 5, password).getResponse();
	}

	/**
	 * Replaces the field's whole text, so none of the earlier content is kept.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	@Test
	public void menuShowsTheAccountAndOpensEachScreen() throws Exception {
		Activity menu = menu();
		// A fresh registration shows these defaults; the status text carries a trailing newline,
		// which the exact match needs.
		assertEquals("Registered\n", text(menu, R.id.menu_status_value_txt));
		assertEquals("English", text(menu, R.id.menu_lang_value_txt));
		assertEquals("Not Updated.", text(menu, R.id.menu_contacts_value_txt));
		assertEquals("Partially Updated", text(menu, R.id.menu_other_info_value_txt));
		assertEquals(menu.getString(R.string.menu_mode_A), text(menu, R.id.menu_options_value_txt));
		assertEquals("Disabled", text(menu, R.id.menu_travel_value_txt));
		assertEquals("Inactive", text(menu, R.id.menu_new_sim_value_txt));
		assertEquals("Inactive", text(menu, R.id.menu_sms_copy_value_txt));
		assertEquals("Inactive", text(menu, R.id.menu_divert_value_txt));

		// Buttons and screens are paired by index, so the two arrays must keep the same length and
		// order.
		int[] buttons = { R.id.menu_deregister_btn, R.id.menu_language_btn, R.id.menu_contacts_btn, R.id.menu_other_info_btn,
				R.id.menu_options_btn, R.id.menu_travel_btn, R.id.menu_new_sim_btn, R.id.menu_sms_copy_btn, R.id.menu_divert_btn };
		Class<?>[] screens = { DeregisterActivity.class, LanguageActivity.class, ContactsUploadActivity.class, OtherInfoActivity.class,
				MenuOptionsActivity.class, TravellingActivity.class, NewNumberActivity.class, SMSCopyActivity.class, DivertActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// Takes a new menu() each round, because every click leaves the previous menu behind.
			assertEquals(screens[i], next(click(menu(), buttons[i])).getClass());
		}
		assertEquals(StatusActivity.class, next(click(menu(), R.id.menu_status_btn)).getClass());
	}

	@Test
	public void menuShowsItsDialogsAndBlinksTheNamedField() throws Exception {
		// Called only to register the phone and save its credentials; the menu it returns is not
		// used.
		menu();
		// DIVERT_ERROR becomes the alert text and BLINK names the field to blink, here the divert
		// value.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
				.putExtra("DIVERT_ERROR", "Unsuccessful setting").putExtra("BLINK", "DIVERT");
		Activity blinking = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
		assertEquals("Unsuccessful setting", alertMessage());
		View divert = blinking.findViewById(R.id.menu_divert_value_txt);
		// Up to 100 rounds of a 20 ms sleep plus a main-looper idle, about 2 seconds in all,
		// waiting for the blink to hide the field.
		for (int i = 0; i < 100 && divert.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.INVISIBLE, divert.getVisibility());

		// SERVER_ERROR on its own also reaches the alert.
		intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("SERVER_ERROR", "Server down");
		Robolectric.buildActivity(MenuActivity.class, intent).setup();
		assertEquals("Server down", alertMessage());
	}

	@Test
	public void languageTurnsTheScreensArabicAndBack() throws Exception {
		// Choosing Arabic returns to the menu, marks LANGUAGE to blink, saves "A" locally and
		// sends it to the service, as the following asserts check.
		Activity menu = next(click(screen(R.id.menu_language_btn), R.id.lang_arb_btn));
		assertEquals("LANGUAGE", menu.getIntent().getStringExtra("BLINK"));
		assertEquals("A", menu.getSharedPreferences("PRIVATE_DATA", 0).getString("LANGUAGE", null));
		assertEquals("العربية", text(menu, R.id.menu_lang_value_txt));
		assertEquals("A", account().getLanguage());

		// Going back through the language screen and choosing English undoes each of those.
		menu = next(click(next(click(menu, R.id.menu_language_btn)), R.id.lang_eng_btn));
		assertEquals("English", text(menu, R.id.menu_lang_value_txt));
		assertEquals("E", account().getLanguage());
	}

	@Test
	public void contactsAreUploadedOnlyWhenSwitchedOn() throws Exception {
		// One saved number with count "001", the three-digit form storeContacts writes; the upload
		// screen shows it as the range 001-001.
		RuntimeEnvironment.getApplication().getSharedPreferences("PRIVATE_DATA", 0).edit()
				.putString("CONTACTSTRING", "96511111").putString("COUNTERCONTACT", "001").commit();
		Activity upload = screen(R.id.menu_contacts_btn);
		assertEquals("Contacts (001-001)", text(upload, R.id.contacts_count_value_txt));
		// With the switch still off, upload only returns to the menu, and the account keeps no
		// update date.
		click(upload, R.id.contacts_upload_btn);
		assertEquals(MenuActivity.class.getName(), opened(upload));
		assertNull(account().getCtUpdateDate());

		// offline returns the network state it replaced, which online needs in order to restore
		// it.
		NetworkInfo network = Screens.offline();
		upload = Robolectric.setupActivity(ContactsUploadActivity.class);
		// Each new upload screen starts with sending off, so the switch is turned on again every
		// time.
		click(upload, R.id.btnOnOFF);
		click(upload, R.id.contacts_upload_btn);
		assertEquals("Please check your Internet connection", alertMessage());

		Screens.online(network);
		upload = Robolectric.setupActivity(ContactsUploadActivity.class);
		click(upload, R.id.btnOnOFF);
		Activity menu = next(click(upload, R.id.contacts_upload_btn));
		// The expected date is today in day-month-year form with a two-digit day and month, the
		// form both the menu and the account hold.
		String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		assertEquals("Last update on: \n" + today, text(menu, R.id.menu_contacts_value_txt));
		assertEquals(today, account().getCtUpdateDate());
	}

	@Test
	public void otherInfoIsSentOrTheBadEmailPutBack() throws Exception {
		Activity info = screen(R.id.menu_other_info_btn);
		assertEquals("huda@mail.example", text(info, R.id.other_info_email_txt));
		// An address without the email form is refused, and the field is reset to the saved
		// address rather than kept as typed.
		type(info, R.id.other_info_email_txt, "not an email");
		click(info, R.id.other_info_enter_btn);
		assertEquals("You must provide a valid Email Address ", alertMessage());
		assertEquals("huda@mail.example", text(info, R.id.other_info_email_txt));

		type(info, R.id.other_info_email_txt, "huda@work.example");
		type(info, R.id.other_info_fax_txt, "22223333");
		// A blank secretary number leaves the other info only partly set.
		type(info, R.id.other_info_sec_txt, "");
		Activity menu = next(click(info, R.id.other_info_enter_btn));
		assertEquals("Partially Updated", text(menu, R.id.menu_other_info_value_txt));

		info = next(click(menu, R.id.menu_other_info_btn));
		// The reopened screen starts from the saved values, so only the secretary number is typed,
		// and the fax from the first submit still reaches the account.
		type(info, R.id.other_info_sec_txt, "55556666");
		menu = next(click(info, R.id.other_info_enter_btn));
		assertEquals("Updated", text(menu, R.id.menu_other_info_value_txt));
		InitializeServiceResponse account = account();
		assertEquals("huda@work.example", account.getEmail());
		assertEquals("22223333", account.getFax());
		assertEquals("55556666", account.getSecNumber());
	}

	@Test
	public void menuOptionsStepWithinOneToFiveAndAreSent() throws Exception {
		Activity options = screen(R.id.menu_options_btn);
		// The option starts at its lowest value, 1, so left is disabled; two rights make 3, two
		// more make 5 and disable right, and two lefts give 3 again, the value the account holds
		// at the end.
		assertFalse(options.findViewById(R.id.menu_opt_left).isEnabled());
		click(options, R.id.menu_opt_right);
		click(options, R.id.menu_opt_right);
		assertEquals(options.getString(R.string.menu_mode_E), text(options, R.id.menu_options_mode));
		// At option 3 the voice-SMS note is greyed and the other-info note is yellow.
		int grey = options.getResources().getColor(R.color.grey_letter);
		int yellow = options.getResources().getColor(R.color.YellowLetter);
		assertEquals(grey, ((TextView) options.findViewById(R.id.voicesms_note)).getCurrentTextColor());
		assertEquals(yellow, ((TextView) options.findViewById(R.id.otherinfo_note)).getCurrentTextColor());
		click(options, R.id.menu_opt_right);
		click(options, R.id.menu_opt_right);
		assertFalse(options.findViewById(R.id.menu_opt_right).isEnabled());
		click(options, R.id.menu_opt_left);
		click(options, R.id.menu_opt_left);
		Activity menu = next(click(options, R.id.menu_opt_enter_btn));
		assertEquals(menu.getString(R.string.menu_mode_E), text(menu, R.id.menu_options_value_txt));
		assertEquals(3, account().getMenuOption());
	}

	@Test
	public void travellingNumberIsCheckedAndSentThroughBothServices() throws Exception {
		Activity travel = screen(R.id.menu_travel_btn);
		// Letters make the number invalid, so turning travelling on paints it red.
		type(travel, R.id.travelling_number_txt, "12ab");
		click(travel, R.id.btn_trvl_ONOFF);
		assertEquals(Color.RED, ((TextView) travel.findViewById(R.id.travelling_number_txt)).getCurrentTextColor());

		// Spaces are dropped before sending while the leading plus is kept, as the stored value
		// below shows.
		type(travel, R.id.travelling_number_txt, "+965 1234 5678");
		click(travel, R.id.btn_trvl_ONOFF);
		// International SMS is switched on as well, and the account then shows both flags as 1.
		click(travel, R.id.intl_sms_on_off);
		Activity menu = next(click(travel, R.id.travelling_enter_btn));
		assertEquals("Enabled", text(menu, R.id.menu_travel_value_txt));
		InitializeServiceResponse account = account();
		assertEquals("+96512345678", account.getTravellingNum());
		assertEquals(1, account.getTravelling());
		assertEquals(1, account.getSmsInternational());
	}

	@Test
	public void newNumberMustBeEightDigitsStartingWithNine() throws Exception {
		Activity number = screen(R.id.menu_new_sim_btn);
		// Eight digits starting with 8 fail the rule, giving the alert and a red field.
		type(number, R.id.new_num_txt, "81234567");
		click(number, R.id.new_num_enter_btn);
		assertEquals("You must enter a valid number", alertMessage());
		assertEquals(Color.RED, ((TextView) number.findViewById(R.id.new_num_txt)).getCurrentTextColor());

		type(number, R.id.new_num_txt, "91234567");
		Activity menu = next(click(number, R.id.new_num_enter_btn));
		assertEquals("Active", text(menu, R.id.menu_new_sim_value_txt));
		assertEquals("91234567", account().getNewNumber());

		number = next(click(menu, R.id.menu_new_sim_btn));
		// An empty number clears it: the menu shows Inactive and the account holds no number.
		type(number, R.id.new_num_txt, "");
		menu = next(click(number, R.id.new_num_enter_btn));
		assertEquals("Inactive", text(menu, R.id.menu_new_sim_value_txt));
		assertNull(account().getNewNumber());

		// A screen opened with SERVER_ERROR shows that message and still checks the number
		// afterwards.
		Intent failed = new Intent(RuntimeEnvironment.getApplication(), NewNumberActivity.class).putExtra("SERVER_ERROR", "Server down");
		number = Robolectric.buildActivity(NewNumberActivity.class, failed).setup().get();
		assertEquals("Server down", alertMessage());
		type(number, R.id.new_num_txt, "81234567");
		click(number, R.id.new_num_enter_btn);
		assertEquals("You must enter a valid number", alertMessage());
	}

	@Test
	public void smsCopyToggleIsSent() throws Exception {
		Activity copy = screen(R.id.menu_sms_copy_btn);
		// One toggle from the default state makes the copy active, with the account holding 1.
		click(copy, R.id.btn_sms_ONOFF);
		Activity menu = next(click(copy, R.id.sms_copy_enter_btn));
		assertEquals("Active", text(menu, R.id.menu_sms_copy_value_txt));
		assertEquals(1, account().getSmsCopy());
	}

	@Test
	public void divertsAreSetOrTheRefusedOnesNamed() throws Exception {
		Activity divert = screen(R.id.menu_divert_btn);
		// Busy alone gives a partial divert.
		click(divert, R.id.bsy_ONOFF);
		Activity menu = next(click(divert, R.id.divert_enter_btn));
		assertEquals("Partially Diverted", text(menu, R.id.menu_divert_value_txt));

		divert = next(click(menu, R.id.menu_divert_btn));
		// Busy is still on from the first submit, so adding no-reply and not-reachable gives a
		// full divert.
		click(divert, R.id.norply_ONOFF);
		click(divert, R.id.noreach_ONOFF);
		menu = next(click(divert, R.id.divert_enter_btn));
		assertEquals("Diverted", text(menu, R.id.menu_divert_value_txt));

		// After these calls to services 11 and 3, the test expects the two diverts turned on next
		// to be refused and named in the order Busy, No Reply, with the menu showing Inactive.
		call(11, 4, PHONE, 5, password);
		call(3, 4, PHONE, 5, password);
		divert = next(click(Robolectric.setupActivity(MenuActivity.class), R.id.menu_divert_btn));
		click(divert, R.id.bsy_ONOFF);
		click(divert, R.id.norply_ONOFF);
		menu = next(click(divert, R.id.divert_enter_btn));
		assertEquals("Unsuccessful setting for the following divert(s):Busy, No Reply. Try later ", alertMessage());
		assertEquals("Inactive", text(menu, R.id.menu_divert_value_txt));
	}

	@Test
	public void deregisterThenRenewReturnToTheMenu() throws Exception {
		Activity deregister = screen(R.id.menu_deregister_btn);
		assertEquals("Registered", text(deregister, R.id.dereg_reg_value_txt));
		// Deregistering goes through DeregisterStatusActivity, whose continue button returns to a
		// menu that blinks DEREG.
		Activity done = next(click(deregister, R.id.dereg_dereg_btn));
		assertEquals(DeregisterStatusActivity.class, done.getClass());
		Activity menu = next(click(done, R.id.dereg_status_continue_btn));
		assertEquals("DEREG", menu.getIntent().getStringExtra("BLINK"));
		assertEquals("Deregistered\n", text(menu, R.id.menu_status_value_txt));

		// Once the phone is deregistered, the same menu button opens RenewActivity instead, and
		// renewing registers it again; the service's reg field then reads "2".
		Activity renew = next(click(menu, R.id.menu_deregister_btn));
		assertEquals(RenewActivity.class, renew.getClass());
		assertEquals("Not Registered", text(renew, R.id.reg_reg_value_txt));
		done = next(click(renew, R.id.reg_dereg_btn));
		menu = next(click(done, R.id.dereg_status_continue_btn));
		assertEquals("Registered\n", text(menu, R.id.menu_status_value_txt));
		assertEquals("2", account().getReg());
	}

	@Test
	public void offlineScreensAlertAndSendNothing() throws Exception {
		Activity divert = screen(R.id.menu_divert_btn);
		// The network goes offline only after the screen is open, so the check happens at the
		// enter press.
		Screens.offline();
		click(divert, R.id.bsy_ONOFF);
		click(divert, R.id.divert_enter_btn);
		assertEquals("Please check your Internet connection", alertMessage());
		// Nothing was sent, so the busy divert is still 0.
		assertEquals(0, account().getDivertBusy());
	}

	@Test
	public void refusingOrUnreachableServerShowsTheServerError() throws Exception {
		Activity copy = screen(R.id.menu_sms_copy_btn);
		// A wrong saved password makes the running service refuse the change, which shows the
		// updating error.
		RuntimeEnvironment.getApplication().getSharedPreferences("PRIVATE_DATA", 0).edit().putString("PASSWORD", "wrong").commit();
		next(click(copy, R.id.sms_copy_enter_btn));
		assertEquals("There was an error updating the server. Please try again", alertMessage());

		// With the service stopped the screens split: SMS copy, other info and divert report the
		// contacting message, while deregister and renew report the updating one.
		server.service.stop();
		// SMS copy shows its message as an alert; the other screens pass it to the menu in the
		// SERVER_ERROR extra, which serverError reads.
		next(click(Robolectric.setupActivity(SMSCopyActivity.class), R.id.sms_copy_enter_btn));
		String unreachable = "There was a problem contacting the server. Please try again";
		assertEquals(unreachable, alertMessage());
		assertEquals(unreachable, serverError(next(click(Robolectric.setupActivity(OtherInfoActivity.class), R.id.other_info_enter_btn))));
		assertEquals(unreachable, serverError(next(click(Robolectric.setupActivity(DivertActivity.class), R.id.divert_enter_btn))));
		String failed = "There was an error updating the server. Please try again";
		assertEquals(failed, serverError(next(click(Robolectric.setupActivity(DeregisterActivity.class), R.id.dereg_dereg_btn))));
		assertEquals(failed, serverError(next(click(Robolectric.setupActivity(RenewActivity.class), R.id.reg_dereg_btn))));
	}

	/**
	 * Fails unless the click led to MenuActivity, then returns that menu's SERVER_ERROR extra,
	 * which is null when absent.
	 */
	private static String serverError(Activity menu) {
		assertEquals(MenuActivity.class, menu.getClass());
		return menu.getIntent().getStringExtra("SERVER_ERROR");
	}

	@Test
	public void everyScreenOpensInArabic() throws Exception {
		menu();
		// Arabic is set after menu() so that the registering walk runs in English; each screen
		// below only has to be built without an exception.
		RuntimeEnvironment.getApplication().getSharedPreferences("PRIVATE_DATA", 0).edit().putString("LANGUAGE", "A").commit();
		Class<?>[] screens = { WelcomeActivity.class, InformationActivity.class, NewUserActivity.class, Step12RegActivity.class,
				NoticeActivity.class, Step22RegUploadActivity.class, NoContactMsgActivity.class, RegCompleteActivity.class,
				StatusActivity.class, MenuActivity.class, LanguageActivity.class, ContactsUploadActivity.class, OtherInfoActivity.class,
				MenuOptionsActivity.class, TravellingActivity.class, NewNumberActivity.class, SMSCopyActivity.class, DivertActivity.class,
				DeregisterActivity.class, DeregisterStatusActivity.class, RenewActivity.class };
		for (Class<?> screen : screens) {
			Robolectric.setupActivity(screen.asSubclass(Activity.class));
		}
		// The status screen's registration value comes out in Arabic.
		assertEquals("مسجل", text(Robolectric.setupActivity(StatusActivity.class), R.id.status_registration_value_txt));
	}
}
