/*
 * Returns a phone number, status and password as Strings in a Response; the password accessors are
 * setpWord and getpWord, after the pWord field.
 */
package com.Drabefen.ridlee.webservice.bean;

public class RegisterResponse implements Response {
	private String phNum;
	private String status;
	private String pWord;
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setPhNum(String phNum) {
		this.phNum = phNum;
	}

	public String getPhNum() {
		return phNum;
	}

	public void setpWord(String pWord) {
		this.pWord = pWord;
	}

	public String getpWord() {
		return pWord;
	}
}
