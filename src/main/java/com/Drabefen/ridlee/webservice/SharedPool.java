/*
 * Keeps one process-wide map from integer ids to SharedBean objects, behind a single instance that
 * getInstance creates on first call; getBean and setBean lock that instance, so reads and writes
 * from different threads do not interleave.
 */
package com.Drabefen.ridlee.webservice;

import com.Drabefen.ridlee.bean.SharedBean;
import com.Drabefen.ridlee.util.Constants;

import java.util.HashMap;

public class SharedPool implements Constants {
	private HashMap		sharedPool = new HashMap();
	private static SharedPool myInstance;
	
	private SharedPool() {}
	
	public static synchronized SharedPool getInstance() {
		if(myInstance == null) {
			 myInstance = new SharedPool();
			 return myInstance;
		}
		else {
			return myInstance;
		}
	}
	
	/**
	 * Returns null when nothing was stored under beanId; the int is boxed to an Integer key.
	 */
	public SharedBean getBean(int beanId) {
		synchronized(myInstance) {
			return (SharedBean)sharedPool.get(beanId);
		}
	}
	
	public void setBean(int beanId, SharedBean sb) {
		synchronized(myInstance) {
			sharedPool.put(beanId, sb);
		}
	}
}
