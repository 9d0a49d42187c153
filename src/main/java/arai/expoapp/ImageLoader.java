/*
 * DisplayImage tags the view with its URL and queues the work on a thread pool that every loader
 * shares. getBitmap reads the cache file, or downloads it first, and the decoded bitmap is posted
 * back to the main thread. The view's tag is the only state that ties a finished load to its view,
 * so the URL asked for last wins.
 */
package arai.expoapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from the expo's server in list rows. Each image is fetched once off the UI
 * thread and kept in a cache folder for its kind ("stall", "speaker", ...), so it is shown again
 * without the network.
 */
public class ImageLoader {

	/**
	 * Static, so at most three downloads run at once across all loaders.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context, String kind) {
		cacheDir = new File(context.getCacheDir(), kind);
		// Creates the kind's folder if it is missing; an existing one is reused.
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		if (url == null || url.length() == 0 || imageView == null) {
			return;
		}
		imageView.setTag(url);
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				// A failed download or a file that cannot be decoded gives null, and the view
				// keeps whatever it showed.
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled row may show another image by now.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private File cacheFile(String url) {
		// The file is named by the URL's hash code, so "a" would be cached as file "97", and the
		// same URL always maps to the same file.
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	private Bitmap getBitmap(String url) {
		File f = cacheFile(url);
		if (!f.exists()) {
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
				con.setConnectTimeout(30000);
				con.setReadTimeout(30000);
				InputStream is = con.getInputStream();
				OutputStream os = new FileOutputStream(f);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) > 0) {
					os.write(buffer, 0, len);
				}
				os.close();
				is.close();
			} catch (Exception e) {
				DelegateApplication.log("Image not loaded: " + url);
				// Removes a partly written file, so the next request downloads again instead of
				// decoding a truncated image.
				f.delete();
				return null;
			}
		}
		return BitmapFactory.decodeFile(f.getAbsolutePath());
	}
}
