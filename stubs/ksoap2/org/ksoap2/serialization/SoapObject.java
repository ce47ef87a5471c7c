/*
 * Stand-in for the ksoap2 SoapObject: a named element in a namespace with its properties in
 * order. A request is built with addProperty; a reply's elements are read with getProperty.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
	final String namespace;
	final String name;
	final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		// A repeated name overwrites the earlier value here; ksoap2 keeps both as separate
		// properties.
		properties.put(name, value);
		return this;
	}

	/** The named child: a SoapObject, a SoapPrimitive, or null when there is none. */
	public Object getProperty(String name) {
		return properties.get(name);
	}
}
