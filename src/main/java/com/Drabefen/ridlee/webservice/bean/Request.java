/*
 * Marker type with no methods; the request beans here implement it.
 */
package com.Drabefen.ridlee.webservice.bean;

public interface Request {
}
