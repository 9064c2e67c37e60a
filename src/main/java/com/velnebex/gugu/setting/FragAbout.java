/*
 * Shows the static about page. invoke opens it inside CommonFragActivity with a back button and a
 * fixed title, and onCreateView inflates a layout with no further binding. getVersion is a
 * standalone helper that builds a version label from the package manager for callers to display.
 */
package com.velnebex.gugu.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.gugu.R;
import com.velnebex.gugu.base.CommonFragActivity;
import com.dratera.lib.frag.FragBase;

public class FragAbout extends FragBase {

	public static void invoke(Context from) {
		CommonFragActivity.CommonFragParams params = new CommonFragActivity.CommonFragParams();
		params.enableBack = true;
		params.title = "关于";
		params.clsFrag = FragAbout.class;
		CommonFragActivity.invoke(from, params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout attributes on the root element are not
		// applied from a container.
		return inflater.inflate(R.layout.setting_about, null);
	}

	/**
	 * Returns "v " followed by the installed versionName; if the package lookup throws, the trace
	 * is printed and the version_unknown string resource is returned instead.
	 */
	public static String getVersion(Context context) {
		PackageInfo pi = null;
		String versionName = "";
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = "v " + pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = context.getString(R.string.version_unknown);
		}

		return versionName;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	protected String getPageName() {
		return "about";
	}
}
