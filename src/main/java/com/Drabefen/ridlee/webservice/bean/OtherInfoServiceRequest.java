/*
 * Write-only request holding the account phone number and password together with the email, fax
 * and secretary number to send; each value is kept as given, so blank fields must already be null
 * when the setters run.
 */
package com.Drabefen.ridlee.webservice.bean;

/**
 * Carries the email, fax and secretary number; a blank fax or secretary number is null.
 */
public class OtherInfoServiceRequest implements Request {
	private String phnum;
	private String password;
	private String email;
	private String fax;
	private String secNum;

	public void setPhnum(String phnum) {
		this.phnum = phnum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setSecNum(String secNum) {
		this.secNum = secNum;
	}
}
