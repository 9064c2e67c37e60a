/*
 * Shows a company's open jobs as coloured square cards, three per row, with pull-down refresh,
 * pull-up paging and a contact bar pinned at the bottom that opens a mail chooser to the company.
 * The maxId field and the list field are shared by the refresh listener, load and the adapter.
 * Pulling sets the page number, load fetches that page, and its callbacks change list and maxId
 * before refreshing the adapter. A successful page 0 replaces the list and later pages append to
 * it. onViewCreated puts the grid into its refreshing state once the view exists.
 */
package com.velnebex.gugu.company;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnebex.gugu.R;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.dto.Company;
import com.velnebex.gugu.dto.GGJob;
import com.velnebex.gugu.view.ForcedTextView;
import com.velnebex.gugu.view.SquareLilayout;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.list.ZHPageData;
import com.dratera.lib.pulltorefresh.PullToRefreshBase;
import com.dratera.lib.pulltorefresh.PullToRefreshGridView;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.util.DensityUtil;
import com.dratera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FragJobing extends FragBase {

	/**
	 * Extra key used by invoke and onCreateView. Its value differs from the keys used by the other
	 * company screens.
	 */
	private static String INK_DATA = "ink_datas";

	private Context context;
	private PullToRefreshGridView gridView;
	protected PullToRefreshBase<GridView> pullView;
	private TextView emptyView;
	/**
	 * Page number sent to getJobs as a string. 0 is the first page, and each pull-up adds one.
	 */
	private int maxId = 0;
	/**
	 * The backing data for MyAdapter. Only a successful page-0 load clears it.
	 */
	private List<GGJob> list = new ArrayList<GGJob>();
	private MyAdapter myAdapter;
	private TextView tvContact;
	Company company;

	/**
	 * A null company returns without starting anything, because the click handler and load read
	 * company fields directly.
	 */
	public static void invoke(Context context, Company company) {
		if (company == null)
			return;

		CommonFragActivity.CommonFragParams param = new CommonFragActivity.CommonFragParams();
		param.clsFrag = FragJobing.class;
		param.enableBack = true;
		param.title = "正在招聘";

		Intent intent = CommonFragActivity.createIntent(context, param);
		intent.putExtra(INK_DATA, company);
		context.startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		company = (Company) getActivity().getIntent().getSerializableExtra(
				INK_DATA);

		context = getActivity();
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setBackgroundColor(Color.WHITE);

		gridView = new PullToRefreshGridView(context);
		gridView.setPullHeaderTextColor(getResources().getColor(
				R.color.txt_dark_gray));
		// Three cards per row. Spacing between cards is set a few lines below.
		gridView.getRefreshableView().setNumColumns(3);

		emptyView = new TextView(context);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		emptyView.setLineSpacing(0, 1.2f);
		emptyView.setGravity(Gravity.CENTER);
		final int padding = DensityUtil.dip2px(30);
		emptyView.setPadding(padding, padding, padding, padding);
		emptyView.setTextSize(20);
		emptyView.setText("暂时还没有相关的数据");
		emptyView.setTextColor(getResources()
				.getColor(R.color.txt_dark_gray));
		// LinkMovementMethod makes links in the empty-state text clickable.
		emptyView.setMovementMethod(LinkMovementMethod.getInstance());
		emptyView.setVisibility(View.GONE);

		gridView.getRefreshableView().setHorizontalSpacing(
				DensityUtil.dip2px(5));
		gridView.getRefreshableView().setVerticalSpacing(DensityUtil.dip2px(5));

		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onPullDownRefresh() {
				// Pull-down resets to page 0, so the success callback clears the list before
				// adding items.
				maxId = 0;
				load(maxId);
			}

			@Override
			public void onPullUpRefresh() {
				// The counter advances before the request is made; a failed load steps it back.
				maxId++;
				load(maxId);
			}
		});

		LinearLayout llBottom = new LinearLayout(context);
		llBottom.setOrientation(LinearLayout.VERTICAL);
		llBottom.setGravity(Gravity.CENTER_HORIZONTAL);
		llBottom.setBackgroundColor(Color.WHITE);

		View view = new View(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1));
		view.setBackgroundColor(Color.parseColor("#9e9e9e"));

		tvContact = new TextView(context);
		Drawable drawable = getResources().getDrawable(
				R.drawable.ic_message_unpress);
		tvContact.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
				null);
		tvContact.setCompoundDrawablePadding(DensityUtil.dip2px(10));
		tvContact.setGravity(Gravity.CENTER);
		tvContact.setPadding(0, DensityUtil.dip2px(10), 0,
				DensityUtil.dip2px(10));
		tvContact.setText("联系招聘联系人");
		tvContact.setTextSize(16);
		tvContact.setTextColor(Color.parseColor("#1cb6c9"));
		tvContact.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Anchors the contact bar to the bottom.
		rl2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// The bar needs an id so that rl1 can place the grid's frame above it with the ABOVE rule.
		llBottom.setId(123456);
		rl1.addRule(RelativeLayout.ABOVE, llBottom.getId());

		llBottom.addView(view);
		llBottom.addView(tvContact);
		// The bar is pinned to the bottom by rl2. The frame holding the grid and empty view fills
		// the space above it through rl1.
		relativeLayout.addView(llBottom, rl2);

		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.addView(gridView);
		// The empty view is added after the grid, so it sits on top of it in the frame.
		frameLayout.addView(emptyView);
		relativeLayout.addView(frameLayout, rl1);

		myAdapter = new MyAdapter();
		gridView.getRefreshableView().setAdapter(myAdapter);

		tvContact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(company.email)) {
					try {
						Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
								Uri.fromParts("mailto", company.email, null));
						String userName = PrefUtil.Instance().getUserNickName();
						// Unlike the detail screen, the subject carries no job title, only "应聘  "
						// and the nickname if there is one.
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, "应聘  "
								+ (StringUtil.isNullOrEmpty(userName) ? ""
										: userName));
						startActivity(Intent.createChooser(emailIntent,
								"选择发送邮件的应用："));
					} catch (Exception e) {
						Toast.makeText(getActivity(), "您还没有安装邮件客户端..",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context, "这家公司的邮箱太神秘了，咕咕还没有找到",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		return relativeLayout;
	}

	/**
	 * Fades the empty view from 10% to full opacity over 400 ms. bringToFront keeps it above the
	 * grid. Both methods do nothing while emptyView is still null.
	 */
	public void showEmptyView() {
		if (emptyView != null) {
			emptyView.setAlpha(0.1f);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.bringToFront();
			emptyView.animate().alpha(1.0f).setDuration(400).start();
		}
	}

	public void hideEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The grid is set refreshing here, after onCreateView has built it.
		gridView.setRefreshing(true);
	}

	/**
	 * The final maxId parameter shadows the field. The callbacks use the page that was asked for,
	 * not whatever the field holds when the reply arrives. For example, a pull-up from 0 sets the
	 * field to 1 and requests "1".
	 */
	private void load(final int maxId) {
		ZHApis.getAAApi().getJobs(company.id, String.valueOf(maxId),
				new TaskCallback<ZHPageData<String, GGJob>, Failture, Object>() {
					@Override
					public void onSuccess(ZHPageData<String, GGJob> content) {
						// Only the first page replaces earlier data. Later pages are appended.
						if (maxId == 0) {
							list.clear();
						}
						list.addAll(content.data);
						myAdapter.notifyDataSetChanged();
						gridView.onRefreshComplete();
						// The empty view appears only when nothing at all is loaded, and goes once
						// cards are loaded. A later page that returns no items leaves the existing
						// cards showing.
						if (list.size() == 0) {
							showEmptyView();
						} else {
							hideEmptyView();
						}
					}

					@Override
					public void onFailure(Failture failture) {
						// On failure, cards already loaded stay. The empty view appears only if
						// the list holds nothing. A failed page is asked for again by the next
						// pull-up.
						if (list.size() == 0) {
							showEmptyView();
						}
						if (maxId > 0) {
							FragJobing.this.maxId = maxId - 1;
						}
						gridView.onRefreshComplete();
					}
				});
	}

	@Override
	protected String getPageName() {
		return "frag_company_info";
	}

	@SuppressWarnings("deprecation")
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The card count always follows the shared list.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position, not a job. getView reads jobs straight from list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final GGJob job = list.get(position);
			// Each job gets the company as it is bound, so FragJobDetail can read
			// job.company.email.
			job.company = company;
			ViewHolder holder;
			int padding = DensityUtil.dip2px(5);
			// Cells are built in code once, and the holder is kept as the tag so recycled cells
			// skip this setup.
			if (convertView == null) {
				convertView = new SquareLilayout(context);
				convertView.setPadding(padding, padding,
						padding, padding);
				holder = new ViewHolder();
				ForcedTextView textView1 = new ForcedTextView(context);
				TextView textView2 = new TextView(context);
				textView1.setTextColor(Color.parseColor("#FFFFFF"));
				textView2.setTextColor(Color.parseColor("#80FFFFFF"));
				textView1.setGravity(Gravity.CENTER);
				textView2.setGravity(Gravity.CENTER);
				textView1.setTextSize(16);
				textView1.setPadding(0, 0, 0, padding);
				textView2.setPadding(0, 0, 0, 0);
				textView2.setTextSize(14);
				// Single line, marquee ellipsize with unlimited repeat (-1), focusable settings
				// and horizontal scrolling let a long title scroll sideways instead of wrapping.
				textView1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				textView1.setFocusable(true);
				textView1.setMarqueeRepeatLimit(-1);
				textView1.setFocusableInTouchMode(true);
				textView1.setHorizontallyScrolling(true);
				textView1.setGravity(Gravity.CENTER);
				textView1.setSingleLine();
				((SquareLilayout) convertView).setOrientation(LinearLayout.VERTICAL);
				((SquareLilayout) convertView).setGravity(Gravity.CENTER);
				((LinearLayout) convertView).addView(textView1);
				((LinearLayout) convertView).addView(textView2);
				holder.linearLayout = ((SquareLilayout) convertView);
				holder.title = textView1;
				holder.text = textView2;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A new rounded rectangle is made on each bind. All eight radii, four x and y pairs,
			// equal the 5dp padding.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setCornerRadii(new float[] { padding, padding, padding,
					padding, padding, padding, padding, padding });
			// background colours cycle through the palette
			drawable.setColor(Color.parseColor(colors[position % colors.length]));

			// For example, position 25 with 24 palette entries uses index 1.
			holder.linearLayout.setBackgroundDrawable(drawable);

			holder.text.setText(job.pay);

			holder.title.setText(job.title);

			// A fresh listener on each bind captures this position's job, so a recycled cell opens
			// its current job.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FragJobDetail.invoke(FragJobing.this.getActivity(), job);
				}
			});

			return convertView;
		}
	}

	/**
	 * Twelve colours listed twice, giving 24 entries. The modulo in getView wraps positions past
	 * the end.
	 */
	private String[] colors = new String[] { "#A3D039", "#5B8E91", "#8EB193",
			"#8A8CBC", "#6495D8", "#58B0D8", "#66BDAD", "#BFC297", "#F5D22E",
			"#F78966", "#FFC851", "#C55E5F", "#A3D039", "#5B8E91", "#8EB193",
			"#8A8CBC", "#6495D8", "#58B0D8", "#66BDAD", "#BFC297", "#F5D22E",
			"#F78966", "#FFC851", "#C55E5F" };

	/**
	 * Holds a cell's square layout and its two text views, so rebinding skips the lookups.
	 */
	public final class ViewHolder {
		public SquareLilayout linearLayout;
		public TextView text;
		public TextView title;
	}

}
