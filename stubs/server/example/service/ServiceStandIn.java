/*
 * Stand-in for the SOAP web service that WebServiceClient calls at
 * http://www.service.example/serviceWS/IphoneService, which can't be had. JDK only: it listens on
 * 127.0.0.1 at a free port; whoever starts it points the app at it with the standard Java proxy
 * settings (http.proxyHost=127.0.0.1, http.proxyPort=port()), and it takes the absolute request
 * target a proxy gets. It keeps one account per phone number in memory and applies the service's
 * rules to it. It also does the operator's part: receiveSms() is the SMS gateway of 90288 and
 * reportDivertedCall() is the network telling of a diverted call. The service never makes an
 * account paid (Reg 1 or 3) by itself; only a test's own call to setReg() does.
 */
package example.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serves every SOAP operation through one handler. operation() parses the posted envelope and
 * takes the first element in its Body. handle() turns that element's child elements into a map of
 * name to trimmed text. answer() picks the reply by the element's local name and returns fields
 * that handle() writes back, in insertion order, inside NameResponse/NameResult. Any exception,
 * such as a non-POST request, an empty Body, a bad menuOpt or an unknown operation name from a
 * caller whose login checks out, becomes a soap:Client fault with HTTP 500. The accounts and the
 * email-to-sender map filled by receiveSms() are read and changed only inside synchronized
 * methods, since the handler and the public methods may run on different threads. RegisterService
 * succeeds only after receiveSms() has seen a matching Register text naming that email. Every
 * later operation first checks the phone number and password and answers Status 0 when they don't
 * match.
 */
public class ServiceStandIn {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String NAMESPACE = "http://www.service.example/serviceWS/IphoneService";
	private static final Pattern REGISTER_SMS = Pattern.compile("Register (\\S+) on Ridlee\\+ DEV= \\w+");
	private static final int TRIAL_DAYS = 30;

	/** An account of the service; a null text value is one the account has none of. */
	private static class Account {
		String phone, password, email, lang, contacts, ctUpdate, reg, seDate, lastDiv;
		String travelNum, newNum, fax, secNum;
		int menuOpt = 1, travel, smsCopy, smsIntl, divBusy, divNoReach, divNoAnswer;
	}

	private final HttpServer server;
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, String> smsSenders = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();

	public ServiceStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/serviceWS/IphoneService", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The SMS gateway: a text that reaches 90288 from a phone number. */
	public synchronized void receiveSms(String sender, String text) {
		Matcher m = REGISTER_SMS.matcher(text.trim());
		if (m.matches()) {
			smsSenders.put(m.group(1), sender);
		}
	}

	/** The network reports a call diverted from the phone; it counts while a divert is on. */
	public synchronized void reportDivertedCall(String phone) {
		Account a = accounts.get(phone);
		if (a != null && a.divBusy + a.divNoReach + a.divNoAnswer > 0) {
			a.lastDiv = date(0);
		}
	}

