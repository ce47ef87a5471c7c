/*
 * Carries a phone number, password and contacts string as a Request; each field is null until set,
 * and the setters store values unchecked.
 */
package com.Drabefen.ridlee.webservice.bean;

public class ContactsServiceRequest implements Request {
	private String phnum;
	private String password;
	private String contacts;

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

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getContacts() {
		return contacts;
	}
}
