package com.velnebex.gugu.api;

import android.content.Context;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * Changes the user's industry.
 */
public class TaskSetIndustry extends ApiBase.ApiTask<Object> {

	public TaskSetIndustry(Context ctx, String sub_category_id,
			TaskCallback<Object, Failture, Object> cb) {
		super("user/industry", Object.class, cb,
				"sub_category_id", sub_category_id);
	}
}
