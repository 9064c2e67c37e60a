package com.velnebex.gugu.api;

import android.content.Context;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.list.SubCategory;
import com.dratera.lib.task.TaskCallback;

/**
 * The industry sub-categories.
 */
public class TaskGetSubCategories extends ApiBase.ApiTask<SubCategory> {

	public TaskGetSubCategories(Context ctx,
			TaskCallback<SubCategory, Failture, Object> cb) {
		super("category/list", SubCategory.class, cb);
	}
}
