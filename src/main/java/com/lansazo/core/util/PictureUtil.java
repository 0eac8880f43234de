package com.lansazo.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures for upload: scaled JPEG copies in the common image folder, a thumbnail and a big one
 * under the same name, the big one with the "big_" prefix.
 */
public class PictureUtil {
	private static final int THUMB_SIZE = 200;
	private static final int BIG_SIZE = 1024;
	private static final int SHOW_SIZE = 480;
	
	/**
	 * A scaled copy of the picked picture; null when it cannot be read or written.
	 */
	public static File copyNewCommonImgFile(String srcPath) {
		try {
			return save(decode(srcPath, BIG_SIZE), LocalDataUtil.getCommonImgFile(null));
		} catch (IOException e) {
			Log.e("PictureUtil", "copy " + srcPath, e);
			return null;
		}
	}
	
	public static Bitmap getShowImage(String path) {
		return decode(path, SHOW_SIZE);
	}
	
	/**
	 * [0] the thumbnail, [1] the big picture.
	 */
	public static File[] getCommonImgFileArr(String srcPath) throws IOException {
		String name = ZrUtil.getUUId() + ".jpg";
		File thumb = save(decode(srcPath, THUMB_SIZE), LocalDataUtil.getCommonImgFile(name, false));
		File big = save(decode(srcPath, BIG_SIZE), LocalDataUtil.getCommonImgFile(name, true));
		return new File[] { thumb, big };
	}
	
	/**
	 * The head photo's pair, [0] the thumbnail, [1] the big picture; null entries when the crop
	 * cannot be read.
	 */
	public static File[] getHeaderImgFileArr(String cropPath) {
		try {
			return getCommonImgFileArr(cropPath);
		} catch (IOException e) {
			Log.e("PictureUtil", "header " + cropPath, e);
			return new File[2];
		}
	}
	
	public static File buildMapSnapshot(Bitmap snapshot) {
		File file = LocalDataUtil.getCommonImgFile(null);
		try {
			save(snapshot, file);
		} catch (IOException e) {
			Log.e("PictureUtil", "snapshot", e);
		}
		return file;
	}
	
	/**
	 * The picture scaled down by powers of two until its longer side is at most maxSide.
	 */
	private static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
	
	private static File save(Bitmap bitmap, File file) throws IOException {
		if (bitmap == null || file == null) {
			throw new IOException("no picture to save");
		}
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		out.close();
		return file;
	}
}
