/*
 * Exercises WebServiceClient against ServiceStandIn, call by call, using service numbers and
 * integer parameter keys. Services: 1 checks an email, 2 registers one, 3 initializes and 4 sets
 * the language. Keys: 1 email, 2 language, 3 contacts, 4 phone, 5 password, and 7 to 9 the divert
 * flags for service 7. Two levels of status are checked. The pool entry's int status is 2 whenever
 * the call itself fails (unreachable server, SOAP fault, unreadable reply or wrong password on
 * initialize). The response bean's string status is "1" or "0" for what the service decided.
 */
package com.Drabefen.ridlee;

import static com.Drabefen.ridlee.ServiceRule.PHONE;
import static com.Drabefen.ridlee.ServiceRule.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Drabefen.ridlee.webservice.bean.CheckRegResponse;
import com.Drabefen.ridlee.webservice.bean.DivertServiceResponse;
import com.Drabefen.ridlee.webservice.bean.InitializeServiceResponse;
import com.Drabefen.ridlee.webservice.bean.LanguageServiceResponse;
import com.Drabefen.ridlee.webservice.bean.RegisterResponse;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web service calls through WebServiceClient, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceClientTest {
	@Rule
	public ServiceRule server = new ServiceRule();

	/**
	 * Returns "0" for an address with no registration SMS and "1" once one has arrived.
	 */
	private static String checkReg(String email) {
		return ((CheckRegResponse) call(1, 1, email).getResponse()).getStatus();
	}

	@Test
	public void registrationRoundTrip() {
		assertEquals("0", checkReg("ali@mail.example"));
		server.service.receiveSms(PHONE, "Register ali@mail.example on Ridlee+ DEV= AN");
		assertEquals("1", checkReg("ali@mail.example"));

		// Registers with language A and two contacts, so the initialize response below shows that
		// language and a contact update date.
		RegisterResponse reg = (RegisterResponse) call(2, 1, "ali@mail.example", 2, "A", 3, "111,222").getResponse();
		assertEquals("1", reg.getStatus());
		assertEquals(PHONE, reg.getPhNum());

		InitializeServiceResponse init = (InitializeServiceResponse) call(3, 4, PHONE, 5, reg.getpWord()).getResponse();
		assertEquals("1", init.getStatus());
		assertEquals("2", init.getReg());
		assertEquals("A", init.getLanguage());
		assertEquals("ali@mail.example", init.getEmail());
		// Two digits, two digits and four digits, dash separated, set because contacts were sent
		// at registration.
		assertTrue(init.getCtUpdateDate().matches("\\d\\d-\\d\\d-\\d{4}"));
		assertNull(init.getLastDiv());
		assertNull(init.getFax());
	}

	@Test
	public void unknownEmailIsNotRegistered() {
		RegisterResponse reg = (RegisterResponse) call(2, 1, "nobody@mail.example", 2, "E", 3, null).getResponse();
		assertEquals("0", reg.getStatus());
	}

	@Test
	public void wrongPasswordIsRefusedAndChangesNothing() {
		RegisterResponse reg = server.registered("sam@mail.example");
		// A wrong password makes initialize fail at the pool level, while the language service
		// still answers, with status "0".
		assertEquals(2, call(3, 4, PHONE, 5, "wrong").getStatus());
		assertEquals("0", ((LanguageServiceResponse) call(4, 4, PHONE, 5, "wrong", 2, "A").getResponse()).getStatus());
		InitializeServiceResponse init = (InitializeServiceResponse) call(3, 4, PHONE, 5, reg.getpWord()).getResponse();
		// Still "E", the language registered() used, so the refused call changed nothing.
		assertEquals("E", init.getLanguage());
	}

	@Test
	public void divertsAreTakenOnlyWhileRegistered() {
		RegisterResponse reg = server.registered("lina@mail.example");
		// Keys 7, 8 and 9 are busy, not reachable and no answer: the values 1, 0, 1 come back as
		// the same three flags.
		DivertServiceResponse on = (DivertServiceResponse) call(7, 4, PHONE, 5, reg.getpWord(), 7, 1, 8, 0, 9, 1).getResponse();
		assertEquals("1", on.getDivStatBusy());
		assertEquals("0", on.getDivStatNoReach());
		assertEquals("1", on.getDivStatNoAnswer());

		call(11, 4, PHONE, 5, reg.getpWord());
		// After service 11, the same kind of request with all flags 1 gives all zeros.
		DivertServiceResponse refused = (DivertServiceResponse) call(7, 4, PHONE, 5, reg.getpWord(), 7, 1, 8, 1, 9, 1).getResponse();
		assertEquals("0", refused.getDivStatBusy());
		assertEquals("0", refused.getDivStatNoReach());
		assertEquals("0", refused.getDivStatNoAnswer());
	}

	@Test
	public void unreachableServerLeavesStatus2() {
		server.service.stop();
		assertEquals(2, call(1, 1, "ali@mail.example").getStatus());
	}

	@Test
	public void soapFaultOrUnreadableReplyLeavesStatus2() throws Exception {
		// Held in an array so the handler lambda sees the body replaced partway through the test.
		String[] reply = { "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
				+ "<faultcode>soap:Server</faultcode><faultstring>Server busy</faultstring></soap:Fault></soap:Body></soap:Envelope>" };
		// Port 0 takes a free port; every request gets status 500 with the current reply body.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(500, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		other.start();
		// Redirects the client through this server instead of the rule's service, which after()
		// still stops.
		System.setProperty("http.proxyPort", "" + other.getAddress().getPort());
		try {
			assertEquals(2, call(2, 1, "ali@mail.example", 2, "E", 3, null).getStatus());
			// Not XML: parsing the 500 body fails, and that too ends in pool status 2.
			reply[0] = "Service Unavailable";
			assertEquals(2, call(1, 1, "ali@mail.example").getStatus());
		} finally {
			other.stop(0);
		}
	}
}
