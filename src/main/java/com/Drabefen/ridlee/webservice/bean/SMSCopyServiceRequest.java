/*
 * Carries a phone number, password and an int enable value as a Request; enable defaults to 0, so
 * unset and an explicit 0 look alike.
 */
package com.Drabefen.ridlee.webservice.bean;

public class SMSCopyServiceRequest implements Request {
	private String phnum;
	private String password;
	private int	   enable;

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

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public int getEnable() {
		return enable;
	}
}
