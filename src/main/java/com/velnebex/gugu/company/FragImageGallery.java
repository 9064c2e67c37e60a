/*
 * Shows a swipeable gallery of images with a page indicator. invoke packs the image URLs and the
 * start index into ImageGalleryParams and passes them to CommonFragActivity. onCreateView reads
 * them back from the fragment arguments, and initPics builds a full-size ViewPager with a
 * PageControl laid over its bottom right corner, kept in step by a page-change listener.
 */
package com.velnebex.gugu.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnebex.gugu.base.CommonFragActivity;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.view.PageControl;

import java.io.Serializable;

public class FragImageGallery extends FragBase {

	/**
	 * Carries the gallery data through CommonFragActivity; onCreateView builds views only when the
	 * argument it finds is of this type.
	 */
	public static class ImageGalleryParams extends CommonFragActivity.CommonFragParams {
		private static final long serialVersionUID = -5697078848060445314L;
		public String[] pics;
		public int index;
	}

	/**
	 * Opens the gallery through CommonFragActivity with a back button. index is the page shown
	 * and marked first.
	 */
	public static void invoke(Context context, String title, String[] pics, int index) {
		ImageGalleryParams param = new ImageGalleryParams();
		param.enableBack = true;
		param.title = title;
		param.clsFrag = FragImageGallery.class;
		param.pics = pics;
		param.index = index;
		CommonFragActivity.invoke(context, param);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stays null when the arguments hold no ImageGalleryParams, so no view is shown.
		View ret = null;

		Serializable serializable = getArguments().getSerializable(
				ImageGalleryParams.class.getSimpleName());
		if (serializable instanceof ImageGalleryParams) {
			ImageGalleryParams params = (ImageGalleryParams) serializable;
			ret = initPics(params.pics, params.index);
		}
		return ret;
	}

	private View initPics(final String[] urls, int index) {
		RelativeLayout rlVP = new RelativeLayout(getActivity());
		final ViewPager vp = new ViewPager(getActivity());
		rlVP.addView(vp, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The adapter gets the URLs, null for its second argument and FIT_CENTER, so each image is
		// scaled to fit the page without cropping.
		FragComDetail.PicPagerAdapter adapter = new FragComDetail.PicPagerAdapter(urls, null,
				ImageView.ScaleType.FIT_CENTER);
		vp.setAdapter(adapter);
		vp.setCurrentItem(index);
		final PageControl pc = new PageControl(getActivity());
		RelativeLayout.LayoutParams paramPc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramPc.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramPc.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlVP.addView(pc, paramPc);
		pc.setPageCount(urls.length);
		// The pager and the indicator both start at index, so the page shown and the marked dot
		// agree before any swipe.
		pc.setCurrentPage(index);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The modulo maps any position back into the indicator's range, e.g. position 7
				// with 5 URLs marks dot 2.
				pc.setCurrentPage(arg0 % urls.length);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		return rlVP;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected String getPageName() {
		return "image_gallery";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
