package com.velnebex.gugu.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratera.lib.frag.FragBase;
import com.dratera.lib.util.StringUtil;

import java.util.List;

/**
 * A web page filling the fragment. It shows the host intent's "frag_web_url", or else its HTML
 * "frag_web_content", and tells the host activity, when that is a WebListener, its title
 * "frag_web_title" and then when a page starts and finishes and what its title is.
 */
public class FragWebview extends FragBase {

	public interface WebListener {
		void onPageStart();

		void onPageFinish();

		void onReceivedTitle(String title);

		void onReceiveShareActions(List<ActionDialog.ActionItem> actions);

		void showShare();
	}

	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				WebListener listener = listener();
				if (listener != null) {
					listener.onPageStart();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				WebListener listener = listener();
				if (listener != null) {
					listener.onPageFinish();
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				WebListener listener = listener();
				if (listener != null) {
					listener.onReceivedTitle(title);
				}
			}
		});

		Intent intent = getActivity().getIntent();
		// The launcher's title shows until the page reports its own.
		if (listener() != null) {
			listener().onReceivedTitle(intent.getStringExtra("frag_web_title"));
		}
		String url = intent.getStringExtra("frag_web_url");
		if (!StringUtil.isNullOrEmpty(url)) {
			webView.loadUrl(url);
		} else {
			webView.loadDataWithBaseURL(null, intent.getStringExtra("frag_web_content"), "text/html", "UTF-8", null);
		}
		return webView;
	}

	/**
	 * The host activity as a WebListener; null once detached or when the host is none.
	 */
	private WebListener listener() {
		return getActivity() instanceof WebListener ? (WebListener) getActivity() : null;
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	/**
	 * Loads the current page again.
	 */
	public void refresh() {
		webView.reload();
	}

	@Override
	protected String getPageName() {
		return "webview";
	}
}
