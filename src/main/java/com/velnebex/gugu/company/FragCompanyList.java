/*
 * Shows a paged list of companies with three drop-down filters (category, sort order, distance)
 * and a like popup for each row. The three top buttons share one popup whose content is rebuilt
 * for the button tapped. Picking an option stores its value in a field, closes the popup and
 * refreshes, and load sends all three fields plus the last known location to the company query.
 * load also writes the sort type into the like popup's content-view tag, which each row's Holder
 * reads to choose which rating to draw as stars. Tapping a row opens the detail screen, and
 * tapping its like count opens the like popup, which changes the count locally and changes it back
 * if the request fails.
 */
package com.velnebex.gugu.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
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
import com.velnebex.gugu.dto.Company;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.imageloader.ImageLoader;
import com.dratera.lib.list.BaseListAdapter;
import com.dratera.lib.list.ZHPageData;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.util.DensityUtil;
import com.dratera.lib.util.MLog;
import com.dratera.lib.util.StringUtil;
import com.dratera.lib.view.IcsListPopupWindow;

import java.math.BigDecimal;
import java.util.List;

/**
 * The String type parameter matches the maxId paging cursor that loadMore receives and passes to
 * the query.
 */
public class FragCompanyList extends FragBaseList<String, Company, ListView> {
    /**
     * These are the filter values sent with every query. They change through onPopupItemClicked,
     * and load also switches sortType from SORT_DIS to SORT_PAY when no location is known.
     */
    private int sortType = SortType.SORT_DIS;
    private int disType = SortType.DIS_ALL;
    private int categoryType = SortType.CATEGORY_IT;
    /**
     * sortPopup is shared by all three top buttons and refilled for each one. favorPopup is shared
     * by every row through CompanyAdapter, and its content view's tag carries the current sort
     * type to the rows.
     */
    private PopupWindow sortPopup, favorPopup;

