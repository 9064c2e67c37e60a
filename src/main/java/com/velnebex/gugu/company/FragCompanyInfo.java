/*
 * Shows a company's profile page: a three-column grid of coloured tiles for the base_info
 * name/value pairs, the cominfo text under it, and a recommend bar fixed at the bottom. invoke
 * passes the Company and a position through the intent of a CommonFragActivity, and onCreateView
 * reads them back and builds the whole view tree in code. When the user is logged in, tapping the
 * bar flips is_zan on screen at once and calls sendFavor. Its reply is copied into the same
 * Company and broadcast on EventBus as an updateCompany event, while a failure flips the state
 * back and opens the login screen. Without a login, the tap only opens the login screen.
 */
package com.velnebex.gugu.company;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnebex.gugu.R;
import com.velnebex.gugu.aa.LoginActivity;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.PeopleApplication;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.base.PostedEvent;
import com.velnebex.gugu.dto.Company;
import com.velnebex.gugu.view.GridViewScroll;
import com.velnebex.gugu.view.SquareLilayout;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.util.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FragCompanyInfo extends FragBase {

	private static String INK_DATA = "ink_datas";
	Company company;
	/**
	 * Tile background colours, picked by grid position modulo the array length, so tile 24 starts
	 * over at the first colour.
	 */
	private String[] colors = { "#A3D039", "#5B8E91", "#8EB193", "#8A8CBC", "#6495D8", "#58B0D8", "#66BDAD",
			"#BFC297", "#F5D22E", "#F78966", "#FFC851", "#C55E5F", "#A3D039", "#5B8E91", "#8EB193", "#8A8CBC",
			"#6495D8", "#58B0D8", "#66BDAD", "#BFC297", "#F5D22E", "#F78966", "#FFC851", "#C55E5F" };
	private TextView tvRecommend;
	/**
	 * Backing data of MyAdapter, filled from company.base_info in onCreateView before the adapter
	 * is set.
	 */
	private List<Company.CompanyInfo> list = new ArrayList<Company.CompanyInfo>();
	/**
	 * The activity of this fragment's view; sendFavor's callback opens the login screen with it.
	 */
	private Context context;
	/**
	 * Static, so the value read from the intent is shared by every instance of this fragment.
	 */
	private static int position;

	/**
	 * Does nothing when company is null; the company and position travel as intent extras read
	 * back in onCreateView.
	 */
	public static void invoke(Context context, Company company, int position) {
		if (company != null) {
			CommonFragActivity.CommonFragParams param = new CommonFragActivity.CommonFragParams();
			param.clsFrag = FragCompanyInfo.class;
			param.enableBack = true;
			param.title = "公司简介";
			Intent intent = CommonFragActivity.createIntent(context, param);
			intent.putExtra(INK_DATA, company);
			intent.putExtra("position", position);
			context.startActivity(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The company is used without a null check below, so this page has to be opened through
		// invoke.
		company = (Company) getActivity().getIntent().getSerializableExtra(INK_DATA);
		// Falls back to -1 when the intent has no position extra.
		position = getActivity().getIntent().getIntExtra("position", -1);
		context=getActivity();
		
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setBackgroundColor(Color.WHITE);
		ScrollView scrollView = new ScrollView(context);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// Three columns with 5 dp spacing and padding; the transparent selector hides the press
		// highlight.
		GridViewScroll gridView = new GridViewScroll(context);
		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing(DensityUtil.dip2px(5));
		gridView.setVerticalSpacing(DensityUtil.dip2px(5));
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setPadding(DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5));

		TextView textView = new TextView(context);
		textView.setTextColor(getResources().getColor(R.color.txt_black));
		textView.setTextSize(18);
		textView.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10),
				DensityUtil.dip2px(10));

		// 底部area
		LinearLayout llBottom = new LinearLayout(context);
		llBottom.setOrientation(LinearLayout.VERTICAL);
		llBottom.setGravity(Gravity.CENTER_HORIZONTAL);
		llBottom.setBackgroundColor(Color.WHITE);
		// 分割线
		View view = new View(context);
		// A grey line one pixel high, as wide as the bar, separates it from the scrolling content.
		LinearLayout.LayoutParams paramView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
		view.setLayoutParams(paramView);
		view.setBackgroundColor(Color.parseColor("#9e9e9e"));
		// 推荐
		tvRecommend = new TextView(context);
		tvRecommend.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.ic_recommend_unpress), null, null, null);
		tvRecommend.setCompoundDrawablePadding(DensityUtil.dip2px(10));
		tvRecommend.setGravity(Gravity.CENTER);
		tvRecommend.setPadding(0, DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10));
		tvRecommend.setText("推荐加入");
		tvRecommend.setTextSize(16);
		tvRecommend.setTextColor(Color.parseColor("#1cb6c9"));
		tvRecommend.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams paramBottomArea = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams paramTop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		paramBottomArea.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		// The bar needs an id so the ABOVE rule can name it; with that rule the scroll view ends
		// at the bar's top edge.
		llBottom.setId(123456);
		paramTop.addRule(RelativeLayout.ABOVE, llBottom.getId());
		linearLayout.addView(gridView);
		linearLayout.addView(textView);
		llBottom.addView(view);
		llBottom.addView(tvRecommend);

		scrollView.addView(linearLayout);
		relativeLayout.addView(llBottom, paramBottomArea);
		relativeLayout.addView(scrollView, paramTop);

		textView.setText(company.cominfo);

		// When base_info is null the grid simply stays empty.
		if (company.base_info != null) {
			list.addAll(company.base_info);
		}
		gridView.setAdapter(new MyAdapter());

		// Sets the bar's first label and icon from the server's is_zan; this has to run after
		// tvRecommend is built, since showRecommendation writes to it.
		showRecommendation(company.is_zan);

		// *****************推荐****************************

		llBottom.setOnClickListener(new View.OnClickListener() {

			// The whole bottom bar, divider included, takes the tap.
			@Override
			public void onClick(View v) {
				if(PrefUtil.Instance().hadLogin()){
					// The button flips at once. The server's reply later overwrites is_zan and the
					// zan fields on this same Company object, and a failure flips the button and
					// is_zan back.
					showRecommendation(company.is_zan==1?0:1);
					sendFavor(company,true);
				}else{
					LoginActivity.invoke(context);
				}

			}
		});

		return relativeLayout;
	}

	/**
	 * Feeds the grid from list; getItem and getItemId both return the position, and each cell is a
	 * SquareLilayout with a white name line over a half-transparent white value line.
	 */
	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			Company.CompanyInfo companyInfo = list.get(position);
			int radii = DensityUtil.dip2px(5);
			// A new cell builds its two TextViews once and keeps them in a ViewHolder tag; a
			// recycled cell reuses them, so only the background and texts are set for each
			// position.
			if (convertView == null) {
				convertView = new  SquareLilayout(context);
				holder = new ViewHolder();
				TextView text1 = new TextView(context);
				TextView text2 = new TextView(context);
				text1.setTextColor(Color.parseColor("#FFFFFF"));
				text2.setTextColor(Color.parseColor("#80FFFFFF"));
				text1.setGravity(Gravity.CENTER);
				text2.setGravity(Gravity.CENTER);
				text1.setTextSize(16);
				text1.setPadding(0, 0, 0, radii);
				text2.setPadding(0, 0, 0, 0);
				text2.setTextSize(14);

				((SquareLilayout) convertView).setOrientation(LinearLayout.VERTICAL);
				((SquareLilayout) convertView).setGravity(Gravity.CENTER);
				((SquareLilayout) convertView).addView(text1);
				((SquareLilayout) convertView).addView(text2);
				holder.linearLayout = (SquareLilayout) convertView;
				holder.title = text1;
				holder.text = text2;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A new drawable for each bind, with all eight corner radii (x and y of four corners)
			// at 5 dp and the colour for this position.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setCornerRadii(new float[] { radii, radii, radii, radii, radii, radii, radii, radii });
			drawable.setColor(Color.parseColor(colors[position % colors.length]));
			holder.linearLayout.setBackgroundDrawable(drawable);
			holder.title.setText(companyInfo.name);
			holder.text.setText(companyInfo.value);
			return convertView;
		}
	}

	public final class ViewHolder {
		public SquareLilayout linearLayout;
		public TextView title;
		public TextView text;
	}


	/**
	 * 改变推荐状态
	 */
	public void showRecommendation(int is_zan) {
		// Sets is_zan first, so the label and icon below and any later flip read the new value: 1
		// shows 已推荐 with the pressed icon, and any other value shows 推荐加入.
		company.is_zan=is_zan;
		tvRecommend.setText(company.is_zan==1 ? "已推荐" : "推荐加入");
		tvRecommend.setCompoundDrawablesWithIntrinsicBounds(company.is_zan==1 ? getResources().getDrawable(R.drawable.ic_recommend_press)
				: getResources()
				.getDrawable(R.drawable.ic_recommend_unpress), null, null, null);
	}

	@Override
	protected String getPageName() {
		return "frag_company_info";
	}
	private void sendFavor(final Company company, final boolean isUpdate) {
		// Without a recorded location, 0 and 0 are sent as the coordinates.
		double lat = 0;
        double lon = 0;
        if (PeopleApplication.LATEST_LOC!=null) {
        	lat = PeopleApplication.LATEST_LOC.lat;
        	lon = PeopleApplication.LATEST_LOC.lon;
        }
        ZHApis.getAAApi().doFavor(lat, lon, company.id, new TaskCallback<Company, Failture, Object>() {
            @Override
            public void onSuccess(Company content) {
            	// The server's zan fields overwrite those on the shared Company object, and
            	// subscribers to updateCompany receive that same object; the button itself is not
            	// redrawn here.
            	if (isUpdate) {
            		company.zanInfoList = content.zanInfoList;
            		company.textInfo = content.textInfo;
            		company.is_zan = content.is_zan;
            		company.zan = content.zan;
            		EventBus.getDefault().post(new PostedEvent().putEvent("updateCompany").add("company", company));
            	}
            }

            @Override
            public void onFailure(Failture failture) {
				// The server did not change, so the button and the flag go back.
				if (isAdded()) {
					showRecommendation(company.is_zan==1?0:1);
				}
				// Runs whether or not the fragment is still added, using the context stored in
				// onCreateView.
				LoginActivity.invoke(context);
            }
        });
    }
}
