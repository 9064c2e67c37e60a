package com.velnebex.gugu.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velnebex.gugu.dto.Comment;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.list.ZHPageData;
import com.dratera.lib.task.TaskCallback;

/**
 * One page of a company's comments, newest first.
 */
public class TaskGetComments extends ApiBase.ApiTask<ZHPageData<String, Comment>> {

	public TaskGetComments(Context ctx, long comId, String maxId,
			TaskCallback<ZHPageData<String, Comment>, Failture, Object> cb) {
		super("comment/list", new TypeToken<ZHPageData<String, Comment>>() {
		}.getType(), cb,
				"comid", comId, "max_id", maxId);
	}
}
