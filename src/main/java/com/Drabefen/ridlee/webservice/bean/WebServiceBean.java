/*
 * Plain mutable holder that screens read after a call ends, as WelcomeActivity does through
 * WebServiceStatusPool; a new bean reads status 0 with a null request and response until its
 * setters run.
 */
package com.Drabefen.ridlee.webservice.bean;

/**
 * Latest state of one web service call: its status (0 started, 1 finished, 2 failed: an exception,
 * a SOAP fault or a reply that could not be read, -1 never run), the request sent and the response
 * read back.
 */
public class WebServiceBean {
	private int		 status;
	private Request	 request;
	private Response response;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setRequest(Request request) {
		this.request = request;
	}

	public Request getRequest() {
		return request;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public Response getResponse() {
		return response;
	}
}
