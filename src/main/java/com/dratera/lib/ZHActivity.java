/*
 * Splits activity creation into a check and the real setup, so a proxy can stop an activity before
 * it builds its views.
 */
package com.dratera.lib;

import android.os.Bundle;

/**
 * Two-phase creation: ZHActivityProxy asks shouldContinueCreate, then calls continueCreate, or
 * finish when the answer is no.
 */
public interface ZHActivity {

	boolean shouldContinueCreate(Bundle savedInstanceState);

	void continueCreate(Bundle savedInstanceState);

	void finish();
}
