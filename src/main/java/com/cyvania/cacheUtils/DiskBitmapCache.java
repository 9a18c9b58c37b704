/*
 * Gives Volley's ImageLoader a cache on disk: putBitmap writes each bitmap as a lossless PNG and
 * getBitmap decodes it back, both reaching the same file through getFile, so a file that does not
 * exist simply reads as a miss (null).
 */
package com.cyvania.cacheUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Volley image cache kept as one PNG file per url under cacheDir, so it outlives the process.
 */
public class DiskBitmapCache implements ImageLoader.ImageCache {

	private final File mCacheDir;

	public DiskBitmapCache(File cacheDir) {
		mCacheDir = cacheDir;
	}

	@Override
	public Bitmap getBitmap(String url) {
		File file = getFile(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(getFile(url));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private File getFile(String url) {
		// The name is the key's String.hashCode in hex, so equal keys always map to one file; a
		// negative hash gives eight digits, for example ffffffff.png for a hash of -1.
		return new File(mCacheDir, Integer.toHexString(url.hashCode()) + ".png");
	}
}
