/*
 * Shows one company's detail screen: a list of its comments under a header of photo pager, hiring
 * count and star ratings, with a bottom button for writing a comment. invoke packs the Company
 * into the intent that opens CommonFragActivity hosting this fragment, together with a share title
 * button; onCreateView reads it back and onActivityCreated builds the header and footer from it.
 * Comments are fetched page by page through load, with maxId null for the first page, and shown
 * through CommentAdapter and Holder. When the comment screen returns OK, the list refreshes and
 * the header is redrawn from any updated Company it sent back. fillStar is public and static, so a
 * star row with score text and seek bar can also be built with a listener and a reused row view.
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.velnebex.gugu.dto.Comment;
import com.velnebex.gugu.dto.Company;
import com.dratera.lib.BaseFragmentActivity;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.imageloader.DiskCache;
import com.dratera.lib.imageloader.ImageLoader;
import com.dratera.lib.list.BaseListAdapter;
import com.dratera.lib.list.ZHPageData;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.util.DensityUtil;
import com.dratera.lib.util.MLog;
import com.dratera.lib.util.StringUtil;
import com.dratera.lib.view.PageControl;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 公司详情页
 */
public class FragComDetail extends FragBaseList<String, Comment, ListView> {
    /**
     * Tag of the share button in the title bar; the runnable in invoke only acts on this tag, and
     * onActivityCreated reuses it for the right title button.
     */
    public static final int TAG_TO_SHARE = 0;
    /**
     * Intent extra key under which invoke stores the Company and onCreateView reads it back.
     */
    private static String INK_DATA = "ink_datas";
    /**
     * Filled by ButterKnife.inject in onCreateView; initFooter uses it, so injection must run
     * before onActivityCreated.
     */
    @InjectView(R.id.ll_com_detail_bottom)
    LinearLayout llBottom;
    /**
     * Company being shown; replaced when the comment screen sends back an updated one.
     */
    Company company;
    /**
     * Vertical header container added to the list, holding the picture pager first and then the
     * info header.
     */
    LinearLayout llContent;
    ViewPager vp;
    /**
     * Page dots, kept in step with vp by the page change listener set in initPics.
     */
    PageControl pc;

