/*
 * Launches the app under Robolectric with native graphics, pointed at the StubServer, and waits
 * until the home list has rows. It then prints the title, the tab count and the selected tab, and
 * the visible texts of each row on screen. Last, it draws the window into a PNG and destroys the
 * opened activities. It runs only the one method and asserts nothing beyond the waits that
 * TestSupport makes.
 */
package com.velnebex.gugu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as the host, against the stand-in server: opens the manifest's
 * launcher, prints what the screen shows and saves it as target/screen.png. Not a test; the
 * README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		// server() must run before launch(), because it sets the gugu.host property that it ties
		// to the app's host.
		System.out.println("stand-in server: http://" + TestSupport.server().host() + "/");
		Activity home = TestSupport.launch();
		ListView list = (ListView) home.findViewById(com.dratera.lib.R.id.pullRefreshAbsListView);
		// The list fills when the server's answer reaches the main looper, so the rows are read
		// only after await has idled the looper until the adapter holds at least one item; await
		// fails after 15 seconds.
		TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

		System.out.println("title: " + ((TextView) home.findViewById(R.id.title_text)).getText());
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tab_bar);
		System.out.println("tabs: " + tabs.getChildCount() + ", selected: "
				+ indexOfSelected(tabs));
		// getChildCount counts only the rows laid out on screen, not every item in the adapter, so
		// rows past the window are not printed.
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println("row " + i + ": " + texts(list.getChildAt(i)));
		}

		// The decor view's size comes from the layout pass that setup() ran in launch(); native
		// graphics mode is what makes draw() put real pixels into the bitmap.
		View screen = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create folders, so the target folder must already exist or
		// this throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: target/screen.png");
		TestSupport.close();
	}

	/**
	 * Gives the index of the first selected child, or -1 when no tab is selected.
	 */
	private static int indexOfSelected(ViewGroup tabs) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).isSelected()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Walks the views depth first and joins each shown, non-empty text with " | "; a row holding a
	 * visible TextView "A" and a GONE TextView "B" gives "A | ". Only the TextView's own
	 * visibility is checked, and views that are neither text nor group add nothing.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			return v.getVisibility() == View.VISIBLE && t.length() > 0 ? t + " | " : "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}
}
