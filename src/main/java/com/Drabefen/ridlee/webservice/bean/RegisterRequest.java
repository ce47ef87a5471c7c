/*
 * Write-only holder for two strings; neither is checked, and the language code is kept exactly as
 * it was set.
 */
package com.Drabefen.ridlee.webservice.bean;

/**
 * Request bean for a registration: the email and the language code.
 */
public class RegisterRequest implements Request {
	private String email;
	private String lang;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
}