    /**
     * Does nothing for a null company. Otherwise sets up the hosting activity with a back button,
     * the company name as title and one share title button, then starts it with the Company as a
     * serializable extra.
     */
    public static void invoke(Context context, Company company) {
        if (company == null) {
            return;
        }
        CommonFragActivity.CommonFragParams param = new CommonFragActivity.CommonFragParams();
        param.clsFrag = FragComDetail.class;
        param.enableBack = true;
        param.title = company.name;
        param.runnable = new CommonFragActivity.TitleRunnable() {
            private static final long serialVersionUID = 1L;

            @Override
            protected void execute(Context context) {
                // Only the button tagged TAG_TO_SHARE is handled; the share uses the company name
                // as title, cominfo as text and a link built from company.id.
                if (tagId == TAG_TO_SHARE) {
                    ShareSDK.initSDK(context);
                    OnekeyShare oks = new OnekeyShare();

                    oks.disableSSOWhenAuthorize();

                    String sharingUrl = "http://www.company-reviews.example/company/detail/" + company.id + "?from=singlemessage&isappinstalled=1";
                    String imageUrl = null ;
                    // The first picture is used only when the array exists, is non-empty and its
                    // first entry is non-empty; otherwise imageUrl stays null.
                    if(company.imgs != null && company.imgs.length >0 && !StringUtil.isNullOrEmpty(company.imgs[0])){
                        imageUrl = company.imgs[0];
                    }
                    oks.setNotification(R.drawable.icon, context.getString(R.string.app_name));
                    // title标题，微信、QQ和QQ空间等平台使用
                    oks.setTitle(company.name);
                    // titleUrl QQ和QQ空间跳转URL
                    oks.setTitleUrl(sharingUrl);
                    // text是分享文本，所有平台都需要这个字段
                    oks.setText(company.cominfo);

                    // Uses the disk-cached bitmap for the picture when there is one, else falls
                    // back to the app icon.
                    Bitmap image = DiskCache.getBitmapByUrl(context, imageUrl);
                    if(image == null) {
                        image = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
                    }
                    oks.setViewToShare(image);

                    // comment是对这条分享的评论
                    oks.setComment("评论一番吧");
                    // site是分享此内容的网站名称，仅在QQ空间使用
                    oks.setSite(context.getString(R.string.app_name));
                    // siteUrl是分享此内容的网站地址，仅在QQ空间使用
                    oks.setSiteUrl(sharingUrl);

                    // 啟動分享GUI
                    oks.show(context);
                }
            };
        };

        // One title button with tag TAG_TO_SHARE and empty text; the runnable above handles its
        // taps.
        param.titleBtns = new ArrayList<CommonFragActivity.TitleBtn>();
        param.titleBtns.add(new CommonFragActivity.TitleBtn(TAG_TO_SHARE, ""));

        Intent intent = CommonFragActivity.createIntent(context, param);
        intent.putExtra(INK_DATA, company);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Company comes from the extra that invoke put in the activity's intent; it must be set
        // here because onActivityCreated builds the header from it.
        company = (Company) getActivity().getIntent()
                .getSerializableExtra(INK_DATA);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds llBottom from the inflated view so initFooter can use it later.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected int layoutResource() {
        return R.layout.company_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Header is built before the footer; the list divider is then set to the app's line
        // drawable and line height.
        initHeader();
        initFooter();
        internalView.setDivider(getResources().getDrawable(R.drawable.line_divider_all));
        internalView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.app_line_height));
        // The share icon is added only when the host is a BaseFragmentActivity.
        if(getActivity() instanceof BaseFragmentActivity ) {
            ((BaseFragmentActivity)getActivity()).addRightTitleButton(R.drawable.icon_to_share, TAG_TO_SHARE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result from the comment screen: the comment list is pulled to
        // refresh, and if the result carries a Company under UPDATED_COMPANY_INFO it replaces the
        // current one and the header is refilled in place.
        if( requestCode == FragComment.REQUEST_CODE && resultCode ==  Activity.RESULT_OK) {
            MLog.d("comdetail", "onActivityResult: ");
            pullProxy.pullDownToRefresh();
            if(data != null ) {
                Serializable serializable = data.getSerializableExtra("UPDATED_COMPANY_INFO");
                if( serializable instanceof Company ) {
                    company = (Company) serializable;
                    updateOthers();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initHeader() {
        // Gray vertical header with 10dp bottom padding; children stack in the order added, so the
        // pictures sit above the info header.
        llContent = new LinearLayout(getActivity());
        llContent.setOrientation(LinearLayout.VERTICAL);
        llContent.setBackgroundColor(0xFFF2F2F2);
        llContent.setPadding(0, 0, 0, DensityUtil.dip2px(10));
        addHeaderView(llContent);

        initPics();
        updateOthers(); // status-job, rank
    }

    private void initFooter() {
        // init llBottom
        llBottom.setBackgroundColor(Color.parseColor("#59cfdc"));
        // Full-width comment button. Tapping it opens the comment screen for this company when
        // logged in, else the login screen.
        View btn_to_comment = View.inflate(getActivity(), R.layout.btn_to_comment, null);
        LinearLayout.LayoutParams paramComment = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llBottom.addView(btn_to_comment, paramComment);

        btn_to_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefUtil.Instance().hadLogin()) {
                    FragComment.invoke(getActivity(), company);
                } else {
                    LoginActivity.invoke(getActivity());
                }
            }
        });
    }

    private void initPics() {
        RelativeLayout rlVP = new RelativeLayout(getActivity());
        // A 240dp-tall box holding the pager at full size, with the page dots over its
        // bottom-right corner.
        llContent.addView(rlVP, LayoutParams.MATCH_PARENT, DensityUtil.dip2px(240));

        // init vp
        vp = new ViewPager(getActivity());
        rlVP.addView(vp, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        PicPagerAdapter adapter = new PicPagerAdapter(company.imgs, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image views carry their URL as tag. The first equal entry in imgs gives the
                // gallery start index, which is 0 when none matches; with duplicate URLs the first
                // one wins.
                if (v.getTag() instanceof String) {
                    int index = 0;
                    for (int i = 0; i < company.imgs.length; i++) {
                        if (company.imgs[i].equals(v.getTag())) {
                            index = i;
                            break;
                        }
                    }

                    FragImageGallery.invoke(v.getContext(), company.name, company.imgs, index);
                }
            }
        }, ScaleType.CENTER_CROP);
        vp.setAdapter(adapter);

        // init pc
        pc = new PageControl(getActivity());
        RelativeLayout.LayoutParams paramPc = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        paramPc.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramPc.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlVP.addView(pc, paramPc);
        // Dot count equals the picture count, or 0 when there are no pictures.
        pc.setPageCount(company.imgs == null ? 0 : company.imgs.length);
        pc.setCurrentPage(0);

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions run up to 10000 and repeat the pictures, so the dot is the
                // position modulo the count; with 3 pictures, position 7 selects dot 1.
                pc.setCurrentPage(position % company.imgs.length);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Info header is inflated once and kept, so later updateOthers calls refill it rather than
     * adding another copy.
     */
    private View company_detail_header;

    /**
     * Fills the header from company: intro link, hiring count, overall score and four score rows.
     * Called from initHeader and again after an updated Company arrives.
     */
    private void updateOthers() {
        if (company_detail_header == null) {
            company_detail_header = View.inflate(getActivity(), R.layout.company_detail_header, null);
            LinearLayout.LayoutParams paramName = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            llContent.addView(company_detail_header, paramName);
        }

        // The click listeners read the company field at click time, so they use the latest
        // company.
        company_detail_header.findViewById(R.id.company_introduction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragIntro.invoke(getActivity(), company);
            }
        });

