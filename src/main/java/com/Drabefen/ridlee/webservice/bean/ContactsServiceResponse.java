/*
 * Keeps the status string as given; before setStatus is called it reads null.
 */
package com.Drabefen.ridlee.webservice.bean;

/**
 * Response bean for a contacts update; status "1" means the server accepted it.
 */
public class ContactsServiceResponse implements Response {
	private String status;

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
