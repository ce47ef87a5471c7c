package com.Drabefen.ridlee.bean;

/**
 * Contains any data required to be shared between activities
 */
public interface SharedBean {

}
