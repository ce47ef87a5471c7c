package com.Drabefen.ridlee.util;

/**
 * Contains constants used for retrieval of entities of type SharedBean
 *
 *
 */
public interface SharedBeanConstants {
	/**
	 * This is the only id defined here. Adding another bean type needs a value other than 1.
	 */
	final static int IVR_BEAN=1;	
}
