/*
 * Shows a company's jobs as a paged list, with rows of title and pay. invoke puts the company into
 * the intent, and onAttach reads it back before any load runs. FragBaseList calls loadNormal for
 * the first page and loadMore with a cursor. Both go through load, which asks getJobs for the
 * company's jobs and passes the result to onLoadSucessfully or onLoadFailed. Tapping a row
 * attaches the company to that job and opens FragJobDetail.
 */
package com.velnebex.gugu.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnebex.gugu.R;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.base.FragBaseList;
import com.velnebex.gugu.dto.Company;
import com.velnebex.gugu.dto.GGJob;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.list.BaseListAdapter;
import com.dratera.lib.list.ZHPageData;
import com.dratera.lib.task.TaskCallback;

public class FragJobList extends FragBaseList<String, GGJob, ListView> {

	/**
	 * Extra key shared by invoke and onAttach.
	 */
	private static String INK_DATA = "ink_com";
	Company company;

	/**
	 * A null company returns without starting anything, since load reads company.id.
	 */
	public static void invoke(Context context, Company company) {
		if (company == null)
			return;

		CommonFragActivity.CommonFragParams param = new CommonFragActivity.CommonFragParams();
		param.clsFrag = FragJobList.class;
		param.enableBack = true;
		param.title = "虚位以待";

		Intent intent = CommonFragActivity.createIntent(context, param);
		intent.putExtra(INK_DATA, company);
		context.startActivity(intent);
	}

	@Override
	protected String getPageName() {
		return "job_list";
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Read in onAttach, so company is set before the base class can start a load that needs
		// company.id.
		company = (Company) getActivity().getIntent()
				.getSerializableExtra(INK_DATA);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// pullProxy and internalView come from FragBaseList and are used only after
		// super.onViewCreated.
		pullProxy.setBackGroudColor(0xfff2f2f3);

		internalView.setHeaderDividersEnabled(false);
		internalView.setFooterDividersEnabled(false);
		// Dividers are turned off and set to zero height, so rows sit flush against each other.
		internalView.setDividerHeight(0);
	}

	@Override
	public void loadNormal() {
		// A null cursor asks the server for the first page.
		load(null);
	}

	@Override
	public void loadMore(String maxId) {
		// The String cursor from FragBaseList is passed to getJobs unchanged.
		load(maxId);
	}

	private void load(String maxId) {
		ZHApis.getAAApi().getJobs(company.id, maxId,
				new TaskCallback<ZHPageData<String, GGJob>, Failture, Object>() {
					@Override
					public void onSuccess(ZHPageData<String, GGJob> content) {
						onLoadSucessfully(content);
					}

					@Override
					public void onFailure(Failture failture) {
						onLoadFailed(failture);
					}
				});
	}

	@Override
	protected BaseListAdapter<GGJob> adapterToDisplay(AbsListView view) {
		// handler is the base class's handler, passed through to BaseListAdapter.
		return new JobAdapter(getActivity(), handler, view);
	}

	class JobAdapter extends BaseListAdapter<GGJob> {

		Context context;

		public JobAdapter(Context context, Handler handler,
				AbsListView listView) {
			super(handler, listView);
			this.context = context;
		}

		@Override
		protected void recycleView(View view) {
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A row is inflated once and its holder stored as the tag. Recycled rows reuse that
			// holder and are refilled with the current job.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_job, null);
				JobHolder holder = new JobHolder(convertView);
				convertView.setTag(holder);
			}

			JobHolder holder = (JobHolder) convertView.getTag();
			GGJob job = getItem(position);
			holder.fill(job);
			return convertView;
		}

	}

	class JobHolder implements OnClickListener {

		TextView tvJobName, tvJobPay;
		GGJob job;

		public JobHolder(View view) {
			tvJobName = (TextView) view.findViewById(R.id.tv_job_name);
			tvJobPay = (TextView) view.findViewById(R.id.tv_job_pay);
			// The holder is the row's click listener. fill replaces its job on every bind, so a
			// click opens the item shown now, not the one first bound.
			view.setOnClickListener(this);
		}

		public void recycle() {
		}

		public void fill(GGJob job) {
			this.job = job;
			tvJobName.setText(job.title);
			tvJobPay.setText(job.pay);
		}

		@Override
		public void onClick(View v) {
			// FragJobDetail reads job.company.email, so the list's company is attached here before
			// the detail screen opens.
			job.company = company;
			FragJobDetail.invoke(FragJobList.this.getActivity(), job);
		}

	}

}
