/*
 * Holds the status string exactly as it was set, null until setStatus runs, with no conversion or
 * check.
 */
package com.Drabefen.ridlee.webservice.bean;

/**
 * Status "1" once the registration SMS for the email has reached the service.
 */
public class CheckRegResponse implements Response {
	private String status;

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
