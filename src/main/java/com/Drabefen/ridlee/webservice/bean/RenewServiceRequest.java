/*
 * Carries a phone number, password and language string as a Request, the same fields as
 * LanguageServiceRequest under a separate type.
 */
package com.Drabefen.ridlee.webservice.bean;

public class RenewServiceRequest implements Request {
	private String phnum;
	private String password;
	private String lang;

	public void setPhnum(String phnum) {
		this.phnum = phnum;
	}

	public String getPhnum() {
		return phnum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getLang() {
		return lang;
	}
}
