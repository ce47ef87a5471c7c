/*
 * Plain holder for one string; the setter checks nothing, so whatever it is given, null included,
 * is what later screens read.
 */
package com.Drabefen.ridlee.bean;

/**
 * Holds the email address the user registers with, shared from the email screen to the
 * registration screens.
 */
public class IvrBean implements SharedBean {
	private String emailID;

	public void setEmailID(String emailID) {
		this.emailID = emailID;
	}

	public String getEmailID() {
		return emailID;
	}
}
