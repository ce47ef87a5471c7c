/*
 * Numbers each web service from 1 to 14, with -1 for one that does not exist, and separately
 * numbers a call's state as started, finished or exception; the state values 0 to 2 overlap the
 * service ids, so an int alone does not show which kind it is.
 */
package com.Drabefen.ridlee.util;

/**
 * Contains constants used for request/response of web services
 *
 *
 */
public interface WebServiceConstants {
	
	/* Service ids */
	public final static int DOES_NOT_EXIST=-1;
	
	/**
	 * Real ids start at 1, so DOES_NOT_EXIST at -1 never collides with one.
	 */
	public final static int CHECK_REG_SERVICE=1;	
	
	public final static int REGISTER_SERVICE=2;
	
	public final static int INITIALIZE_SERVICE=3;
	
	public final static int LANGUAGE_SERVICE=4;
	
	public final static int SMS_COPY_SERVICE=5;
	
	public final static int CONTACTS_SERVICE=6;	
	
	public final static int DIVERT_SERVICE=7;
	
	public final static int OTHER_INFO_SERVICE= 8;
	
	public final static int TRAVELLING_SERVICE = 9;
	
	public final static int NEW_NUMBER_SERVICE = 10;
	
	public final static int UNSUB_SERVICE = 11;
	
	public final static int RENEW_SERVICE = 12;

	public static final int MENU_SERVICE = 13;

	public static final int SMS_TRAVEL_SERVICE = 14;
	
	/* Service states */
	public static final int STARTED = 0;
	public static final int FINISHED =1;
	public static final int EXCEPTION = 2;
}
