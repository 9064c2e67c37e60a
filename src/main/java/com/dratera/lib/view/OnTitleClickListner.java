/*
 * Implemented by the screen that owns a TitleBar; TitleBarWithDrop also calls onDropItemClick with
 * the chosen item.
 */
package com.dratera.lib.view;

import android.view.View;

/**
 * Clicks on a title bar: a button, by the tag it was added under, or an item of the drop list.
 */
public interface OnTitleClickListner {

	void onTitleClicked(View v, int tag);

	void onDropItemClick(View v, PopupList.PopItem data);
}
