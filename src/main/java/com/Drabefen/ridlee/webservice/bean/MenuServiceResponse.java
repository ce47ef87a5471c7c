/*
 * Holds the status string as set, with no parsing; it reads null until setStatus is called.
 */
package com.Drabefen.ridlee.webservice.bean;

/**
 * Response bean for a menu option change; status "1" means the server accepted it.
 */
public class MenuServiceResponse implements Response {
	private String status;

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
