/*
 * Shows a company's pay and benefits: invoke packs a Company into an intent for CommonFragActivity
 * with a title button, and onCreateView reads it back to build the whole layout in code. A bottom
 * panel holds a divider, a row of stars with the score and a description, and a three-column grid
 * of payment items fills the space above it. MyAdapter feeds the grid from the list field, which
 * onCreateView refills from company.payment_info before setting the adapter. fillStar turns the
 * score into five star images, and an empty-state text takes the grid's place when the list has no
 * items.
 */
package com.velnebex.gugu.company;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.gugu.R;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.base.CommonFragActivity.CommonFragParams;
import com.velnebex.gugu.base.CommonFragActivity.TitleBtn;
import com.velnebex.gugu.base.CommonFragActivity.TitleRunnable;
import com.velnebex.gugu.dto.Company;
import com.velnebex.gugu.view.ForcedTextView;
import com.velnebex.gugu.view.SquareLilayout;
import com.dratera.lib.BaseFragmentActivity;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.util.DensityUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FragRemuneration extends FragBase {


    // 跳转到解释页 标志
    public static final int TAG_TO_EXPLANATION = 0;
    /**
     * Intent extra key under which invoke stores the Company and onCreateView reads it back with
     * getSerializableExtra, so both sides depend on this one key.
     */
    private static String INK_DATA = "ink_datas";
    /**
     * Backing data for MyAdapter: getCount and getView read it directly, so it has to be filled
     * before the adapter is set.
     */
    private List<Company.PaymentInfo> list = new ArrayList<Company.PaymentInfo>();
    private Context context;
    private TextView emptyView;
    private TextView tv_frag_company_info;
    Company company;

    /**
     * Does nothing when company is null, so no screen opens. Otherwise the runnable dispatches
     * title-button taps by tagId, and TAG_TO_EXPLANATION starts TranslucentActivity with the extra
     * "type" set to 1.
     */
    public static void invoke(Context context, Company company) {
        if (company != null) {
            CommonFragParams param = new CommonFragParams();
            param.clsFrag = FragRemuneration.class;
            param.enableBack = true;
            param.title = "薪酬福利";
            param.runnable = new TitleRunnable() {
                @Override
                protected void execute(Context context) {
                    switch (tagId) {
                        case TAG_TO_EXPLANATION:
                            Intent intent = new Intent();
                            intent.setClass(context, TranslucentActivity.class);
                            intent.putExtra("type", 1);
                            context.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            };
            param.titleBtns = new ArrayList<TitleBtn>();
            // Registers a title button with an empty label under TAG_TO_EXPLANATION, which is the
            // tag the runnable's switch reacts to.
            param.titleBtns.add(new TitleBtn(TAG_TO_EXPLANATION, ""));
            Intent intent = CommonFragActivity.createIntent(context, param);
            intent.putExtra(INK_DATA, company);
            context.startActivity(intent);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity must have been started through invoke, because company, company.textInfo
        // and company.payment_info are all used below without checks.
        company = (Company) getActivity().getIntent().getSerializableExtra(INK_DATA);
        context = getActivity();
        RelativeLayout root = new RelativeLayout(context);
        root.setBackgroundColor(Color.WHITE);

        GridView gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(DensityUtil.dip2px(5));
        gridView.setVerticalSpacing(DensityUtil.dip2px(5));
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置点击后的颜色为透明
        gridView.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setPadding(0, DensityUtil.dip2px(10), 0, 0);

        LinearLayout llScore = new LinearLayout(context);
        llScore.setOrientation(LinearLayout.HORIZONTAL);
        llScore.setGravity(Gravity.CENTER);

        LinearLayout llStars = new LinearLayout(context);

        TextView tvScore = new TextView(context);
        tvScore.setText(company.payment_socre + "分");
        tvScore.setTextSize(26f);
        tvScore.setTextColor(Color.parseColor("#ff6600"));

        llScore.addView(llStars);
        llScore.addView(tvScore);

        TextView tvDesc = new TextView(context);
        tvDesc.setGravity(Gravity.CENTER);
        tvDesc.setTextSize(18f);
        tvDesc.setTextColor(Color.parseColor("#999999"));
        tvDesc.setText(company.textInfo.payment_text_des);
        tvDesc.setPadding(0, 0, 0, DensityUtil.dip2px(context, 10));

        View view = new View(context);
        // A one-pixel-high full-width line that separates the bottom panel from the grid.
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(Color.parseColor("#9e9e9e"));
        linearLayout.addView(view);
        linearLayout.addView(llScore);
        linearLayout.addView(tvDesc);


        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams gridViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Pins the panel to the bottom of root; the grid is then laid out above it and takes the
        // remaining height.
        linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // The id exists so that the grid's ABOVE rule can refer to the panel; without it getId
        // would return NO_ID and the rule would have no anchor.
        linearLayout.setId(123456);
        gridViewParams.addRule(RelativeLayout.ABOVE, linearLayout.getId());

        root.addView(linearLayout, linearLayoutParams);
        root.addView(gridView, gridViewParams);

        // Called on every onCreateView, so the list is emptied before company.payment_info is
        // added again.
        list.clear();
        list.addAll(company.payment_info);
        emptyView = new TextView(context);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setLineSpacing(0, 1.2f);
        emptyView.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(30);
        emptyView.setPadding(padding, padding, padding, padding);
        emptyView.setTextSize(20);
        emptyView.setText("暂时还没有相关的数据");
        emptyView.setTextColor(getResources().getColor(R.color.txt_dark_gray));
        emptyView.setMovementMethod(LinkMovementMethod.getInstance());
        // getParent() is root only because gridView was added to it above; calling this earlier would
        // return null.
        ViewGroup vg = (ViewGroup) gridView.getParent();
        // Inserts emptyView into root at index 2, after the panel and the grid. setEmptyView then
        // lets the grid show emptyView and hide itself whenever the adapter reports zero items.
        vg.addView(emptyView, 2);
        gridView.setEmptyView(emptyView);
        gridView.setAdapter(new MyAdapter());
        // The stars go into llStars, which already sits before tvScore in llScore, so they appear
        // to the left of the score text.
        fillStar(company.payment_socre, llStars);

        // Only when hosted by a BaseFragmentActivity, a white "说明" text is added as the right
        // title button under TAG_TO_EXPLANATION.
        if (getActivity() instanceof BaseFragmentActivity) {
            BaseFragmentActivity baseFragmentActivity = ((BaseFragmentActivity) getActivity());
            TextView textView = new TextView(baseFragmentActivity);
            textView.setText("说明");
            textView.setTextColor(Color.WHITE);
            baseFragmentActivity.addRightTitleButton(textView, TAG_TO_EXPLANATION);
        }
        return root;
    }

    private void fillStar(float score, ViewGroup container) {
        Context context = container.getContext();
        // The score is rounded half-up to a whole number of half stars. For example, 7.4 rounds to
        // 7, giving 3 full stars, 1 half and 1 empty; 8.5 rounds to 9, giving 4 full and 1 half.
        // At 10 or more, all five stars are full, and a negative score leaves all five empty.
        int starNum = new BigDecimal(score)
                .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        int fullStarNum = starNum / 2;
        // 是否有半个
        boolean hasHalf = starNum % 2 == 1 ? true : false;

        // Clears earlier stars so that repeated calls replace the row instead of appending to it.
        container.removeAllViews();

        for (int i = 0; i < 5; i++) {
            ImageView starView = new ImageView(context);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DensityUtil.dip2px(context, 10), 0);
            starView.setPadding(0, 0, DensityUtil.dip2px(context, 10), 0);
            if (i < fullStarNum) {
                starView.setImageResource(R.drawable.star_large_full);
            } else if (hasHalf) {
                starView.setImageResource(R.drawable.star_large_half);
                hasHalf = false; // 标记已放置过半星
            } else {
                starView.setImageResource(R.drawable.star_large_void);
            }
            container.addView(starView);
        }
    }

    /**
     * getItem and getItemId both return the position rather than the PaymentInfo, and getView
     * reads list itself.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            Company.PaymentInfo paymentInfo = list.get(i);
            int radius = DensityUtil.dip2px(5);
            // A cell is built only when there is no recycled view to reuse. Its ViewHolder is kept
            // in the tag, so recycled cells skip construction and only get rebound below.
            if (convertView == null) {

                convertView = new SquareLilayout(context);
                viewHolder = new ViewHolder();

                ForcedTextView title = new ForcedTextView(context);
                ForcedTextView text = new ForcedTextView(context);

                title.setTextColor(Color.parseColor("#FFFFFF"));
                text.setTextColor(Color.parseColor("#80FFFFFF"));
                title.setGravity(Gravity.CENTER);
                text.setGravity(Gravity.CENTER);
                title.setTextSize(16f);
                // radius is also used as the gap between title and text: padding below the title
                // and above the text.
                title.setPadding(0, 0, 0, radius);
                text.setPadding(0, radius, 0, 0);
                text.setTextSize(14f);
                title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                title.setFocusable(true);
                // Both lines are single-line marquees with a repeat limit of -1, so overflowing
                // text scrolls without end instead of being cut off.
                title.setMarqueeRepeatLimit(-1);
                title.setFocusableInTouchMode(true);
                title.setHorizontallyScrolling(true);
                title.setSingleLine();
                text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                text.setFocusable(true);
                text.setMarqueeRepeatLimit(-1);
                text.setFocusableInTouchMode(true);
                text.setHorizontallyScrolling(true);
                text.setSingleLine();
                ((SquareLilayout) convertView).setOrientation(LinearLayout.VERTICAL);
                ((SquareLilayout) convertView).setGravity(Gravity.CENTER);
                ((SquareLilayout) convertView).addView(title);
                ((SquareLilayout) convertView).addView(text);

                viewHolder.linearLayout = ((SquareLilayout) convertView);
                viewHolder.title = title;
                viewHolder.text = text;
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The background is rebuilt on every bind, including for recycled cells, because its
            // color depends on the position. Colors cycle with i % colors.length; with 24 entries,
            // position 25 uses colors[1].
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
            gradientDrawable.setCornerRadii(radii);
            // 颜色循环使用
            gradientDrawable.setColor(Color.parseColor(colors[i % colors.length]));
            viewHolder.linearLayout.setBackgroundDrawable(gradientDrawable);
            viewHolder.title.setText(paymentInfo.name);
            viewHolder.text.setText(paymentInfo.detail);
            return convertView;
        }
    }

    /**
     * Caches a cell and its two text views so that getView can rebind a recycled cell without
     * searching its children.
     */
    public final class ViewHolder {
        public SquareLilayout linearLayout;
        public TextView title;
        public TextView text;
    }

    /**
     * The same 12 colors are listed twice, so the visible sequence actually repeats every 12
     * positions: for example, positions 0 and 12 both get "#A3D039".
     */
    private String[] colors = {
            "#A3D039",
            "#5B8E91",
            "#8EB193",
            "#8A8CBC",
            "#6495D8",
            "#58B0D8",
            "#66BDAD",
            "#BFC297",
            "#F5D22E",
            "#F78966",
            "#FFC851",
            "#C55E5F",
            "#A3D039",
            "#5B8E91",
            "#8EB193",
            "#8A8CBC",
            "#6495D8",
            "#58B0D8",
            "#66BDAD",
            "#BFC297",
            "#F5D22E",
            "#F78966",
            "#FFC851",
            "#C55E5F",
    };

    @Override
    protected String getPageName() {
        return "frag_company_info";
    }
}
