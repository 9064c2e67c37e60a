/*
 * Shows a paged list of companies queried for the stored city and the latest known location. Each
 * row shows a cover, a shortened name, a star rating, the distance, a praise count and up to eight
 * praiser avatars. Tapping a row opens the detail screen with the company and its index in the
 * adapter data. Tapping the praise button either toggles praise at once or, the first time in each
 * direction, opens a guide popup whose button does the toggle. When the server answers, the shared
 * Company object is updated and an "updateCompanyList" event is posted; the fragment swaps that
 * company into its list and refreshes unless the position is -1.
 */
package com.velnebex.gugu.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.velnebex.gugu.R;
import com.velnebex.gugu.aa.LoginActivity;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.PeopleApplication;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.base.FragBaseList;
import com.velnebex.gugu.base.PostedEvent;
import com.velnebex.gugu.dto.Company;
import com.velnebex.gugu.dto.Company.ZanInfo;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.imageloader.ImageLoader;
import com.dratera.lib.list.BaseListAdapter;
import com.dratera.lib.list.ZHPageData;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.util.DensityUtil;
import com.dratera.lib.util.MLog;
import com.dratera.lib.util.StringUtil;
import com.dratera.lib.utils.UIUtils;
import com.dratera.lib.view.IcsListPopupWindow;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FragWellSelectedCompanyList extends FragBaseList<String, Company, ListView> {

	private PopupWindow favorPopup;
	/**
	 * Set to 1 on ACTION_DOWN and decremented on ACTION_UP, so a single down/up pair on the popup
	 * content brings it to 0.
	 */
	private int touchTrack;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		internalView.setHeaderDividersEnabled(false);
		internalView.setFooterDividersEnabled(false);
		internalView.setDividerHeight(0);
		initFilter(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered from onCreate to onDestroy, so praise updates posted by sendFavor reach
		// onEventMainThread even while the fragment is stopped.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(PostedEvent event) {
		if (event.getEvent("updateCompanyList")) {
			Company company = (Company) event.get("company");
			// The event must carry an Integer under "position". Any position other than -1 must be
			// a valid index into the adapter data, or set() throws.
			int position = (Integer) event.get("position");
			System.out.println("测试啊" + position + "/n" + company.toString());
			if (position != -1) {
				((WellSelectedCompanyAdapter) absProxy.getAdapter()).getData().set(position, company);
				((WellSelectedCompanyAdapter) absProxy.getAdapter()).notifyDataSetChanged();
			}
		}
	}

	private void initFilter(View view) {
		View contentView = View.inflate(getActivity(), R.layout.favor_popup_content, null);
		// One popup is built per created view and shared by every row through the adapter.
		favorPopup = new IcsListPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).getPopup();
		initPopupWindow(favorPopup);
		// Rows receive the popup again on each bind through holder.setFavorPopup in getView.
		if (absProxy != null && absProxy.getAdapter() instanceof WellSelectedCompanyAdapter) {
			((WellSelectedCompanyAdapter) absProxy.getAdapter()).setFavorPopup(favorPopup);
		}
	}

	private void initPopupWindow(PopupWindow popupWindow) {
		popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View contentView, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the view's own handling still
				// runs after a tap has dismissed the popup.
				if (detectClickEvent(event)) {
					popupWindow.dismiss();
				}
				return false;
			}
		});

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				MLog.d("devlog", "onDismiss(): ");
			}
		});
	}

	/**
	 * Example: DOWN sets 1, then UP makes it 0 and returns true. A second UP with no DOWN gives -1
	 * and returns false. Moves leave it unchanged.
	 */
	protected boolean detectClickEvent(MotionEvent event) {
		boolean ret = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (--touchTrack == 0) {
					ret = true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				touchTrack = 1;
				break;
			default:
				break;
		}
		return ret;
	}

	@Override
	public void loadNormal() {
		load(null);
	}

	@Override
	public void loadMore(String key) {
		load(key);
	}

	private void load(String key) {
		// -10000 lies outside any real latitude or longitude and is sent when no location is
		// known.
		double lat = -10000;
		double lon = -10000;
		if (PeopleApplication.LATEST_LOC != null) {
			lat = PeopleApplication.LATEST_LOC.lat;
			lon = PeopleApplication.LATEST_LOC.lon;
		}
		// A null key asks for the first page (loadNormal), and a non-null key continues from an
		// earlier page (loadMore). The results go to the base class's success and failure
		// handlers.
		ZHApis.getAAApi().queryWellSelectedCompany(PrefUtil.Instance().getCity(), lat,lon, key,
				new TaskCallback<ZHPageData<String, Company>, Failture, Object>() {

					@Override
					public void onSuccess(ZHPageData<String, Company> result) {
						MLog.d(FragWellSelectedCompanyList.class.getSimpleName(), String.valueOf(result));
						onLoadSucessfully(result);
					}

					@Override
					public void onFailure(Failture failture) {
						onLoadFailed(failture);
					}

				});
	}

	@Override
	protected BaseListAdapter<Company> adapterToDisplay(AbsListView listView) {
		return new WellSelectedCompanyAdapter(handler, listView);
	}

	@Override
	protected int layoutResource() {
		return R.layout.list_well_selected_company;
	}

	@Override
	protected String getPageName() {
		return "well_selected_companies";
	}

	@Override
	public void onStop() {
		// Closes the guide popup so it does not stay on screen once the fragment is stopped.
		favorPopup.dismiss();
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FragWellSelectedComDetail.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			MLog.d("devlog", "onActivityResult in: " + FragWellSelectedCompanyList.class.getSimpleName());
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
				}
			}, 100);
		}
	}

	private static class WellSelectedCompanyAdapter extends BaseListAdapter<Company> {
		/**
		 * Stays null until setFavorPopup is called, and every bind passes the current value to the
		 * row holder.
		 */
		private PopupWindow favorPopup;

		public WellSelectedCompanyAdapter(Handler handler, AbsListView listView) {
			super(handler, listView);
		}

		public void setFavorPopup(PopupWindow favorPopup) {
			MLog.d("devlog", "setFavorPopup: " + favorPopup);
			this.favorPopup = favorPopup;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A holder is created only for a newly inflated row. Recycled rows reuse their tagged
			// holder and are rebound by fill.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.well_selected_company_item, null);
				WellSelectedHolder holder = new WellSelectedHolder(convertView, position);
				// Row clicks read this adapter's data.
				holder.companyAdapter = this;
				convertView.setTag(holder);
			}

			WellSelectedHolder holder = (WellSelectedHolder) convertView.getTag();
			// Set on every bind because the adapter may receive the popup after the row was first
			// created.
			holder.setFavorPopup(favorPopup);
			Company companyEntity = getItem(position);
			holder.fill(companyEntity);
			return convertView;
		}

		@Override
		protected void recycleView(View view) {
			// Clears the cover bitmap and the company reference of a row that is handed back,
			// using its holder tag.
			Object tag = view.getTag();
			if (tag instanceof WellSelectedHolder) {
				((WellSelectedHolder) tag).recycle();
			}
		}

	}

	/**
	 * Binds one row's views to a Company. It also handles clicks on the whole row and on the
	 * praise button.
	 */
	public static class WellSelectedHolder implements OnClickListener {
		private ImageView well_selected_company_item_avator;
		View well_selected_company_to_top;
		private TextView well_selected_company_name;
		private ViewGroup well_selected_company_stars;
		private TextView well_selected_company_score;
		private TextView well_selected_company_dis;
		ViewGroup well_selected_company_commented_users;
		private View well_selected_company_commented_users_layout;
		TextView well_selected_company_top_count;
		Company company;
		PopupWindow favorPopup;
		private WellSelectedCompanyAdapter companyAdapter;

		WellSelectedHolder(View parent, int position) {
			well_selected_company_item_avator = (ImageView) parent.findViewById(R.id.well_selected_company_item_avator);
			well_selected_company_to_top = parent.findViewById(R.id.well_selected_company_to_top);
			well_selected_company_name = (TextView) parent.findViewById(R.id.well_selected_company_name);
			well_selected_company_stars = (ViewGroup) parent.findViewById(R.id.well_selected_company_stars);
			well_selected_company_score = (TextView) parent.findViewById(R.id.well_selected_company_score);
			well_selected_company_dis = (TextView) parent.findViewById(R.id.well_selected_company_dis);
			well_selected_company_commented_users = (ViewGroup) parent.findViewById(R.id.well_selected_company_commented_users);
			well_selected_company_commented_users_layout = parent.findViewById(R.id.well_selected_company_commented_users_layout);
			well_selected_company_top_count = (TextView) parent.findViewById(R.id.well_selected_company_top_count);
			parent.setOnClickListener(this);
			parent.setTag(position);
			well_selected_company_to_top.setOnClickListener(this);
		}

		public void setFavorPopup(PopupWindow favorPopup) {
			this.favorPopup = favorPopup;
		}

		public void recycle() {
			/** 非常关键， 回收图片 **/
			well_selected_company_item_avator.setImageBitmap(null);
			company = null;
		}

		void fill(Company companyEntity) {
			company = companyEntity;
			// The cover address goes in the view's tag before loadImage is called with the default
			// drawable.
			well_selected_company_item_avator.setTag(companyEntity.cover);
			ImageLoader.loadImage(well_selected_company_item_avator, R.drawable.company_image_default);

			// Falls back to comname when name is null or empty. Example: a 15-character name keeps
			// its first 12 characters plus "...", while 12 or fewer stay unchanged.
			String name = StringUtil.isNullOrEmpty(companyEntity.name)?companyEntity.comname : companyEntity.name;
			if (name!=null &&name.length() > 12) {
				name = name.substring(0, 12) + "...";
			}
			well_selected_company_name.setText(name);

			fillStar(companyEntity.star, well_selected_company_stars);
			// The raw score is shown with one decimal, e.g. 7.4 becomes "7.4分".
			well_selected_company_score.setText(String.format("%.1f分", companyEntity.star));

			// Without a location the text is cleared, so a recycled row never keeps another
			// company's distance.
			if (PeopleApplication.LATEST_LOC != null) {
				double lat = PeopleApplication.LATEST_LOC.lat;
				double lon = PeopleApplication.LATEST_LOC.lon;
				well_selected_company_dis.setText(companyEntity.getDis(lat, lon));
			} else {
				well_selected_company_dis.setText(null);
			}
			fillCommentedUsers(companyEntity.zanInfoList, well_selected_company_commented_users, true);
			// Visible only when the company has at least one praiser.
			well_selected_company_commented_users_layout.setVisibility(companyEntity.zanInfoList != null && companyEntity.zanInfoList.size() != 0 ? View.VISIBLE : View.GONE);

			well_selected_company_top_count.setText(String.valueOf(companyEntity.zan));
			// is_zan == 1 marks the current user's praise. The selected state set here is what
			// operateTop reads to choose the direction.
			well_selected_company_to_top.setSelected(companyEntity.is_zan == 1);
		}

		/**
		 * Rebuilds the avatar strip from scratch on each call and shows at most the first eight
		 * entries, e.g. ten praisers give eight avatars. Each image is imageSize wide plus a right
		 * padding of horizontalPadding.
		 */
		public static void fillCommentedUsers(List<ZanInfo> zanInfoList, ViewGroup well_selected_company_commented_users, boolean usehide) {
			well_selected_company_commented_users.removeAllViews();
			if (zanInfoList != null) {
				Context context = well_selected_company_commented_users.getContext();
				int imageSize = UIUtils.dipToPx(context, 25);
				int horizontalPadding = UIUtils.dipToPx(context, 7);
				List<ZanInfo> imageList = zanInfoList.size() > 8 ? zanInfoList.subList(0, 8) : zanInfoList;
				for (ZanInfo zanInfo : imageList) {
					ImageView imageView = new ImageView(context);
					MarginLayoutParams layoutParams = new MarginLayoutParams(imageSize + horizontalPadding, imageSize);
					imageView.setPadding(0, 0, horizontalPadding, 0);
					imageView.setTag(zanInfo.avatar);
					ImageLoader.loadImage(imageView, R.drawable.well_selected_company_commented_default);
					well_selected_company_commented_users.addView(imageView, layoutParams);
				}
			}

			well_selected_company_commented_users.setVisibility(well_selected_company_commented_users.getChildCount() == 0 ? View.GONE : View.VISIBLE);
			// With usehide, the parent container is hidden too when no avatars were added,
			// including when the list is null.
			if(usehide) ((View) well_selected_company_commented_users.getParent()).setVisibility(well_selected_company_commented_users.getChildCount() == 0 ? View.GONE : View.VISIBLE);
		}

		private void fillStar(float stars, ViewGroup well_selected_company_stars) {
			Context context = well_selected_company_stars.getContext();
			// The score is rounded half-up and read as half-stars. Example: 6.5 → 7 → three full,
			// one half, one empty. 10 gives five full, and 0 gives five empty.
			int roundedStar = new BigDecimal(stars).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
			boolean hasHalfStar = (roundedStar % 2) == 1;
			int fullStarCount = roundedStar / 2;
			well_selected_company_stars.removeAllViews();
			for (int i = 0; i < 5; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setPadding(0, 0, DensityUtil.dip2px(context, 5f), 0);
				if (i < fullStarCount) {
					imageView.setImageResource(R.drawable.star_small_blue_full);
				} else if (hasHalfStar) {
					imageView.setImageResource(R.drawable.star_small_blue_half);
					// Cleared so that at most one half star is drawn.
					hasHalfStar = false;
				} else {
					imageView.setImageResource(R.drawable.star_small_blue_empty);
				}
				well_selected_company_stars.addView(imageView);
			}
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.well_selected_company_to_top:
					// shouldGuide records the guide as shown when it returns true. So the first
					// tap in each direction opens the popup, and later taps (or a null popup)
					// toggle directly.
					if (favorPopup == null || !shouldGuide(well_selected_company_to_top)) {
						operateTop(view.getContext(), well_selected_company_to_top, company, well_selected_company_top_count, well_selected_company_commented_users, favorPopup, true, null,true,-1);
						break;
					}

					TextView favor_popup_to_favor = (TextView) favorPopup.getContentView().findViewById(R.id.favor_popup_to_favor);
					// Rebound on each tap so the popup button acts on this row's current company
					// and views.
					favor_popup_to_favor.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							operateTop(v.getContext(), well_selected_company_to_top, company, well_selected_company_top_count, well_selected_company_commented_users, favorPopup, true, null,true,-1);
						}
					});
					// The label follows the current state: cancel the praise if it is already
					// praised, otherwise offer to praise.
					favor_popup_to_favor.setText(company.is_zan == 1 ? "取消赞" : "值得点个赞！");

					favorPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
					break;
				default:
					// indexOf gives -1 when the company is not found in the adapter data.
					List<Company> list = companyAdapter.getData();
					FragWellSelectedComDetail.invoke((Activity) view.getContext(), company, list.indexOf(company));
					break;
			}
		}

		public static void sendPraiseUpdateView(Company company, TextView well_selected_company_top_count, ViewGroup well_selected_company_commented_users, boolean hide) {
			if (well_selected_company_top_count != null) well_selected_company_top_count.setText(String.valueOf(company.zan));
			ZanInfo self = new ZanInfo();
			self.avatar = PrefUtil.Instance().getAvatal();
			self.uid = PrefUtil.Instance().getUserId();
			// An entry equal to the current user is taken out and, when praised, put back at the
			// front, so the user's avatar comes first. A company that came without the list (no
			// praise yet) gets an empty one.
			if (company.zanInfoList == null) company.zanInfoList = new ArrayList<ZanInfo>();
			company.zanInfoList.remove(self);
			if (company.is_zan == 1) {
				company.zanInfoList.add(0, self);
			} else {
				company.zanInfoList.remove(self);
			}
			fillCommentedUsers(company.zanInfoList, well_selected_company_commented_users, hide);
		}

		/**
		 * When not logged in, only the login screen opens. Otherwise praise is flipped locally and
		 * the count moves by one, then the server call is sent and the avatars are redrawn. The
		 * popup is dismissed in both cases, so it must not be null here.
		 */
		public static void operateTop(Context context, View well_selected_company_to_top, Company company, TextView well_selected_company_top_count, ViewGroup well_selected_company_commented_users, PopupWindow favorPopup, boolean update, TextView well_selected_company_recommendation,boolean hide,int position) {
			if (!PrefUtil.Instance().hadLogin()) {
				LoginActivity.invoke(context);
			} else {
				// The button's selected state, not company.is_zan, decides the direction; fill
				// keeps the two equal.
				if (well_selected_company_to_top.isSelected()) {
					company.is_zan = 0;
					company.zan--;
				} else {
					company.is_zan = 1;
					company.zan++;
				}
				well_selected_company_to_top.setSelected(company.is_zan == 1);
				sendFavor(company, update,well_selected_company_recommendation,position);
				sendPraiseUpdateView(company, well_selected_company_top_count, well_selected_company_commented_users, hide);
			}
			favorPopup.dismiss();
		}

		private static void sendFavor(final Company company, boolean update, final TextView well_selected_company_recommendation,final int position) {
			// Here an unknown location is sent as 0/0, unlike the -10000 used when loading the
			// list.
			double lat = 0;
			double lon = 0;
			if (PeopleApplication.LATEST_LOC != null) {
				lat = PeopleApplication.LATEST_LOC.lat;
				lon = PeopleApplication.LATEST_LOC.lon;
			}
			ZHApis.getAAApi().doFavor(lat, lon, company.id, new TaskCallback<Company, Failture, Object>() {

				@Override
				public void onSuccess(Company result) {
					MLog.d("devlog", "textInfo.zan_text: " + (result.textInfo != null ? result.textInfo.zan_text : null));
					MLog.d("devlog", "zanInfoList.size: " + (result.zanInfoList != null ? result.zanInfoList.size() : null));
					MLog.d("devlog", "content.is_zan: " + String.valueOf(result.is_zan));
					// The server's praise fields overwrite the same Company object the list holds,
					// so the posted event carries the updated instance.
					company.zanInfoList = result.zanInfoList;
					company.textInfo = result.textInfo;
					company.is_zan = result.is_zan;
					company.zan = result.zan;
					System.out.println("测试啊" + position);
					EventBus.getDefault().post(new PostedEvent().putEvent("updateCompanyList").add("company", company).add("position",position));

					// Recommendation text is set only when a view was passed in, and every call in
					// this file passes null.
					if (well_selected_company_recommendation != null && company.textInfo != null) {
						well_selected_company_recommendation.setText(result.textInfo.zan_text);
					}
				}

				@Override
				public void onFailure(Failture failture) {
				}
			});
		}

		/**
		 * Returns true at most once per direction until the stored flags are reset. The first
		 * check for an unpraised button uses the "to top" flag and the first check for a praised
		 * one uses the "cancel" flag, and each flag is set as soon as it is read as unshown.
		 */
		public static boolean shouldGuide(View well_selected_company_to_top) {
			boolean guide = false;
			if (!well_selected_company_to_top.isSelected()) {
				if (guide = (!PrefUtil.Instance().isToTopEverShown())) {
					PrefUtil.Instance().setToTopShown();
				}
			} else {
				if (guide = !PrefUtil.Instance().isToCancelEverShown()) {
					PrefUtil.Instance().setToCancelShown();
				}
			}
			return guide;
		}
	}

}
