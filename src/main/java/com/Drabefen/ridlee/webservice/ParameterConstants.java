/*
 * Assigns an integer code to each of sixteen names such as EMAIL, LANG, CONTACTS and the diversion
 * settings; the values are distinct, so each code picks out one name.
 */
package com.Drabefen.ridlee.webservice;

public interface ParameterConstants {
	int EMAIL								=1;
	int LANG								=2;
	int CONTACTS							=3;
	int PHNUM								=4;
	int PASSWORD							=5;
	int SMS_COPY_ENABLE						=6;
	int DIV_BUSY							=7;
	int DIV_NO_REACH						=8;
	int DIV_NO_ANSWER						=9;
	int SEC_NUM								=11;
	int FAX									=12;
	int TRAVEL_NUM							=13;
	int TRAVEL_ENABLE						=14;
	int NEW_NUM								=15;
	int MENU_OPTION							=16;
	int SMS_TRAVEL_ENABLE					=17;	
}