    // sort popup
    private View previousSelectedTopView;
    /**
     * These are the labels inside the three top buttons. Each button is the label's parent view,
     * and the label text is replaced by the text of the option picked.
     */
    private TextView tvCategory, tvSort, tvDis;
    /**
     * Counter used by detectClickEvent: a press sets it to 1 and a release counts it down.
     */
    private int touchTrack;
    /**
     * These hold the last option view picked in each popup, or null before any pick. The popups
     * are rebuilt each time they open, so these may hold views that are no longer shown; only
     * their tags are compared to mark the matching new option.
     */
    private View categorySelected;
    private View sortSelected;
    private View disSelected;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dividers are switched off here, and initFilter then sets a 1-pixel #f0f0f0 divider on
        // pullView's list.
        internalView.setHeaderDividersEnabled(false);
        internalView.setFooterDividersEnabled(false);
        internalView.setDividerHeight(0);
        initFilter(view);
    }

    /**
     * Shared by every option in the category popup. It deselects the previous pick, selects the
     * tapped view, copies its R.id.arg1 text into the category label and passes on its Integer
     * tag. A view whose tag is not an Integer is still selected but changes no filter.
     */
    private OnClickListener categoryFilterListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (categorySelected != null) {
                categorySelected.setSelected(false);
            }
            v.setSelected(true);
            categorySelected = v;
            Object obj = v.getTag();
            if (obj instanceof Integer) {
                String txt = (String) v.getTag(R.id.arg1);
                tvCategory.setText(txt);
                onPopupItemClicked(SortType.BY_CATEGORY, (Integer) obj);
            }
        }
    };

    /**
     * Follows the same steps as the category listener, but for the sort popup, and writes into
     * tvSort.
     */
    private OnClickListener sortFilterListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (sortSelected != null) {
                sortSelected.setSelected(false);
            }
            v.setSelected(true);
            sortSelected = v;
            Object obj = v.getTag();
            if (obj instanceof Integer) {
                String txt = (String) v.getTag(R.id.arg1);
                tvSort.setText(txt);
                onPopupItemClicked(SortType.BY_FEATURE, (Integer) obj);
            }
        }
    };

    /**
     * Follows the same steps for the distance popup and writes into tvDis.
     */
    private OnClickListener disFilterListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (disSelected != null) {
                disSelected.setSelected(false);
            }
            v.setSelected(true);
            disSelected = v;
            Object obj = v.getTag();
            if (obj instanceof Integer) {
                String txt = (String) v.getTag(R.id.arg1);
                tvDis.setText(txt);
                onPopupItemClicked(SortType.BY_DISTANCE, (Integer) obj);
                pullToRefresh();
            }
        }
    };

    /**
     * byWhat is SortType.BY_CATEGORY, BY_FEATURE or BY_DISTANCE. Other values change nothing but
     * still dismiss the popup and refresh.
     */
    protected void onPopupItemClicked(int byWhat, Integer type) {
        switch (byWhat) {
        case SortType.BY_CATEGORY:// category
            categoryType = type;
            break;
        case SortType.BY_FEATURE:// sort
            sortType = type;
            break;
        case SortType.BY_DISTANCE:// distance
            disType = type;
            break;
        default:
            break;
        }

        // Dismissing runs the onDismiss listener set in initPopupWindow, which clears the selected
        // top button. The next load reads the updated field.
        sortPopup.dismiss();
        pullToRefresh();
    }

    private void initFilter(View view) {
        // Both popups fill the screen (MATCH_PARENT). Touches on their content view are watched by
        // the listener that initPopupWindow installs.
        sortPopup = new IcsListPopupWindow(View.inflate(getActivity(), R.layout.sort_popup_content, null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).getPopup();
        favorPopup = new IcsListPopupWindow(View.inflate(getActivity(), R.layout.favor_popup_content, null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).getPopup();
        initPopupWindow(sortPopup);
        initPopupWindow(favorPopup);
        // The adapter gets favorPopup only when the base class has already set an adapter of type
        // CompanyAdapter. Otherwise rows keep a null popup: their like button does nothing, and
        // they show com.star.
        if (absProxy != null && absProxy.getAdapter() instanceof CompanyAdapter) {
            ((CompanyAdapter) absProxy.getAdapter()).setFavorPopup(favorPopup);
        }
        pullView.getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#f0f0f0")));
        pullView.getRefreshableView().setDividerHeight(1);

        // Each label's parent is the clickable area. That parent, not the label, is passed to
        // onTopSortClicked as the top view whose selected state is toggled and under which the
        // popup drops down.
        tvCategory = (TextView) view.findViewById(R.id.tv_com_kind);
        ((View) tvCategory.getParent()).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onTopSortClicked(SortType.BY_CATEGORY, v);
            }
        });
        tvSort = (TextView) view.findViewById(R.id.tv_com_sort);
        ((View) tvSort.getParent()).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onTopSortClicked(SortType.BY_FEATURE, v);
            }
        });
        tvDis = (TextView) view.findViewById(R.id.tv_com_dis);
        ((View) tvDis.getParent()).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onTopSortClicked(SortType.BY_DISTANCE, v);
            }
        });

    }

    /**
     * Applied to both popups. The touch listener returns false, so the content view still handles
     * the event itself, and the popup is dismissed when detectClickEvent reports a completed press
     * and release.
     */
    private void initPopupWindow(final PopupWindow popupWindow) {
        popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (detectClickEvent(event)) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        // Every dismissal, whether from a tap, an option pick, onStop or a second tap on the same
        // top button, unselects the last selected top button. This listener also runs for
        // favorPopup.
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                MLog.d("kangle", "onDismiss(): ");
                if (previousSelectedTopView != null) {
                    MLog.d("kangle", "previousSelectedTopView.setSelected: ");
                    previousSelectedTopView.setSelected(false);
                }
            }
        });
    }

    /**
     * Returns true only for an ACTION_UP that follows an ACTION_DOWN: the press sets touchTrack to
     * 1 and the release brings it to 0. A release with no press before it pushes the counter below
     * zero and returns false. Every other action returns false.
     */
    protected boolean detectClickEvent(MotionEvent event) {
        boolean ret = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            touchTrack = 1;
            break;
        }
        case MotionEvent.ACTION_UP: {
            if (--touchTrack == 0) {
                ret = true;
            }
        }
            break;
        default:
            break;
        }
        return ret;
    }

    /**
     * The top buttons act as toggles. Tapping another button clears the old one; the tapped button
     * flips its selected state and is remembered only when it becomes selected.
     */
    protected void onTopSortClicked(int type, View topView) {
        if (previousSelectedTopView != null && previousSelectedTopView != topView) {
            previousSelectedTopView.setSelected(false);
        }

        topView.setSelected(!topView.isSelected());
        if (topView.isSelected()) {
            previousSelectedTopView = topView;
        }

        // The options container's tag records, as a String, which type it currently holds. If the
        // popup is showing that same type, the tap only closes it. Otherwise the container is
        // emptied, refilled for the new type and shown below the button, one pixel down.
        ViewGroup anchor = (ViewGroup) sortPopup.getContentView().findViewById(R.id.sort_popup_layout);
        if (sortPopup.isShowing() && String.valueOf(type).equals(anchor.getTag())) {
            sortPopup.dismiss();
        } else {
            anchor.removeAllViews();
            anchor.setTag(String.valueOf(type));
            switch (type) {
            case SortType.BY_CATEGORY:
                showSortByCategory(anchor);
                break;
            case SortType.BY_FEATURE:
                showSortByFeature(anchor);
                break;
            case SortType.BY_DISTANCE:
                showSortByDistance(anchor);
                break;
                default:
                    break;
            }

            sortPopup.showAsDropDown(topView, 0, 1);
        }
    }

    /**
     * Builds an "all" option, then one option per sub-category from PrefUtil, with a divider
     * between items and none after the last. The "all" option is selected when nothing has been
     * picked yet or when the last pick had its tag; a sub-category is selected when its tag equals
     * the last pick's tag.
     */
    private void showSortByCategory(ViewGroup anchor) {
        // 全部
        TextView tvAll = createTextView(getActivity(), "全部行业", SortType.CATEGORY_ALL, categoryFilterListener);
        if (categorySelected == null || tvAll.getTag().equals(categorySelected.getTag())) {
            tvAll.setSelected(true);
            categorySelected = tvAll;
        }
        anchor.addView(tvAll);

        anchor.addView(createDivider(getActivity()));

        List<Pair<String, String>> list = PrefUtil.Instance().getSubCategories();
        for (int i = 0; i < list.size(); i++) {
            Pair<String, String> pair = list.get(i);
            // pair.first becomes the option's Integer tag, with 0 given as StringUtil.toInt's
            // default; pair.second is the label shown.
            View item = createTextView(getActivity(), pair.second, StringUtil.toInt(pair.first, 0), categoryFilterListener);
            // categorySelected cannot be null here, because the block above sets it when it was
            // null.
            if (item.getTag().equals(categorySelected.getTag())) {
                item.setSelected(true);
            }
            anchor.addView(item);
            if (i != list.size() - 1) {
                anchor.addView(createDivider(getActivity()));
            }
        }
    }

    /**
     * Fixed options: all, then limits of 2, 5, 10 and 20 km, separated by dividers. With no
     * earlier pick, "all" is selected and becomes the pick. The loop below then marks every child
     * whose tag equals the pick's tag, skipping dividers, whose tag is null.
     */
    private void showSortByDistance(ViewGroup anchor) {
        // 全部
        TextView tvAll = createTextView(getActivity(), "全部", SortType.DIS_ALL, disFilterListener);
        if (disSelected == null) {
            tvAll.setSelected(true);
            disSelected = tvAll;
        }
        anchor.addView(tvAll);
        // <2
        anchor.addView(createDivider(getActivity()));
        anchor.addView(createTextView(getActivity(), "<2km", SortType.DIS_2KM, disFilterListener));
        // <5
        anchor.addView(createDivider(getActivity()));
        anchor.addView(createTextView(getActivity(), "<5km", SortType.DIS_5KM, disFilterListener));
        // <10
        anchor.addView(createDivider(getActivity()));
        anchor.addView(createTextView(getActivity(), "<10km", SortType.DIS_10KM, disFilterListener));
        // <20
        anchor.addView(createDivider(getActivity()));
        anchor.addView(createTextView(getActivity(), "<20km", SortType.DIS_20KM, disFilterListener));

        // 设置选中状态
        for (int i = 0; i < anchor.getChildCount(); i++) {
            View child = anchor.getChildAt(i);
            if (child.getTag() != null && child.getTag().equals(disSelected.getTag())) {
                child.setSelected(true);
            }
        }
    }

    /**
     * Follows the same pattern as the distance list, with the nearest-first option as the default.
     * The six options carry SORT_DIS, SORT_SCORE, SORT_PAY, SORT_PROMOTION, SORT_TRAFFIC and
     * SORT_FUTURE.
     */
    private void showSortByFeature(ViewGroup llSort) {
        // 默认
        TextView tvNearest = createTextView(getActivity(), "离我最近", SortType.SORT_DIS, sortFilterListener);
        if (sortSelected == null) {
            tvNearest.setSelected(true);
            sortSelected = tvNearest;
        }
        llSort.addView(tvNearest);

        llSort.addView(createDivider(getActivity()));
        llSort.addView(createTextView(getActivity(), "综合评分最高", SortType.SORT_SCORE, sortFilterListener));

        llSort.addView(createDivider(getActivity()));
        llSort.addView(createTextView(getActivity(), "薪酬福利最好", SortType.SORT_PAY, sortFilterListener));

        llSort.addView(createDivider(getActivity()));
        llSort.addView(createTextView(getActivity(), "升值空间最大", SortType.SORT_PROMOTION, sortFilterListener));

        llSort.addView(createDivider(getActivity()));
        llSort.addView(createTextView(getActivity(), "交通出行便利", SortType.SORT_TRAFFIC, sortFilterListener));

        llSort.addView(createDivider(getActivity()));
        llSort.addView(createTextView(getActivity(), "公司前景最好", SortType.SORT_FUTURE, sortFilterListener));

        // 设置选中状态
        for (int i = 0; i < llSort.getChildCount(); i++) {
            View child = llSort.getChildAt(i);
            if (child.getTag() != null && child.getTag().equals(sortSelected.getTag())) {
                child.setSelected(true);
            }
        }
    }

    /**
     * Draws a full-width line whose height is app_line_height, using LinearLayout.LayoutParams
     * (imported as LayoutParams). Its tag stays null, which the selection loops rely on to skip
     * it.
     */
    public static View createDivider(Context context) {
        View view = new View(context);
        view.setBackgroundColor(0xFFD1D1D1);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.app_line_height));
        view.setLayoutParams(param);
        return view;
    }

    /**
     * Each option carries two tags. The plain tag holds the filter value that the listeners cast
     * to Integer, and R.id.arg1 holds the label they copy into the top button. The text color
     * comes from a color state list so it can follow the selected state.
     */
    public static TextView createTextView(Context context, String text, Object tag, OnClickListener clickListener) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTag(tag);
        tv.setTag(R.id.arg1, text);
        tv.setTextColor(context.getResources().getColorStateList(R.color.sel_color_filter));
        tv.setOnClickListener(clickListener);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.app_interval);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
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
     * Without a known location, lat and lon stay at -10000 and the distance sort is replaced by
     * SORT_PAY. The stored sortType keeps that change for later loads too.
     */
    private void load(String maxId) {
        double lat = -10000;
        double lon = -10000;
        if (PeopleApplication.LATEST_LOC != null) {
            lat = PeopleApplication.LATEST_LOC.lat;
            lon = PeopleApplication.LATEST_LOC.lon;
        } else {
            if (sortType == SortType.SORT_DIS) {// 城市全部公司没有郡最近
                sortType = SortType.SORT_PAY;
            }
        }

        // Holder.getCorrespondStar reads this tag to choose which rating to draw. It is written
        // before the request, so rows bound after this point follow the new sort.
        favorPopup.getContentView().setTag(Integer.valueOf(sortType));
        // Results go to the base class's onLoadSucessfully and errors to its onLoadFailed.
        ZHApis.getAAApi().queryCompany(PrefUtil.Instance().getCity(), lat, lon, sortType, disType, categoryType, maxId, new TaskCallback<ZHPageData<String, Company>, Failture, Object>() {

            @Override
            public void onSuccess(ZHPageData<String, Company> content) {
                onLoadSucessfully(content);
            }

            @Override
            public void onFailure(Failture failture) {
                onLoadFailed(failture);
            }
        });
        MLog.d(FragCompanyList.class.getSimpleName(), PrefUtil.Instance().getSubCategories().toString());
    }

    @Override
    protected BaseListAdapter<Company> adapterToDisplay(AbsListView view) {
        // The adapter is built without favorPopup; it receives one only through initFilter's
        // setFavorPopup call.
        return new CompanyAdapter(handler, view);
    }

    @Override
    protected int layoutResource() {
        return R.layout.list_company;
    }

    @Override
    protected String getPageName() {
        return "companylist";
    }

    @Override
    public void onStop() {
        // Closes both popups when the fragment stops so neither stays shown; dismissing also
        // clears the selected top button.
        sortPopup.dismiss();
        favorPopup.dismiss();
        super.onStop();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the detail screen triggers a pull-down refresh. The refresh is posted 100 ms
        // later rather than run inside this callback.
        if (requestCode == FragWellSelectedComDetail.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            MLog.d("kangle", "onActivityResult in: " + FragWellSelectedCompanyList.class.getSimpleName());
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    pullProxy.pullDownToRefresh();
                }
            }, 100);
        }
    }
    
    /**
     * Binds Company rows through Holder. Each getView hands favorPopup to the row's Holder, so
     * reused rows also get a popup that was set after they were created.
     */
    static class CompanyAdapter extends BaseListAdapter<Company> {
        private PopupWindow favorPopup;

        public CompanyAdapter(Handler handler, AbsListView listView) {
            super(handler, listView);
        }

        public void setFavorPopup(PopupWindow favorPopup) {
            MLog.d("kangle", "setFavorPopup: " + favorPopup);
            this.favorPopup = favorPopup;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no view to reuse. The Holder is stored in the
            // view's tag and read back on every call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_company, null);
                Holder holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            Holder holder = (Holder) convertView.getTag();
            holder.setFavorPopup(favorPopup);
            Company item = getItem(position);
            holder.fill(item);
            return convertView;
        }

        @Override
        protected void recycleView(View view) {
            Object obj = view.getTag();
            if (obj instanceof Holder) {
                ((Holder) obj).recycle();
            }
        }
    }

    /**
     * There is one Holder per row view. It also handles clicks on the whole row and on the like
     * count, telling them apart by view id in onClick.
     */
    static class Holder implements OnClickListener {
        TextView name, desc, dis, tvScore, tvCommentCount, favor;
        ImageView iv, hotHiring;
        Company company;
        ViewGroup stars;
        PopupWindow favorPopup;

        Holder(View view) {
            iv = (ImageView) view.findViewById(R.id.iv_com_avatar);
            hotHiring = (ImageView) view.findViewById(R.id.hot_hiring);
            name = (TextView) view.findViewById(R.id.tv_com_name);
            desc = (TextView) view.findViewById(R.id.tv_com_desc);
            dis = (TextView) view.findViewById(R.id.tv_com_dis);
            tvScore = (TextView) view.findViewById(R.id.tv_com_score);
            tvCommentCount = (TextView) view.findViewById(R.id.tv_com_comment_count);
            stars = (ViewGroup) view.findViewById(R.id.item_company_score_anchor);
            favor = (TextView) view.findViewById(R.id.tv_com_favor);
            view.setOnClickListener(this);
            favor.setOnClickListener(this);
        }

        public void setFavorPopup(PopupWindow favorPopup) {
            this.favorPopup = favorPopup;
        }

        /**
         * After recycle, company stays null until the next fill.
         */
        public void recycle() {
            iv.setImageBitmap(null);
            company = null;
        }

        /**
         * hotHiring shows only when inneed is exactly "1" (null hides it). The name falls back to
         * comname when name is null or empty, and the category line is hidden when it is empty.
         */
        void fill(Company com) {
            company = com;
            // The avatar is set as the image view's tag before loadImage, which receives only the
            // view and the placeholder drawable.
            iv.setTag(com.avatar);
            ImageLoader.loadImage(iv, R.drawable.icon);
            hotHiring.setVisibility("1".equals(com.inneed) ? View.VISIBLE : View.GONE);
            name.setText(StringUtil.isNullOrEmpty(com.name) ? com.comname : com.name);
            String category = com.getCategory();
            if (StringUtil.isNullOrEmpty(category)) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setVisibility(View.VISIBLE);
                desc.setText(category);
            }
            favor.setText(String.valueOf(com.zan));
            favor.setSelected(com.is_zan == 1);
            // The rating shown depends on the sort type in favorPopup's tag. For example, with
            // SORT_PAY a company whose star_3 is 6.6 shows "6.6分" with three full stars, one half
            // star and one empty star.
            float displayStar = getCorrespondStar(com, favorPopup == null ? null : favorPopup.getContentView().getTag());
            fillStar(displayStar, stars);
            tvScore.setText(String.format("%.1f分", displayStar));
            tvCommentCount.setText(String.format("(%d人)", com.comment_count));
            // The distance text needs a known location; without one it is cleared so a reused row
            // shows no stale value.
            if (PeopleApplication.LATEST_LOC != null) {
                double lat = PeopleApplication.LATEST_LOC.lat;
                double lon = PeopleApplication.LATEST_LOC.lon;
                dis.setText(com.getDis(lat, lon));
            } else {
                dis.setText(null);
            }
        }

        /**
         * SORT_PAY, SORT_PROMOTION, SORT_TRAFFIC and SORT_FUTURE pick star_3 through star_6. Every
         * other value, including SORT_DIS, SORT_SCORE and a missing or non-Integer tag, falls back
         * to star.
         */
        private float getCorrespondStar(Company com, Object tag) {
            float ret = com.star;
            int sortType = SortType.SORT_DIS;
            if (tag instanceof Integer) {
                sortType = (Integer) tag;
            }
            switch (sortType) {
            case SortType.SORT_PAY:// 薪酬福利最好
                ret = com.star_3;
                break;
            case SortType.SORT_PROMOTION:// 升值空间最大
                ret = com.star_4;
                break;
            case SortType.SORT_TRAFFIC:// 交通出行便利
                ret = com.star_5;
                break;
            case SortType.SORT_FUTURE:// 公司前景最好
                ret = com.star_6;
                break;
            default:
                break;
            }

            return ret;
        }

        /**
         * Always draws five images. The rating is rounded half up to a whole number; every two
         * points make a full star and an odd remainder adds one half star. For example, 7.5 rounds
         * to 8 for four full stars and one empty, and 7.4 rounds to 7 for three full, one half and
         * one empty. A value of 10 or more fills all five.
         */
        private void fillStar(float star, ViewGroup viewGroup) {
            Context context = viewGroup.getContext();
            int intValue = new BigDecimal(star).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            int fullStarCount = intValue / 2;
            boolean hasHalf = intValue % 2 == 1;
            // Old stars are removed first because the same container is refilled each time a row
            // view is rebound.
            viewGroup.removeAllViews();
            for (int i = 0; i < 5; i++) {
                ImageView iv = new ImageView(context);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, DensityUtil.dip2px(context, 1), 0);
                if (i < fullStarCount) {
                    iv.setImageResource(R.drawable.star_small_full);
                } else if (hasHalf) {
                    iv.setImageResource(R.drawable.star_small_half);
                    hasHalf = false;
                } else {
                    iv.setImageResource(R.drawable.star_small_void);
                }
                viewGroup.addView(iv, lp);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_com_favor:
                if (favorPopup != null) {
                    TextView favor_popup_to_favor = (TextView) favorPopup.getContentView().findViewById(R.id.favor_popup_to_favor);
                    favor_popup_to_favor.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Without a login the like state is left unchanged and the login
                            // screen opens. The popup closes in both cases.
                            if (PrefUtil.Instance().hadLogin()) {
                                // The count and state are changed locally before the request is
                                // sent; onFailure changes them back.
                                if (favor.isSelected()) {
                                    company.is_zan = 0;
                                    company.zan--;
                                    favor.setSelected(false);
                                } else {
                                    company.is_zan = 1;
                                    company.zan++;
                                }
                                // For example, with is_zan 0 and zan 5 a tap leaves is_zan 1, zan
                                // 6 and a selected button; tapping again goes back to 0 and 5.
                                favor.setSelected(company.is_zan == 1);
                                sendFavor(company.id);
                                favor.setText(String.valueOf(company.zan));
                            } else {
                                // 未登录
                                LoginActivity.invoke(v.getContext());
                            }

                            favorPopup.dismiss();
                        }

                        private void sendFavor(long id) {
                            // The location is sent as 0, 0 when none is known, unlike load, which
                            // uses -10000.
                            double lat = 0;
                            double lon = 0;
                            if (PeopleApplication.LATEST_LOC != null) {
                                lat = PeopleApplication.LATEST_LOC.lat;
                                lon = PeopleApplication.LATEST_LOC.lon;
                            }
                            // The row's company when the request is sent; the row may show another
                            // one (or none) by the time the reply comes.
                            final Company sent = company;
                            ZHApis.getAAApi().doFavor(lat, lon, id, new TaskCallback<Company, Failture, Object>() {
                                
                                @Override
                                public void onSuccess(Company content) {
                                    // On success only the like list and the text info are copied
                                    // from the reply; the count and state set before the request
                                    // are kept.
                                    sent.zanInfoList = content.zanInfoList;
                                    sent.textInfo = content.textInfo;
                                    MLog.d("kangle", String.valueOf(content));
                                }
                                
                                @Override
                                public void onFailure(Failture failture) {
                                    // Flips is_zan back first, then moves zan by the sign of the
                                    // new value. For example, is_zan 1 and zan 6 become 0 and 5,
                                    // undoing the local change.
                                    sent.is_zan = sent.is_zan == 1 ? 0 : 1;
                                    sent.zan += sent.is_zan == 1 ? 1 : -1;
                                    // The views are changed only when this holder still shows the
                                    // same object; otherwise only the object is changed back.
                                    if (company == sent) {
                                        favor.setSelected(sent.is_zan == 1);
                                        favor.setText(String.valueOf(sent.zan));
                                    }
                                }
                            });
                        }
                    });
                    favor_popup_to_favor.setText(company.is_zan == 1 ? "取消赞" : "值得点个赞！");
                    // Gravity.BOTTOM with zero offsets places the popup at the bottom of the
                    // window that holds v.
                    favorPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;

            default:
                // The row's context must be an Activity, since it is cast before the detail screen
                // is opened with this company and -1.
                FragWellSelectedComDetail.invoke((Activity) (iv.getContext()), company, -1);
                break;
            }
        }
    }
}