	/** For tests only: the account's registration state ("1" paid, "3" paid without renewal). */
	public synchronized void setReg(String phone, String reg) {
		accounts.get(phone).reg = reg;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String reply;
		int code = 200;
		try {
			Element op = operation(exchange);
			Map<String, String> in = new HashMap<String, String>();
			for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					in.put(n.getLocalName(), n.getTextContent().trim());
				}
			}
			Map<String, String> out = answer(op.getLocalName(), in);
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : out.entrySet()) {
				body.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
						.append("</").append(e.getKey()).append('>');
			}
			String name = op.getLocalName();
			reply = "<" + name + "Response xmlns=\"" + NAMESPACE + "\"><" + name + "Result>" + body
					+ "</" + name + "Result></" + name + "Response>";
		} catch (Exception e) {
			code = 500;
			reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		// One request a connection, so no client keeps one to a stand-in that has stopped.
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The first element of the request's soap:Body. */
	private static Element operation(HttpExchange exchange) throws Exception {
		if (!"POST".equals(exchange.getRequestMethod())) {
			throw new IllegalArgumentException("SOAP requests are posted");
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
		Node body = envelope.getElementsByTagNameNS(ENV, "Body").item(0);
		for (Node n = body == null ? null : body.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("No operation in the request");
	}

	private synchronized Map<String, String> answer(String op, Map<String, String> in) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		if (op.equals("CheckRegService")) {
			out.put("Status", smsSenders.containsKey(in.get("email")) ? "1" : "0");
			return out;
		}
		if (op.equals("RegisterService")) {
			return register(in, out);
		}
		String phone = in.containsKey("userPhnum") ? in.get("userPhnum")
				: in.containsKey("userNumb") ? in.get("userNumb") : in.get("phNumStr");
		Account a = accounts.get(phone);
		String password = in.containsKey("password") ? in.get("password") : in.get("pWord");
		if (a == null || !a.password.equals(password)) {
			out.put("Status", "0");
			return out;
		}
		String status = "1";
		if (op.equals("InitializeService")) {
			out.put("Status", "1");
			out.put("Reg", a.reg);
			out.put("SeDate", a.seDate);
			out.put("Lang", a.lang);
			putIfAny(out, "LastDiv", a.lastDiv);
			putIfAny(out, "CtUpdate", a.ctUpdate);
			out.put("oIStat", a.fax != null && a.secNum != null ? "1" : "0");
			out.put("MenuOpt", "" + a.menuOpt);
			out.put("EmailId", a.email);
			putIfAny(out, "tRNum", a.travelNum);
			out.put("tR", "" + a.travel);
			putIfAny(out, "NwNum", a.newNum);
			putIfAny(out, "Fax", a.fax);
			putIfAny(out, "SecNum", a.secNum);
			out.put("SmsCopy", "" + a.smsCopy);
			out.put("DivBusy", "" + a.divBusy);
			out.put("DivNoReach", "" + a.divNoReach);
			out.put("DivNoAnswer", "" + a.divNoAnswer);
			out.put("SmsInternational", "" + a.smsIntl);
			return out;
		} else if (op.equals("LangService")) {
			if ("E".equals(in.get("lang")) || "A".equals(in.get("lang"))) {
				a.lang = in.get("lang");
			} else {
				status = "0";
			}
		} else if (op.equals("SMSCopyService")) {
			a.smsCopy = flag(in.get("enable"));
		} else if (op.equals("ContactsService")) {
			a.contacts = in.get("contacts");
			a.ctUpdate = date(0);
		} else if (op.equals("SetOtherInfoService")) {
			a.email = in.get("emailDtls");
			a.fax = none(in.get("faxNum"));
			a.secNum = none(in.get("secNumber"));
		} else if (op.equals("TravellingService")) {
			a.travelNum = none(in.get("tRNum"));
			a.travel = flag(in.get("enabled"));
		} else if (op.equals("SMSTravellingService")) {
			a.smsIntl = flag(in.get("enable"));
		} else if (op.equals("NewNumberService")) {
			a.newNum = "0".equals(in.get("nWNum")) ? null : none(in.get("nWNum"));
		} else if (op.equals("MenuService")) {
			int option = Integer.parseInt(in.get("menuOpt"));
			if (option >= 1 && option <= 5) {
				a.menuOpt = option;
			} else {
				status = "0";
			}
		} else if (op.equals("DivertService")) {
			// Calls are diverted to the service only for a registered account.
			if (registered(a)) {
				a.divBusy = flag(in.get("divBusy"));
				a.divNoAnswer = flag(in.get("divNoAnswer"));
				a.divNoReach = flag(in.get("divNoReach"));
			}
			putDiverts(out, a);
			return out;
		} else if (op.equals("UnsubService")) {
			a.reg = "0";
			a.divBusy = a.divNoAnswer = a.divNoReach = 0;
			out.put("Status", "1");
			out.put("SeDate", a.seDate);
			putDiverts(out, a);
			return out;
		} else if (op.equals("RenewService")) {
			a.reg = "2";
			a.seDate = date(TRIAL_DAYS);
			if ("E".equals(in.get("lang")) || "A".equals(in.get("lang"))) {
				a.lang = in.get("lang");
			}
			out.put("Status", "1");
			putDiverts(out, a);
			return out;
		} else {
			throw new IllegalArgumentException("Unknown operation " + op);
		}
		out.put("Status", status);
		return out;
	}

	/** Opens the account of the phone whose SMS registered the email, on a free trial. */
	private Map<String, String> register(Map<String, String> in, Map<String, String> out) {
		String phone = smsSenders.get(in.get("email"));
		if (phone == null) {
			out.put("Status", "0");
			out.put("PhNum", "");
			out.put("pWord", "");
			return out;
		}
		Account a = new Account();
		a.phone = phone;
		a.password = String.format("%08d", random.nextInt(100000000));
		a.email = in.get("email");
		a.lang = "A".equals(in.get("lang")) ? "A" : "E";
		String contacts = none(in.get("contacts"));
		if (contacts != null && !contacts.equals("EMPTY")) {
			a.contacts = contacts;
			a.ctUpdate = date(0);
		}
		a.reg = "2";
		a.seDate = date(TRIAL_DAYS);
		accounts.put(phone, a);
		out.put("Status", "1");
		out.put("PhNum", a.phone);
		out.put("pWord", a.password);
		return out;
	}

	private static boolean registered(Account a) {
		return "1".equals(a.reg) || "2".equals(a.reg) || "3".equals(a.reg);
	}

	private static void putDiverts(Map<String, String> out, Account a) {
		out.put("DivStatBusy", "" + a.divBusy);
		out.put("DivStatNoAnswer", "" + a.divNoAnswer);
		out.put("DivStatNoReach", "" + a.divNoReach);
	}

	private static void putIfAny(Map<String, String> out, String name, String value) {
		if (value != null) {
			out.put(name, value);
		}
	}

	/** A blank value, or the text "null" the client sends for one, is none. */
	private static String none(String value) {
		return value == null || value.isEmpty() || value.equals("null") ? null : value;
	}

	private static int flag(String value) {
		return "1".equals(value) ? 1 : 0;
	}

	/** Today plus the given days, as the app writes dates (dd-MM-yyyy). */
	private static String date(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
