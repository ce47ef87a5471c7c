/*
 * Carries a phone number and password with three int diversion settings, for busy, no reach and no
 * answer, as a Request.
 */
package com.Drabefen.ridlee.webservice.bean;

public class DivertServiceRequest implements Request {
	private String phnum;
	private String password;
	/**
	 * These ints default to 0 until set, so an unset setting cannot be told apart from an explicit
	 * 0.
	 */
	private int	   divBusy;
	private int	   divNoReach;
	private int	   divNoAnswer;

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

	public void setDivBusy(int divBusy) {
		this.divBusy = divBusy;
	}

	public int getDivBusy() {
		return divBusy;
	}

	public void setDivNoReach(int divNoReach) {
		this.divNoReach = divNoReach;
	}

	public int getDivNoReach() {
		return divNoReach;
	}

	public void setDivNoAnswer(int divNoAnswer) {
		this.divNoAnswer = divNoAnswer;
	}

	public int getDivNoAnswer() {
		return divNoAnswer;
	}
}
