/*
 * Lets the user rate a company in four categories and post a written comment on it, then hands the
 * server's updated company back to the screen that opened this page. invoke packs the Company into
 * the intent of a CommonFragActivity started for result, and onCreateView reads it back and builds
 * the page. The score header and its four rating rows come from FragComDetail.fillStar. One shared
 * seek-bar listener snaps each drag to a whole star and writes it into the same Company object
 * through ScoreInfo. The send button posts the text, the anonymous flag and company.getStars() in
 * one request, and on success sets the result and finishes the activity.
 */
package com.velnebex.gugu.company;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnebex.gugu.R;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.dto.Company;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.util.MLog;

import java.math.BigDecimal;

/**
 * 评论公司
 */
public class FragComment extends FragBase {
	/**
	 * Result-intent key under which the Company returned by the comment request is put on success.
	 */
	public static final String UPDATED_COMPANY_INFO="UPDATED_COMPANY_INFO";
	/**
	 * Text of the last send attempt, used to drop repeated taps; it is cleared again when the
	 * request fails.
	 */
	private String previousContent;
    private static String INK_DATA = "ink_datas";
    /**
     * Request code of the startActivityForResult call in invoke; the caller matches it in
     * onActivityResult to pick up UPDATED_COMPANY_INFO.
     */
    public static int REQUEST_CODE=1987;
    Company company;
    EditText et;
    LinearLayout llAnony;
    /**
     * Does nothing when company is null. The company travels in the intent as a Serializable extra
     * under INK_DATA, and the page title is the company name.
     */
    public static void invoke(Activity context, Company company) {
        if (company != null) {
            CommonFragActivity.CommonFragParams param = new CommonFragActivity.CommonFragParams();
            param.clsFrag = FragComment.class;
            param.enableBack = true;
            param.title = company.name;
            Intent intent = CommonFragActivity.createIntent(context, param);
            intent.putExtra(INK_DATA, company);
            context.startActivityForResult(intent,REQUEST_CODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the company back from the hosting activity's intent; the code below dereferences
        // it with no null check, so this page has to be opened through invoke with a non-null
        // company.
        company = (Company) getActivity().getIntent().getSerializableExtra(INK_DATA);

        ScrollView sv = new ScrollView(getActivity());
        sv.setBackgroundColor(0xFFF2F2F2);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sv.setLayoutParams(param);
        LinearLayout llRoot = (LinearLayout) inflater.inflate(R.layout.company_comment, null);
        sv.addView(llRoot);
        View company_detail_header_score = View.inflate(getActivity(), R.layout.company_detail_header_score, null);

        // Example: star 4.5 and comment_count 12 give "总评：4.5分 (12人)".
        String starStr=String.format("%.1f分", company.star);
		String commentCountStr=String.format("(%d人)", company.comment_count);
		final String wholeStr="总评："+starStr+" "+commentCountStr;
		SpannableString ss=new SpannableString(wholeStr);
		// Both spans run to the end of the string: the orange one from the score onward and the
		// grey one from the count onward, so the count lies under both.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa500")), wholeStr.indexOf(starStr), wholeStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), wholeStr.indexOf(commentCountStr), wholeStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvScore=(TextView) company_detail_header_score.findViewById(R.id.company_score_in_general);
        tvScore.setText(ss);

        ViewGroup company_score_layout = (ViewGroup) company_detail_header_score.findViewById(R.id.company_score_layout);
        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MLog.d("dev_user", "onProgressChanged: " + progress);

                // Only drags by the user are handled; the setProgress call below reports fromUser
                // as false, so it does not re-enter this branch.
                if (fromUser) {
                    Object tag = seekBar.getTag();
                    if (tag instanceof ScoreInfo) {
                        // Snaps progress to a whole star, rounding halves up: progress 37 gives
                        // 3.7, which rounds to 4, and the bar is moved to 40; progress 34 gives 3
                        // and a bar at 30.
                        BigDecimal bigDecimal=new BigDecimal(progress/10.0f);
                        bigDecimal= bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
                        int starInt=bigDecimal.intValue();
                        seekBar.setProgress(starInt*10);

                        adjustScore((ScoreInfo) tag, starInt, this);

                    }
                }


            }


            // Writes the new score into the company and redraws that category's row with fillStar
            // only when the stored value changed; changed can only be true when the header tag is
            // an Integer, so the cast holds.
            private void adjustScore(ScoreInfo scoreInfo, float currentScore, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
                boolean changed = scoreInfo.adjustCompanyScore(currentScore);

                if (changed) {
                    FragComDetail.fillStar(getActivity(), currentScore, null, (Integer) scoreInfo.company_detail_header_score.getTag(), onSeekBarChangeListener, scoreInfo.company_detail_header_score, scoreInfo.company);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        };
        // The Integer keys 3, 4, 6 and 5 match the star_3 to star_6 fields that
        // ScoreInfo.adjustCompanyScore updates; the rows appear in the order of these calls.
        company_score_layout.addView(FragComDetail.fillStar(getActivity(), company.star_3, "薪酬福利", 3, onSeekBarChangeListener, null, company));
        company_score_layout.addView(FragComDetail.fillStar(getActivity(), company.star_4, "上升空间", 4, onSeekBarChangeListener, null, company));
        company_score_layout.addView(FragComDetail.fillStar(getActivity(), company.star_6, "公司前景", 6, onSeekBarChangeListener, null, company));
        company_score_layout.addView(FragComDetail.fillStar(getActivity(), company.star_5, "交通出行", 5, onSeekBarChangeListener, null, company));

        LinearLayout.LayoutParams paramName = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Index 0 puts the score header above the layout's own children.
        llRoot.addView(company_detail_header_score, 0, paramName);

        et = (EditText) llRoot.findViewById(R.id.et_com_comment);
        llAnony = (LinearLayout) llRoot.findViewById(R.id.ll_anonymos);
        llAnony.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row's selected state is the anonymous flag; it is read only when the comment
                // is sent.
                v.setSelected(!v.isSelected());
            }
        });
        View send = llRoot.findViewById(R.id.tv_comment_send);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	String content=et.getText().toString();
            	//防止重复提交
            	if(previousContent!=null&&previousContent.equals(content)){
            		// A tap with the same text as the previous attempt stops here, even if the
            		// ratings changed since; a first attempt is always sent, empty text included.
            		return;
            	}
            	// Recorded before the request starts, so taps made while it is in flight are
            	// dropped too.
            	previousContent=content;
            	boolean isAnony=llAnony.isSelected();

