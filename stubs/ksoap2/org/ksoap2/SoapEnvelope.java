/*
 * Stand-in for the SOAP envelope of the ksoap2 library, which no registry serves. Only what
 * WebServiceClient uses: the version constant and the body read back from the server.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	/** The reply's body: a SoapFault for a soap:Fault, else the SoapObject of its first element. */
	public Object bodyIn;

	/** Only VER11 is written, so the version is not kept. */
	public SoapEnvelope(int version) {
	}
}