        // status-job
        TextView company_detail_header_hiring = (TextView) company_detail_header.findViewById(R.id.company_detail_header_hiring);
        // With job_count 5 the text is 正在招聘 (5个), and the part from the bracket to the end is
        // drawn light gray.
        String toSpannedStr = String.format("(%d个)", company.job_count);
        String wholeStr = "正在招聘 " + toSpannedStr;

        SpannableString ss = new SpannableString(wholeStr);
        ss.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.txt_light_gray)), wholeStr.indexOf(toSpannedStr), wholeStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        company_detail_header_hiring.setText(ss);

        company_detail_header_hiring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragJobList.invoke(getActivity(), company);
            }
        });

        // rank
        String starStr = String.format("%.1f分", company.star);
        String commentCountStr = String.format("(%d人)", company.comment_count);
        String scoreWholeStr = "总评：" + starStr + " " + commentCountStr;

        SpannableString scoreSpannable = new SpannableString(scoreWholeStr);
        scoreSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa500")), scoreWholeStr.indexOf(starStr), scoreWholeStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreSpannable.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.txt_light_gray)), scoreWholeStr.indexOf(commentCountStr),
                scoreWholeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView company_score_in_general = (TextView) company_detail_header.findViewById(R.id.company_score_in_general);
        company_score_in_general.setText(scoreSpannable);

        // keep the first child, drop the previously added score rows
        ViewGroup company_score_layout = (ViewGroup) company_detail_header.findViewById(R.id.company_score_layout);
        // Removing index 1 childCount minus one times leaves only the first child, so four fresh
        // score rows can be appended on every call; for example, 5 children become 1, then 5
        // again.
        int childCount = company_score_layout.getChildCount();
        for (int i = 1; i < childCount; i++) {
            company_score_layout.removeViewAt(1);
        }

        company_score_layout.addView(fillStar(getActivity(), company.star_3, "薪酬福利"));// 薪酬福利

        company_score_layout.addView(fillStar(getActivity(), company.star_4, "上升空间"));// 上升空间

        company_score_layout.addView(fillStar(getActivity(), company.star_6, "公司前景"));// 公司前景

        company_score_layout.addView(fillStar(getActivity(), company.star_5, "交通出行"));// 交通出行
    }

    /**
     * Display-only row: always inflates a new view, with no seek bar listener and no tags set.
     */
    private View fillStar(FragmentActivity activity, float score, String title) {
        return fillStar(activity, score, title, -1, null, null, null);
    }

    /**
     * Fills a score row, reusing company_detail_header_score when given, else inflating one. The
     * title text is left unchanged when title is empty. Stars, score text and seek bar all come
     * from star; a listener, when given, is attached along with tags that identify the row.
     */
    public static View fillStar(Context context, float star, String title, int which,
                                SeekBar.OnSeekBarChangeListener seekBarChangeListener, View company_detail_header_score, Company company) {
        if (company_detail_header_score == null) {
            company_detail_header_score = View.inflate(context, R.layout.company_detail_header_score_item, null);
        }

        if (!StringUtil.isNullOrEmpty(title)) {
            ((TextView) company_detail_header_score.findViewById(R.id.score_detail_title)).setText(title);
        }

        ViewGroup score_detail_layout = (ViewGroup) company_detail_header_score.findViewById(R.id.score_detail_layout);
        score_detail_layout.removeAllViews(); // make sure can remove views
        // added previously
        int roundedStar = new BigDecimal(star).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        int fullStarCount = roundedStar / 2;
        boolean hasHalf;
        if (roundedStar % 2 == 1) {
            hasHalf = true;
        } else {
            hasHalf = false;
        }

        // Since the layout was just emptied, each of the five slots gets a new equal-weight
        // ImageView. The half icon is used at most once, right after the full ones.
        for (int i = 0; i < 5; i++) {
            ImageView iv = (ImageView) score_detail_layout.getChildAt(i);
            if (iv == null) {
                iv = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, 1f);
                score_detail_layout.addView(iv, lp);
            }
            if (i < fullStarCount) {
                iv.setImageResource(R.drawable.star_big_full);
            } else {
                if (hasHalf) {
                    iv.setImageResource(R.drawable.star_big_half);
                    hasHalf = false;
                } else {
                    iv.setImageResource(R.drawable.star_big_void);
                }
            }
        }

        ((TextView) company_detail_header_score.findViewById(R.id.score_detail_txt)).setText(String.format("%.1f分", star));

        // update seek bar
        SeekBar score_detail_seek_bar = (SeekBar) company_detail_header_score.findViewById(R.id.score_detail_seek_bar);
        // Progress is star times 10 truncated to an int; for example, 4.5 becomes 45.
        score_detail_seek_bar.setProgress((int) (star * 10.0f));

        // for seek bar
        if (seekBarChangeListener != null) {
            score_detail_seek_bar.setOnSeekBarChangeListener(seekBarChangeListener);

            FragComment.ScoreInfo scoreInfo = new FragComment.ScoreInfo();
            scoreInfo.company = company;
            company_detail_header_score.setTag(which);
            scoreInfo.company_detail_header_score = company_detail_header_score;
            score_detail_seek_bar.setTag(scoreInfo);
        }

        return company_detail_header_score;
    }

    @Override
    protected String getPageName() {
        return "com_detail";
    }

    @Override
    public void loadNormal() {
        // The first page and later pages both go through load; loadMore passes on the cursor
        // handed in by the base list.
        load(null);
    }

    @Override
    public void loadMore(String maxId) {
        load(maxId);
    }

    /**
     * A null maxId asks for the first page of this company's comments, otherwise the page after
     * that id; results and failures go to the base list's handlers.
     */
    private void load(String maxId) {
        ZHApis.getAAApi().getComments(company.id, maxId,
                new TaskCallback<ZHPageData<String, Comment>, Failture, Object>() {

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
        // handler comes from the base list class.
        return new CommentAdapter(handler, view);
    }

    class CommentAdapter extends BaseListAdapter<Comment> {

        public CommentAdapter(Handler handler, AbsListView listView) {
            super(handler, listView);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no view is recycled; the Holder stored in the tag is
            // reused and refilled for each position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_comment_list,
                        null);
                Holder holder = new Holder(convertView);
                convertView.setTag(holder);
            }

            Holder holder = (Holder) convertView.getTag();
            holder.fill(getItem(position));

            return convertView;
        }

        @Override
        protected void recycleView(View view) {
            // release contact objects
            if (Comment.contact != null) {
                Comment.contact.nameAndNumbers.clear();
                Comment.contact = null;
            }
        }
    }

    static class Holder {
        @InjectView(R.id.tv_cl_name)
        public TextView tvName;
        @InjectView(R.id.tv_cl_content)
        public TextView tvContent;
        @InjectView(R.id.tv_cl_time)
        public TextView tvTime;

        Holder(View view) {
            ButterKnife.inject(this, view);
        }

        /**
         * The name line shows the user name with the display name appended; time and content come
         * straight from the comment.
         */
        void fill(Comment comment) {
            setNameTextView(tvName, comment.user.name, comment.getCommentDisplayName());
            tvTime.setText(comment.getCTimeStr());
            tvContent.setText(comment.content);
        }

        private void setNameTextView(TextView tvName, String name, String displayName) {
            // When displayName is non-empty it is appended to name and that appended part is drawn
            // light gray; otherwise only name is shown.
            if( !StringUtil.isNullOrEmpty(displayName)) {
                String wholeStr = name + displayName;
                SpannableString ss = new SpannableString(wholeStr);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#cdcdcd")), wholeStr.indexOf(displayName), wholeStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvName.setText(ss);
            } else {
                tvName.setText(name);
            }
        }
    }

    static class PicPagerAdapter extends PagerAdapter {
        /**
         * Picture URLs, which the pager shows in a loop.
         */
        private String[] pics;
        OnClickListener listener;
        private ScaleType scaleType;

        public PicPagerAdapter(String[] pics, OnClickListener listener, ScaleType scaleType) {
            this.pics = pics;
            this.listener = listener;
            this.scaleType = scaleType;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position is wrapped onto the array, so with 3 pictures position 4 shows pics[1]. The
            // URL goes in the tag, where the click listener from initPics matches it.
            String url = pics[position % pics.length];
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(scaleType);

            iv.setTag(url);
            ImageLoader.loadImage(iv, R.drawable.company_image_default);
            iv.setOnClickListener(listener);
            container.addView(iv);
            return iv;
        }

        // large count so the pictures can be swiped in a loop; none without pictures
        @Override
        public int getCount() {
            if (pics == null || pics.length == 0) {
                return 0;
            }
            return 10000;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the ImageView that instantiateItem added and returned.
            return arg0 == arg1;
        }
    }
}
