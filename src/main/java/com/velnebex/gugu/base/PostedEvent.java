/*
 * Serializable bag for passing data along with a posted event. arr holds any values by key and
 * event holds boolean flags. The add and put methods return this, so calls can be chained. A
 * repeated key overwrites the earlier value.
 */
package com.velnebex.gugu.base;

import java.io.Serializable;
import java.util.HashMap;

public class PostedEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap<String, Object> arr = new HashMap<String, Object>();
	private HashMap<String, Boolean> event = new HashMap<String, Boolean>();

	public PostedEvent add(String key, Object val) {
		arr.put(key, val);
		return this;
	}

	public Object get(String key) {
		return arr.get(key);
	}

	public PostedEvent putEvent(String key, Boolean val) {
		event.put(key, val);
		return this;
	}

	public PostedEvent putEvent(String key) {
		event.put(key, true);
		return this;
	}

	public Boolean getEvent(String key) {
		// A missing key and a stored null both read as false, so an absent flag and a false flag
		// look the same.
		Boolean v = event.get(key);
		if (v == null) {
			v = false;
		}
		return v;
	}

	@Override
	public String toString() {
		return "PostedEvent [arr=" + arr + ", event=" + event + "]";
	}
}
