/*
 * Carries only a phone number and password as a Request; both are null until set.
 */
package com.Drabefen.ridlee.webservice.bean;

public class InitializeServiceRequest implements Request {
	private String phnum;
	private String password;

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
}
