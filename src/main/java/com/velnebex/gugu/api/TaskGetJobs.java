package com.velnebex.gugu.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velnebex.gugu.dto.GGJob;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.list.ZHPageData;
import com.dratera.lib.task.TaskCallback;

/**
 * One page of a company's open jobs.
 */
public class TaskGetJobs extends ApiBase.ApiTask<ZHPageData<String, GGJob>> {

	public TaskGetJobs(Context ctx, long comId, String maxId,
			TaskCallback<ZHPageData<String, GGJob>, Failture, Object> cb) {
		super("job/list", new TypeToken<ZHPageData<String, GGJob>>() {
		}.getType(), cb,
				"comid", comId, "max_id", maxId);
	}
}
