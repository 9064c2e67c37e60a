/*
 * Keeps the server's list of sub-category maps as a serializable ArrayList of plain objects.
 */
package com.dratera.lib.list;

import java.util.ArrayList;

/**
 * The industry sub-categories as the server sends them: a list of {id: name} maps.
 */
public class SubCategory extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;
}
