/*
 * Gives data objects Serializable with a fixed serialVersionUID, so subclasses can go into intents
 * and caches.
 */
package com.dratera.lib.data;

import java.io.Serializable;

/**
 * Base of the data objects that are parsed from JSON, stored by OrmLite and passed in intents.
 */
public class OrmDto implements Serializable {

	private static final long serialVersionUID = 1L;
}
