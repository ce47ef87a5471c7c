/*
 * Reports a status string, three diversion status strings and a service end date as a Response,
 * adding serviceEndDate to the fields of RenewServiceResponse. All five fields are Strings that
 * start null, so the end date is kept as text and no date format is checked here.
 */
package com.Drabefen.ridlee.webservice.bean;

public class UnsubServiceResponse implements Response {
	private String divStatNoReach;
	private String divStatNoAnswer;
	private String divStatBusy;
	private String status;
	private String serviceEndDate;
	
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

	public void setServiceEndDate(String serviceEndDate) {
		this.serviceEndDate = serviceEndDate;
	}

	public String getServiceEndDate() {
		return serviceEndDate;
	}
}
