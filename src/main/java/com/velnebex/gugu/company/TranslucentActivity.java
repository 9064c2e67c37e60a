/*
 * Shows a full-screen translucent black panel with a bold title, a bold summary and a grey detail
 * text. The views are built in code, and the integer "type" extra of the launching intent picks
 * the text. onCreate builds every view before calling initView, so the text views exist when
 * initView fills them. A tap anywhere on the panel or the back key closes it, and each close goes
 * through the overridden finish so the fade-out animation is applied.
 */
package com.velnebex.gugu.company;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnebex.gugu.R;
import com.dratera.lib.util.DensityUtil;

public class TranslucentActivity extends Activity
{
	private LinearLayout linearLayout;
	private TextView tvTitle;
	private TextView tvSummary;
	private TextView tvDetail;
	int padding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		linearLayout = new LinearLayout(this);
		linearLayout.setBackgroundColor(Color.parseColor("#CC000000"));
		// The 20 dp padding is converted to pixels once and reused; the title gets twice this on
		// top, 40 dp, which pushes it down from the panel edge.
		padding = DensityUtil.dip2px(20);
		linearLayout.setPadding(padding, padding, padding, padding);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		tvTitle = new TextView(this);
		tvTitle.setGravity(Gravity.CENTER);
		TextPaint tp1 = tvTitle.getPaint();
		tp1.setFakeBoldText(true); // 设定加粗
		tvTitle.setPadding(0, padding * 2, 0, padding);
		tvTitle.setTextSize(20.0f); // 设定字体大小
		tvTitle.setTextColor(Color.WHITE); // 设定字体颜色

		tvSummary = new TextView(this);
		tvSummary.setGravity(Gravity.LEFT);
		TextPaint tp2 = tvSummary.getPaint();
		tp2.setFakeBoldText(true); // 设定加粗
		tvSummary.setPadding(0, padding, 0, padding);
		tvSummary.setTextSize(20.0f); // 设定字体大小
		tvSummary.setTextColor(Color.WHITE); // 设定字体颜色
		
		tvDetail = new TextView(this);
		tvDetail.setGravity(Gravity.LEFT);
		tvDetail.setTextSize(14.0f); // 设定字体大小
		tvDetail.setTextColor(Color.parseColor("#B7B7B7")); // 设定字体颜色
		

		
		// Children stack top to bottom in the order they are added: title, summary, detail.
		linearLayout.addView(tvTitle);
		linearLayout.addView(tvSummary);
		linearLayout.addView(tvDetail);
		
		// 监听单击事件
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(linearLayout);
		// Must run after the views exist. A type of 0, which is also the default when the extra is
		// absent, closes the panel at once, and any value other than 1 or 2 leaves all three texts
		// empty.
		initView();
	}
	
	public void initView()
	{
		Intent intent = getIntent();
		int type = intent.getIntExtra("type", 0);
		switch (type)
		{
		case 0:
			finish();
			break;
		case 1:
			tvTitle.setText("评分规则");
			tvSummary.setText("按照公司现有的薪酬福利计算出分数，福利越多，分数越高哦。");
			tvDetail.setText("详细规则？看下面！\n\n满分10分，把不同福利的分数加在一起，计算出总分。\n\n第一档：五险、住房公积金、股票期权、带薪年假、年终奖各占1分。\n\n第二档：住房补助、绩效奖励、技能培训、公费旅游、免费班车、加班费各占0.5分。\n\n第三档：餐补、通讯补助、节日奖励、交通补助、定期体检各占0.3分。\n\n第四档：素质拓展、帅哥多、妹子美、零食水果、生日会各占0.1分。");
			break;
		case 2:
			tvTitle.setText("评分规则");
			tvSummary.setText("按照地铁站、公交站与公司的距离计算出分数，距离越近，得分越高哦。");
			tvDetail.setText("详细规则？看下面！\n\n总分是根据公司距附近地铁站和公交站距离按权重计算得到的。\n\n总分=基准分±加权分\n\n基准分为5分\n\n加权分=(1000米-地铁站距离)*0.35%+(1000米-公交站距离)*0.15%");
			break;
		}
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	     // Back is routed to the overridden finish so it fades out the same way a tap does.
	     if (keyCode ==KeyEvent.KEYCODE_BACK)
	     {  
	    	 finish();
	    	 return false;
	     }
	        return super.onKeyDown(keyCode, event);   
	} 

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the closing transition is replaced: no animation for the
		// screen underneath and act_fade_out for this one.
		this.overridePendingTransition(0, R.anim.act_fade_out);
	}


}
