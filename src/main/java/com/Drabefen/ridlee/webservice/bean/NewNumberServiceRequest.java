/*
 * Write-only request holding the phone number, password and new number; it keeps whatever string
 * it is given, so the "0" rule rests with the caller.
 */
package com.Drabefen.ridlee.webservice.bean;

/**
 * Carries the new number, "0" when there is none.
 */
public class NewNumberServiceRequest implements Request {
	private String phnum;
	private String password;
	private String number;

	public void setPhnum(String phnum) {
		this.phnum = phnum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
