/*
 * Write-only request with the account phone number and password, the travelling number and an
 * Integer flag; being boxed, the flag stays null until setEnabled, and nothing here limits it to 0
 * or 1.
 */
package com.Drabefen.ridlee.webservice.bean;

/**
 * Carries the travelling number and whether travelling is enabled (1) or not (0).
 */
public class TravellingServiceRequest implements Request {
	private String phnum;
	private String password;
	private String number;
	private Integer enabled;

	public void setPhnum(String phnum) {
		this.phnum = phnum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setEnabled(Integer enabled) {
		this.enabled = enabled;
	}
}
