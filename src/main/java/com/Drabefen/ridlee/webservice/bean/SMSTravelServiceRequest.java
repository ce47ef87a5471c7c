/*
 * Carries a phone number, password and an Integer enable as a Request; unlike
 * SMSCopyServiceRequest, enable can be null, and unboxing a null would throw.
 */
package com.Drabefen.ridlee.webservice.bean;

public class SMSTravelServiceRequest implements Request {
	private String phnum;
	private String password;
	private Integer enable;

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

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	public Integer getEnable() {
		return enable;
	}	
}
