/*
 * Stand-in for the ksoap2 serialization envelope: writes the request as a SOAP 1.1 envelope and
 * reads the reply's body with the XmlPullParser of the platform.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Children of the request element are written in its namespace instead of unqualified. */
	public boolean dotNet;

	private SoapObject bodyOut;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = (SoapObject) soapObject;
	}

	/** The request envelope as UTF-8 text. A null property value is an empty element. */
	public String write() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		String open = dotNet ? bodyOut.name + " xmlns=\"" + escape(bodyOut.namespace) + "\""
				: "n0:" + bodyOut.name + " xmlns:n0=\"" + escape(bodyOut.namespace) + "\"";
		xml.append('<').append(open).append('>');
		for (Map.Entry<String, Object> p : bodyOut.properties.entrySet()) {
			// Written as an empty element with no attribute, whereas ksoap2 marks a null value
			// with an xsi null attribute set to true.
			if (p.getValue() == null) {
				xml.append('<').append(p.getKey()).append("/>");
			} else {
				xml.append('<').append(p.getKey()).append('>').append(escape(p.getValue().toString()))
						.append("</").append(p.getKey()).append('>');
			}
		}
		xml.append("</").append(dotNet ? bodyOut.name : "n0:" + bodyOut.name).append('>');
		return xml.append("</soap:Body></soap:Envelope>").toString();
	}

	/** Sets bodyIn from the reply: a SoapFault, or the SoapObject of the body's first element. */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (!(parser.nextTag() == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
			skip(parser);
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, null);
		if ("Fault".equals(parser.getName()) && ENV.equals(parser.getNamespace())) {
			SoapObject fault = (SoapObject) read(parser);
			Object text = fault.getProperty("faultstring");
			bodyIn = new SoapFault(text == null ? "SOAP fault" : text.toString());
		} else {
			Object body = read(parser);
			bodyIn = body instanceof SoapObject ? body : new SoapObject(parser.getNamespace(), parser.getName());
		}
	}

	/** Reads the element the parser stands on: a SoapObject when it has child elements. */
	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		boolean children = false;
		// Attributes are never read, so xsi:type is ignored and an xsi:nil element comes back as
		// an empty SoapPrimitive, where ksoap2 gives null.
		for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				children = true;
				String name = parser.getName();
				object.addProperty(name, read(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of the reply");
			}
		}
		return children ? object : new SoapPrimitive(text.toString());
	}

	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new XmlPullParserException("No soap:Body in the reply");
		}
		for (int depth = 1; depth > 0;) {
			int event = parser.next();
			depth += event == XmlPullParser.START_TAG ? 1 : event == XmlPullParser.END_TAG ? -1 : 0;
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
