/*
 * Static entry points that hand out the two shared API singletons and set the default Context.
 */
package com.velnebex.gugu.api;

import android.content.Context;

public class ZHApis {

	public static ZHApiAA getAAApi() {
		return ZHApiAA.Instance();
	}
	public static ZHHttpLoadAPI getHttpLoadAPI(){
		return ZHHttpLoadAPI.Instance();
	}

	public static void setApiDefaultContext(Context defaultContext) {
		ZHApiAA.Instance().setContext(defaultContext);
	}
}
