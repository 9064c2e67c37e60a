package com.velnebex.gugu.webview;

/**
 * The share actions a web page offers. The page's host only needs to know that some arrived (see
 * FragWebview.WebListener.onReceiveShareActions); nothing shows them yet.
 */
public class ActionDialog {

	/**
	 * One share action. Nothing reads its contents yet, so it has none.
	 */
	public static class ActionItem {
	}
}
