/*
 * Marker type with no methods; the response beans here implement it.
 */
package com.Drabefen.ridlee.webservice.bean;

public interface Response {
}
