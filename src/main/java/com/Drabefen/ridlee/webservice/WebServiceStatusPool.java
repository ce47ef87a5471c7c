/*
 * Keeps the latest WebServiceBean for each integer service id in one shared map, behind a single
 * instance that getInstance creates on first call; getStatus and setStatus lock that instance for
 * each read and write.
 */
package com.Drabefen.ridlee.webservice;

import com.Drabefen.ridlee.util.Constants;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.HashMap;

public class WebServiceStatusPool implements Constants {
	private HashMap	statusPool = new HashMap();
	private static WebServiceStatusPool myInstance;

	private WebServiceStatusPool() {}
	
	public static synchronized WebServiceStatusPool getInstance() {
		if(myInstance == null) {
			 myInstance = new WebServiceStatusPool();
			 return myInstance;
		}
		else {
			return myInstance;
		}
	}
	
	public WebServiceBean getStatus(int webService) {
		synchronized(myInstance) {
			WebServiceBean wsb = (WebServiceBean)statusPool.get(webService);
			// A service id with no stored bean gets a fresh bean with status -1. That bean is not
			// put in the map, so each such call returns a new object until setStatus stores one.
			if(wsb == null) {
				wsb = new WebServiceBean();
				wsb.setStatus(-1);
			}
			return wsb;
		}
	}
	
	public void setStatus(int webService, WebServiceBean wsb) {
		synchronized(myInstance) {
			statusPool.put(webService,wsb);
		}
	}
}
