/*
 * Stand-in for the SOAP fault of the ksoap2 library: the body of a reply that holds a soap:Fault.
 */
package org.ksoap2;

import java.io.IOException;

/**
 * ksoap2's SoapFault also keeps faultcode, faultstring and detail fields; this one keeps only the
 * message.
 */
public class SoapFault extends IOException {
	public SoapFault(String faultString) {
		super(faultString);
	}
}
