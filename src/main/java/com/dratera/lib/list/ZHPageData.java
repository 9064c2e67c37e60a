/*
 * Holds one page's items, the key for asking for the next page, and whether more pages exist.
 */
package com.dratera.lib.list;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paged list: its items and the key that asks for the next page.
 */
public class ZHPageData<K, V> {

	public List<V> data = new ArrayList<V>();

	public K max_id;

	public boolean has_more;
}
