/*
 * Write-only request holding the phone number, password and menu option as strings; nothing here
 * converts or validates them, so the caller does the formatting.
 */
package com.Drabefen.ridlee.webservice.bean;

/**
 * Carries the menu option as its decimal string.
 */
public class MenuServiceRequest implements Request {
	private String phnum;
	private String password;
	private String menuOpt;

	public void setPhnum(String phnum) {
		this.phnum = phnum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMenuOpt(String menuOpt) {
		this.menuOpt = menuOpt;
	}
}
