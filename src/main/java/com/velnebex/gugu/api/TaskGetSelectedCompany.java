package com.velnebex.gugu.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velnebex.gugu.dto.Company;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.list.ZHPageData;
import com.dratera.lib.task.TaskCallback;

/**
 * One page of a city's selected (精选) companies.
 */
public class TaskGetSelectedCompany extends ApiBase.ApiTask<ZHPageData<String, Company>> {

	public TaskGetSelectedCompany(Context ctx, String city, double lat, double lon,
			String maxId,
			TaskCallback<ZHPageData<String, Company>, Failture, Object> cb) {
		super("company/selected", new TypeToken<ZHPageData<String, Company>>() {
		}.getType(), cb,
				"city", city, "lat", lat, "lon", lon,
				"max_id", maxId);
	}
}
