/*
 * Shows one company's detail screen: a header with a picture pager, name, texts, star score and
 * like state, a paged list of its comments, and a bottom button that leads to commenting or to
 * login. invoke starts the hosting activity with the company and its list position as intent
 * extras. onCreateView reads them back, and onActivityCreated builds the header and footer from
 * that company. The held company is shared state: event-bus updates copy fields into it and redraw
 * the header, while a comment result reloads the list and may replace it. Comment pages come from
 * the comments API through load, with the last id as the key for later pages.
 */
package com.velnebex.gugu.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.velnebex.gugu.R;
import com.velnebex.gugu.aa.LoginActivity;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.base.FragBaseList;
import com.velnebex.gugu.base.PostedEvent;
import com.velnebex.gugu.dto.Comment;
import com.velnebex.gugu.dto.Company;
import com.dratera.lib.BaseFragmentActivity;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.imageloader.DiskCache;
import com.dratera.lib.imageloader.ImageLoader;
import com.dratera.lib.list.BaseListAdapter;
import com.dratera.lib.list.ZHPageData;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.util.MLog;
import com.dratera.lib.util.StringUtil;
import com.dratera.lib.utils.UIUtils;
import com.dratera.lib.view.IcsListPopupWindow;
import com.dratera.lib.view.PageControl;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class FragWellSelectedComDetail extends
                                      FragBaseList<String, Comment, ListView> implements
                                                                              View.OnClickListener {

    /**
     * Tag of the share button in the title bar; the share runnable's switch and onActivityCreated
     * both use it.
     */
    public static final int TAG_TO_SHARE = 0;

    /**
     * Intent extra key under which invoke stores the company and onCreateView reads it back.
     */
    private static String INK_DATA = "ink_datas";

    Company company;

    /**
     * Tap tracker for the popup: set to 1 on a press and lowered on each release.
     */
    private int touchTrack;

    private PopupWindow favorPopup;

    /**
     * Request code that invoke passes to startActivityForResult; onClick sets RESULT_OK after a
     * like toggle.
     */
    public static final int REQUEST_CODE = 0;

    /**
     * Kept from the last updateOthers call so that onClick can pass these header views to
     * operateTop.
     */
    private ViewGroup well_selected_company_commented_users;

    private TextView well_selected_company_recommendation;

    /**
     * Does nothing when company is null. The name field is used unless it is null or empty, in
     * which case comname is used. Titles longer than 12 characters are cut: a 15-character name
     * shows its first 12 characters followed by three dots.
     */
    public static void invoke(Activity activity, Company company, int position) {
        if (company != null) {
            CommonFragActivity.CommonFragParams param = new CommonFragActivity.CommonFragParams();
            param.clsFrag = FragWellSelectedComDetail.class;
            param.enableBack = true;
            String comname = (StringUtil.isNullOrEmpty(company.name) ? company.comname
                    : company.name);
            param.title = comname!=null && comname.length() > 12 ? comname.substring(0,12) + "..." : comname;
            // Runs when a title button is pressed. Only the share tag is handled, and it builds
            // the share sheet from the company captured here.
            param.runnable = new CommonFragActivity.TitleRunnable() {
                private static final long serialVersionUID = 1L;

                @Override
                protected void execute(Context context) {
                    switch (tagId) {
                        case TAG_TO_SHARE:
                        	ShareSDK.initSDK(context);
        	                OnekeyShare oks = new OnekeyShare();
        	                //关闭sso授权
        	                oks.disableSSOWhenAuthorize(); 

        	                // The same link serves as both the title link and the site link below.
        	                String shareUrl = "http://www.share.example/company/detail/" + company.id + "?from=singlemessage&isappinstalled=1";
        	                // 得到第一张图片地址
        	                String imageUrl = null;
        	                // The first picture is used only when the array is non-empty and its
        	                // first entry is non-empty; otherwise imageUrl stays null.
        	                if (company.imgs != null && company.imgs.length > 0
        	    					&& !StringUtil.isNullOrEmpty(company.imgs[0])) {
        	    				imageUrl = company.imgs[0];
        	    			}
        	                
        	                
        	                 oks.setNotification(R.drawable.icon, context.getString(R.string.app_name));
        	                 oks.setTitle(company.name);
        	                 
        	                 // titleUrl 跳转链接
        	                 oks.setTitleUrl(shareUrl);
        	                 // text是分享文本
        	                 oks.setText(company.cominfo);
        	                 // When no bitmap comes back for imageUrl, for example when imageUrl is null,
        	                 // the app icon is shared instead.
        	                 Bitmap bm =DiskCache.getBitmapByUrl(context, imageUrl);
        	                 if(bm==null)                 
        	                    bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        	                 oks.setViewToShare(bm);
        	                 // comment是我对这条分享的评论
        	                 oks.setComment("评论一番吧");
        	                 // site是分享此内容的网站名称
        	                 oks.setSite(context.getString(R.string.app_name));
        	                 // siteUrl是分享此内容的网站地址
        	                 oks.setSiteUrl(shareUrl);

        	                 // 启动分享GUI
        	                 oks.show(context);
                            break;
                    }
                }
            };
            param.titleBtns = new ArrayList<CommonFragActivity.TitleBtn>();
            // Registers one title button whose tag, TAG_TO_SHARE, selects the share case in the
            // runnable above.
            param.titleBtns.add(new CommonFragActivity.TitleBtn(TAG_TO_SHARE, ""));

            Intent intent = CommonFragActivity.createIntent(activity, param);
            // The whole company goes into the intent as a Serializable, and onCreateView casts it
            // back.
            intent.putExtra(INK_DATA, company);
            intent.putExtra("position", position);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

	/**
	 * List position of the company in the calling screen, or -1 when the intent carried none; it
	 * decides whether onEventMainThread forwards updates.
	 */
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This registration is undone in onDestroy, so events still arrive while the fragment is
		// stopped.
		EventBus.getDefault().register(this);
	}

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Company and position are read before the base view is built. The header, footer and load
        // steps all dereference company.
        company = (Company) getActivity().getIntent().getSerializableExtra(INK_DATA);
        position = getActivity().getIntent().getIntExtra("position", -1);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills llBottom, which initFooter needs in onActivityCreated.
        ButterKnife.inject(this, view);
        // The favor popup covers its whole parent. It is built once per view and passed to
        // operateTop on a like toggle.
        favorPopup = new IcsListPopupWindow(View.inflate(getActivity(),
                R.layout.favor_popup_content,
                null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
                .getPopup();
        initPopupWindow(favorPopup);
        return view;
    }

    private void initPopupWindow(final PopupWindow popupWindow) {
        // Dismisses the popup after a complete press and release on its content. Returning false
        // lets the touch continue to the content's own views.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (detectClickEvent(event)) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MLog.d("devtag", "onDismiss(): ");
            }
        });
    }

    /**
     * Returns true only on a release that brings touchTrack from 1 to 0. Example: DOWN sets 1, UP
     * lowers it to 0 and returns true, and a further UP with no DOWN lowers it to -1 and returns
     * false. Moves and other actions leave the count unchanged.
     */
    protected boolean detectClickEvent(MotionEvent event) {
        boolean ret = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchTrack = 1;
                break;

            case MotionEvent.ACTION_UP:
                if (--touchTrack == 0) {
                    ret = true;
                }
                break;
        }
        return ret;
    }

    @Override
    protected int layoutResource() {
        return R.layout.company_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initHeader adds the list header and initFooter fills the bottom bar; both read company
        // and llBottom, which onCreateView set earlier.
        initHeader();
        initFooter();
        // internalView comes from the base list class; a height of zero removes the gap between
        // comment rows.
        internalView.setDividerHeight(0);
        // Only activities of this base type get the share icon button.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).addRightTitleButton( R.drawable.icon_to_share, TAG_TO_SHARE);
        }
    }
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the comment screen counts. The list reloads to show the
        // new comment, and a Company returned under UPDATED_COMPANY_INFO replaces the held one.
        if (requestCode == FragComment.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            MLog.d("devtag", "onActivityResult: ");
            pullProxy.pullDownToRefresh();
            if(data != null){
            	Serializable si = data.getSerializableExtra("UPDATED_COMPANY_INFO");
            	if(si instanceof Company){
            		company = (Company) si;
            	}
            }
        }
    }
    
    /**
     * EventBus calls this on the main thread for each posted PostedEvent; only the updateCompany
     * event is handled.
     */
    public void onEventMainThread(PostedEvent postedEvent){
		if(postedEvent.getEvent("updateCompany")){
			Company updated = (Company)postedEvent.get("company");
			
			// Only zanInfoList, textInfo, is_zan and zan are copied. The held object keeps its
			// identity and all its other fields.
			company.zanInfoList=updated.zanInfoList;
			company.textInfo=updated.textInfo;
			company.is_zan=updated.is_zan;
			company.zan=updated.zan;
			
			// When the position is known, the merged company is posted again with that position as
			// updateCompanyList.
			if(position != -1){
				EventBus.getDefault().post(new PostedEvent().putEvent("updateCompanyList")
						.add("company", company)
						.add("position", position));
			}
			
			updateData();
		}
	}

	/**
	 * Refills the header texts, users, like state and stars from the current company; the picture
	 * pager is not rebuilt.
	 */
	public void updateData() {
		updateOthers(well_selected_company_detail_header);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    private View well_selected_company_detail_header;

    /**
     * Inflates the header once and adds it to the list, then fills the picture pager and the other
     * header views. updateData later refills only the latter.
     */
    private void initHeader() {
        well_selected_company_detail_header = View.inflate(getActivity(),
                R.layout.well_selected_company_detail_header,
                null);
        addHeaderView(well_selected_company_detail_header);
        initPics(well_selected_company_detail_header);
        updateOthers(well_selected_company_detail_header);
    }

	/**
	 * Can run many times: each call finds every view again by id in the header and resets texts,
	 * listeners and stars from company. company.textInfo must be non-null, because its fields are
	 * read directly.
	 */
	private void updateOthers(View well_selected_company_detail_header) {
		String displayName = StringUtil.isNullOrEmpty(company.name) ? company.comname
				: company.name;
		if(displayName!=null && displayName.length()>12)
            displayName = displayName.substring(0, 12) + "...";
		((TextView) well_selected_company_detail_header.findViewById(R.id.well_selected_company_name)).setText(displayName);
		((TextView) well_selected_company_detail_header.findViewById(R.id.well_selected_company_summary)).setText(company.intro);
		
		// Both of these views are stored in fields so that onClick can pass them to operateTop.
		well_selected_company_commented_users = (ViewGroup) well_selected_company_detail_header
				.findViewById(R.id.well_selected_company_commented_users);
		FragWellSelectedCompanyList.WellSelectedHolder.fillCommentedUsers(company.zanInfoList,
				well_selected_company_commented_users,false);

		well_selected_company_recommendation = (TextView) well_selected_company_detail_header
				.findViewById(R.id.well_selected_company_recommendation);
		well_selected_company_recommendation.setText(company.textInfo.zan_text);

		((TextView) well_selected_company_detail_header
				.findViewById(R.id.well_selected_company_info_t))
				.setText(company.textInfo.company_text);
		((TextView) well_selected_company_detail_header
				.findViewById(R.id.well_selected_company_info_d))
				.setText(company.textInfo.company_text_des);

		((TextView) well_selected_company_detail_header
				.findViewById(R.id.well_selected_company_jobs_t))
				.setText(company.textInfo.job_text);
		((TextView) well_selected_company_detail_header
				.findViewById(R.id.well_selected_company_jobs_d))
				.setText(company.textInfo.job_text_des);

		((TextView) well_selected_company_detail_header
				.findViewById(R.id.well_selected_company_payment_t))
				.setText(company.textInfo.payment_text);
		((TextView) well_selected_company_detail_header
				.findViewById(R.id.well_selected_company_payment_d))
				.setText(company.textInfo.payment_text_des);

		((TextView) well_selected_company_detail_header
				.findViewById(R.id.well_selected_company_traffic_t))
				.setText(company.textInfo.traffic_text);
		((TextView) well_selected_company_detail_header
				.findViewById(R.id.well_selected_company_traffic_d))
				.setText(company.textInfo.traffic_text_des);

		View well_selected_company_to_top = well_selected_company_detail_header
				.findViewById(R.id.well_selected_company_to_top);
		// The view is selected only when is_zan is 1. Clicks go to onClick, which routes them by
		// view id.
		well_selected_company_to_top.setSelected(company.is_zan == 1);
		well_selected_company_to_top.setOnClickListener(this);

		well_selected_company_detail_header.findViewById(R.id.well_selected_company_info_layout).setOnClickListener(this);
		well_selected_company_detail_header.findViewById(R.id.well_selected_company_jobs_layout).setOnClickListener(this);
		well_selected_company_detail_header.findViewById(R.id.well_selected_company_payment_layout).setOnClickListener(this);
		well_selected_company_detail_header.findViewById(R.id.well_selected_company_traffic_layout).setOnClickListener(this);
		adjustScore(well_selected_company_detail_header, company.star);
	}

    // score is on a 10-point scale; every 2 points make one full star
    private void adjustScore(View well_selected_company_detail_header,float score) {
        ViewGroup well_selected_company_stars = (ViewGroup) well_selected_company_detail_header
                .findViewById(R.id.well_selected_company_stars);
        Context cx = well_selected_company_detail_header.getContext();
        // The score is rounded half up to a whole number, then split into full stars and at most
        // one half star. Example: 7.4 rounds to 7, giving three full stars, one half and one
        // empty; 7.5 rounds to 8, giving four full stars and one empty.
        int roundedScore = new BigDecimal(score).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        int fullStarCount = roundedScore/2;
        boolean hasHalf = roundedScore%2 == 1;
        int _5dip = UIUtils.dipToPx(cx, 5);
        // Exactly five star views are used. Existing children are reused and missing ones are
        // created with a 5dip right margin, so repeated calls add no extra stars.
        for(int i=0;i<5;i++){
            ImageView child = (ImageView) well_selected_company_stars.getChildAt(i);
            if(child == null){
                child = new ImageView(cx);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, _5dip, 0);
				well_selected_company_stars.addView(child,lp);
            }
            if(i<fullStarCount){
                child.setImageResource(R.drawable.star_small_blue_full);
            }else if(hasHalf){
                child.setImageResource(R.drawable.star_small_blue_half);
                hasHalf = false;
            }else{
                child.setImageResource(R.drawable.star_small_blue_empty);
            }
        }
        ((TextView) well_selected_company_detail_header.findViewById(R.id.well_selected_company_score_d)).setText(String.format("%.1f",score));
    }

    @InjectView(R.id.ll_com_detail_bottom)
    LinearLayout llBottom;

    private void initFooter() {
        // Called once from onActivityCreated; each further call would add another comment button
        // to the bar.
        llBottom.setBackgroundColor(Color.parseColor("#ffffff"));
        View btn_to_comment = View.inflate(getActivity(),
                R.layout.btn_to_comment,
                null);
        LinearLayout.LayoutParams paramComment = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llBottom.addView(btn_to_comment, paramComment);
        btn_to_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the comment screen; all others go to login.
                if (PrefUtil.Instance().hadLogin()) {
                    FragComment.invoke(getActivity(), company);
                } else {
                    LoginActivity.invoke(getActivity());
                }
            }
        });
    }

    private void initPics(View well_selected_company_detail_header) {
        ViewPager vp = (ViewPager) well_selected_company_detail_header
				.findViewById(R.id.well_selected_company_item_vp);
        // Clicking a picture opens the gallery at that picture. The view's tag holds the url, and
        // the first imgs entry equal to it gives the index, or 0 if none matches.
        PicPagerAdapter adapter = new PicPagerAdapter(company.imgs,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getTag() instanceof String) {
							int index = 0;
							for (int i = 0; i < company.imgs.length; i++) {
								if (company.imgs[i].equals(v.getTag())) {
									index = i;
									break;
								}
							}
							FragImageGallery.invoke(v.getContext(), company.name,
									company.imgs, index);
						}
					}},
                ImageView.ScaleType.CENTER_CROP);
        vp.setAdapter(adapter);
        final PageControl pc = (PageControl) well_selected_company_detail_header
				.findViewById(R.id.well_selected_company_item_pc);
		// The dot count equals the number of pictures, or 0 when imgs is null.
		pc.setPageCount(company.imgs == null ? 0 : company.imgs.length);
		pc.setCurrentPage(0);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// Pager pages run far past the picture count, so the page is folded back: with 4
				// pictures, page 9 selects dot 1.
				pc.setCurrentPage(page % company.imgs.length);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
    }

    @Override
    protected String getPageName() {
        return "well_selected_com_detail";
    }

    @Override
    public void loadNormal() {
        load(null);
    }

    @Override
    public void loadMore(String maxId) {
        load(maxId);
    }

    /**
     * maxId is null for the first page and the last loaded id for later pages. Results and
     * failures go to the base list's handlers.
     */
    private void load(String maxId) {
        ZHApis.getAAApi().getComments(company.id, maxId, new TaskCallback<ZHPageData<String, Comment>, Failture, Object>() {
            @Override
            public void onSuccess(ZHPageData<String, Comment> content) {
                onLoadSucessfully(content);
            }

            @Override
            public void onFailure(Failture failture) {
                onLoadFailed(failture);
            }
        });
    }

    @Override
    protected BaseListAdapter<Comment> adapterToDisplay(AbsListView view) {
        // The base list shows its comments through this adapter.
        return new CommentAdapter(handler,view);
    }

    class CommentAdapter extends BaseListAdapter<Comment> {
        public CommentAdapter(Handler handler,AbsListView listView) {
            super(handler,listView);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A row view and its Holder are made together, so any convertView passed back already
            // carries a Holder in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.well_selected_company_detail_comment_item, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            holder = (Holder) convertView.getTag();
            // The second argument is true only for the last row, which then hides its divider.
            holder.fill(getItem(position),(position + 1) == getCount());
            return convertView;
        }

        @Override
        protected void recycleView(View view) {
            // When a row view is recycled, this clears and drops the static contact held on
            // Comment.
            if (null != Comment.contact) {
                Comment.contact.nameAndNumbers.clear();
                Comment.contact = null;
            }
        }
    }

    @Override
    public void onStop() {
        // Dismissing here closes the popup once the screen stops.
        favorPopup.dismiss();
        super.onStop();
    }

    /**
     * Binds one comment row. The single click listener works through comment, which every fill
     * replaces, so a recycled row acts on its current comment.
     */
    static class Holder implements View.OnClickListener {
        @InjectView(R.id.comment_item_top_count)
        public TextView comment_item_top_count;

        @InjectView(R.id.comment_item_content)
        public TextView comment_item_content;

        @InjectView(R.id.comment_item_time)
        public TextView comment_item_time;

        @InjectView(R.id.comment_item_name)
        public TextView comment_item_name;

        @InjectView(R.id.comment_item_relation)
        public TextView comment_item_relation;

        @InjectView(R.id.comment_item_avator)
        public ImageView comment_item_avator;

        @InjectView(R.id.comment_item_divider_line)
        public View comment_item_divider_line;

        @InjectView(R.id.tv_cl_content)
        public TextView tvContent;

        @InjectView(R.id.tv_cl_name)
        public TextView tvName;

        @InjectView(R.id.tv_cl_time)
        public TextView tvTime;

        private Comment comment;

        Holder(View view) {
            // Injection has to come first, because the listener is set on an injected view.
            ButterKnife.inject(this, view);
            comment_item_top_count.setOnClickListener(this);
        }

        void fill(Comment com, boolean isTheLastOne) {
            this.comment = com;
            // The avatar url is put on the view's tag before loadImageWithPNG, which is given only
            // the view.
            comment_item_avator.setTag(com.user.avatar);
            ImageLoader.loadImageWithPNG(comment_item_avator);
            comment_item_name.setText(com.user.name);
            comment_item_relation.setText(com.getCommentDisplayName());
            comment_item_content.setText(com.content);
            comment_item_time.setText(com.getCTimeStr());
            comment_item_top_count.setSelected(com.is_agree == 1);
            comment_item_top_count.setText(String.valueOf(com.agree));
            // INVISIBLE rather than GONE keeps the last row's height the same as the others.
            comment_item_divider_line.setVisibility(isTheLastOne ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.comment_item_top_count:
                    if (!PrefUtil.Instance().hadLogin()) {
                        LoginActivity.invoke(v.getContext());
                    } else {
                        // Toggles the vote locally before the request. A count of 5 while
                        // unselected becomes selected with 6 and is_agree 1; pressing again gives
                        // 5 and is_agree 0. The API call then follows with only the comment id.
                        boolean isToTop = !v.isSelected();
                        v.setSelected(isToTop);
                        comment.agree = isToTop?comment.agree + 1 : comment.agree - 1;
                        comment.is_agree = isToTop?1: 0;
                        comment_item_top_count.setSelected(comment.is_agree == 1);
                        comment_item_top_count.setText(String.valueOf(comment.agree));

                        ZHApis.getAAApi().postAgree(comment.id, new TaskCallback<Object, Failture, Object>() {
                            @Override
                            public void onSuccess(Object content) {
                                MLog.d("devtag", String.valueOf(content));
                            }

                            @Override
                            public void onFailure(Failture failture) {

                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
    	// Pairs with the registration in onCreate.
    	EventBus.getDefault().unregister(this);
    	super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.well_selected_company_to_top:
            	
                // The header views, popup and position are passed to operateTop along with the
                // company. RESULT_OK then tells the starting screen that something changed.
                FragWellSelectedCompanyList.WellSelectedHolder.operateTop(v.getContext(),
				v, company, null,
				well_selected_company_commented_users,
				favorPopup, false,
				well_selected_company_recommendation,
				false,position);
                getActivity().setResult(Activity.RESULT_OK);
                break;
            case R.id.well_selected_company_info_layout:
                // Only the info screen also receives the list position.
                FragCompanyInfo.invoke(getActivity(),company,position);
                break;
            case R.id.well_selected_company_jobs_layout:
                FragJobing.invoke(getActivity(),company);
                break;
            case R.id.well_selected_company_payment_layout:
            	FragRemuneration.invoke(getActivity(),company);
                break;
            case R.id.well_selected_company_traffic_layout:
            	FragInfoMap.invoke(getActivity(),company);
                break;
        }
    }

    // cycles endlessly through the pictures by returning a large page count
    static class PicPagerAdapter extends PagerAdapter {
        private String[] pics;
        View.OnClickListener listener;
        private ImageView.ScaleType scaleType;

        public PicPagerAdapter(String[] pics, View.OnClickListener listener, ImageView.ScaleType scaleType) {
            this.pics = pics;
            this.listener = listener;
            this.scaleType = scaleType;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the ImageView itself, so the object passed here is the view
            // to remove.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions wrap onto the pictures, so with 3 pictures position 7 shows pics[1]. The
            // url is set as the tag before loadImage, which is given only the view, and the click
            // listener reads the same tag.
            String url = pics[position % pics.length];
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(scaleType);
            iv.setTag(url);
            ImageLoader.loadImage(iv, R.drawable.company_image_default);
            iv.setOnClickListener(listener);
            container.addView(iv);
            return iv;
        }

        @Override
        public int getCount() {
            // A null or empty array gives zero pages, so the pager requests no items and the
            // modulo in instantiateItem is not reached.
            if (pics == null || pics.length == 0) {
                return 0;
            }
            // Any non-empty array reports 10000 pages, which lets the pictures repeat as the user
            // keeps swiping.
            return 10000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
