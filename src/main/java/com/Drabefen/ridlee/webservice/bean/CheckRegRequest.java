/*
 * Holds one string set through its only setter; the class offers no getter for it.
 */
package com.Drabefen.ridlee.webservice.bean;

/**
 * Request bean for the registration check; carries the email sent by SMS.
 */
public class CheckRegRequest implements Request {
	private String email;

	public void setEmail(String email) {
		this.email = email;
	}
}
