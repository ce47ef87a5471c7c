package com.Drabefen.ridlee.util;

/**
 * Contains constants used for accessing different data from shared preferences.
 * 
 *
 */
public class PrivateDataConstants {

	public static final String PRIVATE_DATA = "PRIVATE_DATA";
	public static final String CONTACTSTRING = "CONTACTSTRING";
	public static final String PASSWORD = "PASSWORD";
	public static final String PHONE_NUMBER = "PHONE_NUMBER";
	/**
	 * Holds the same text as Constants.LANGUAGE, so either constant reads the same key.
	 */
	public static final String LANGUAGE = "LANGUAGE";
	public static final String COUNTERCONTACT = "COUNTERCONTACT";

}
