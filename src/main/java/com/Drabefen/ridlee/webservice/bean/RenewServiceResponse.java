/*
 * Reports a status string plus three diversion status strings, for no reach, no answer and busy,
 * as a Response. It has the fields of DivertServiceResponse plus status, and every field is null
 * until set.
 */
package com.Drabefen.ridlee.webservice.bean;

public class RenewServiceResponse implements Response {
	private String divStatNoReach;
	private String divStatNoAnswer;
	private String divStatBusy;
	private String status;
	
	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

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
