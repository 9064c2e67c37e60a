/*
 * Looks up the url in an in-memory LRU first and sets a hit at once. On a miss it hands a job to
 * AsyncBitmapManager that tries the disk cache and then downloads. A downloaded image is saved to
 * disk only if it decodes, and every decoded bitmap goes into memory for the next call.
 */
package com.dratera.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.dratera.lib.bitmap.AsyncBitmapManager;
import com.dratera.lib.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Loads the image whose URL is the ImageView's tag: from memory, else off the main thread from
 * the disk cache or over HTTP. The bitmap is set only if the tag still holds that URL.
 */
public class ImageLoader {

	/**
	 * The limit is an eighth of the heap in bytes, since sizeOf counts bytes. With a 64 MB heap
	 * that is 8388608 bytes, room for about 52 bitmaps of 200x200 at 4 bytes per pixel (160000
	 * bytes each).
	 */
	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/** Shows defaultRes at once, then the image. */
	public static void loadImage(ImageView iv, int defaultRes) {
		iv.setImageResource(defaultRes);
		load(iv);
	}

	/** As loadImage, without a placeholder; the file's own format (PNG alpha) is kept. */
	public static void loadImageWithPNG(ImageView iv) {
		iv.setImageDrawable(null);
		load(iv);
	}

	private static void load(ImageView iv) {
		// The tag must be a String or null; an empty or null tag loads nothing and leaves the
		// placeholder in place.
		final String url = (String) iv.getTag();
		if (StringUtil.isNullOrEmpty(url)) {
			return;
		}
		Bitmap bitmap = MEMORY.get(url);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			return;
		}
		// The application context means the job itself holds no activity context.
		final Context context = iv.getContext().getApplicationContext();
		AsyncBitmapManager.loadBitmap(iv, url, new Callable<Bitmap>() {
			@Override
			public Bitmap call() throws Exception {
				Bitmap bitmap = DiskCache.getBitmapByUrl(context, url);
				if (bitmap == null) {
					byte[] bytes = download(url);
					// Bytes that do not decode give null, which is neither cached nor set.
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					if (bitmap != null) {
						DiskCache.put(context, url, bytes);
					}
				}
				if (bitmap != null) {
					MEMORY.put(url, bitmap);
				}
				return bitmap;
			}
		});
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Ten seconds to connect and twenty per read; past either limit, the call fails with an
		// exception.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