                // The stars sent are the values the seek bars wrote into this same Company object.
                float[] stars = company.getStars();
            	ZHApis.getAAApi().commentCompany(company.id, content, isAnony, stars, new TaskCallback<Company, Failture, Object>() {
					@Override
					public void onSuccess(Company content) {
						//***公司页面评论之后返回更新主页面的数据***
						if(isAdded()){
							// The isAdded check skips a fragment already detached when the reply
							// comes; otherwise the returned Company goes back to the caller under
							// UPDATED_COMPANY_INFO and the activity closes.
							Toast.makeText(getActivity(), "发布成功", Toast.LENGTH_LONG).show();
							Intent resultIntent=new Intent();
							resultIntent.putExtra(UPDATED_COMPANY_INFO, content);
							getActivity().setResult(Activity.RESULT_OK, resultIntent);
							getActivity().finish();
						}
					}

					@Override
					public void onFailure(Failture failture) {
						// Not posted, so the same text can be sent again.
						previousContent = null;
						if(isAdded()){
							Toast.makeText(getActivity(), "网络状况不好", Toast.LENGTH_LONG).show();
						}
					}
				});
            }
        });



        return sv;

    }

    @Override
    protected String getPageName() {
        return "comment_detail";
    }

    /**
     * Ties a rating row's header view to the company it edits; the header's Integer tag names the
     * category whose star field receives a score.
     */
    public static class ScoreInfo {
        public Company company;
        public View company_detail_header_score;

        /**
         * @return 是否发生更改
         */
        public boolean adjustCompanyScore(float currentScore) {
            boolean ret = false;

            // An Integer tag outside 3 to 6, a tag that is not an Integer, or a score equal to the
            // stored one changes nothing and returns false. Example: tag 4 with star_4 at 3.0 and
            // score 4 sets star_4 to 4 and returns true.
            if (company_detail_header_score.getTag() instanceof Integer) {
                switch ((Integer) company_detail_header_score.getTag()) {
                    case 3: // 薪酬福利
                        if (company.star_3 != currentScore) {
                            company.star_3 = currentScore;
                            MLog.d("dev_user", "company.star_3: " + company.star_3);
                            ret = true;
                        }
                        break;
                    case 4: // 上升空间
                        if (company.star_4 != currentScore) {
                            company.star_4 = currentScore;
                            MLog.d("dev_user", "company.star_4: " + company.star_4);
                            ret = true;
                        }
                        break;
                    case 5:
                        if (company.star_5 != currentScore) {
                            company.star_5 = currentScore;
                            MLog.d("dev_user", "company.star_5: " + company.star_5);
                            ret = true;
                        }
                        break;
                    case 6:
                        if (company.star_6 != currentScore) {
                            company.star_6 = currentScore;
                            MLog.d("dev_user", "company.star_6: " + company.star_6);
                            ret = true;
                        }
                        break;
                }
            }

            return ret;
        }
    }
}
