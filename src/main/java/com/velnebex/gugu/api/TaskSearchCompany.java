package com.velnebex.gugu.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velnebex.gugu.dto.Company;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.list.ZHPageData;
import com.dratera.lib.task.TaskCallback;

/**
 * One page of a city's companies whose name holds the keyword.
 */
public class TaskSearchCompany extends ApiBase.ApiTask<ZHPageData<String, Company>> {

	public TaskSearchCompany(Context ctx, String keyword, String city, double lat,
			double lon, String max_id,
			TaskCallback<ZHPageData<String, Company>, Failture, Object> cb) {
		super("company/search", new TypeToken<ZHPageData<String, Company>>() {
		}.getType(), cb,
				"keyword", keyword, "city", city,
				"lat", lat, "lon", lon, "max_id", max_id);
	}
}
