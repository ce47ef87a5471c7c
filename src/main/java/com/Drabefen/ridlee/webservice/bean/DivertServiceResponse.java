/*
 * Holds three diversion status strings, for no reach, no answer and busy, as a Response; each
 * stays null until its setter runs, and values are stored unchecked.
 */
package com.Drabefen.ridlee.webservice.bean;

public class DivertServiceResponse implements Response {
	private String divStatNoReach;
	private String divStatNoAnswer;
	private String divStatBusy;

	public void setDivStatNoReach(String divStatNoReach) {
		this.divStatNoReach = divStatNoReach;
	}

	public String getDivStatNoReach() {
		return divStatNoReach;
	}

	public void setDivStatNoAnswer(String divStatNoAnswer) {
		this.divStatNoAnswer = divStatNoAnswer;
	}

	public String getDivStatNoAnswer() {
		return divStatNoAnswer;
	}

	public void setDivStatBusy(String divStatBusy) {
		this.divStatBusy = divStatBusy;
	}

	public String getDivStatBusy() {
		return divStatBusy;
	}
}
