/*
 * Creates timestamped image or video files in an "image" folder under the public Pictures
 * directory and turns them into URIs. It also grabs one frame of a video on an AsyncTask, saves it
 * as a JPEG through createOutputFile and hands the file to a callback. Every file created is
 * stored in the static lastFile, so frame extraction replaces it too.
 */
package com.torvenix.pellanix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 媒体文件相关操作
 */

public class MediaFileUtils {

	/**
	 * 文件类型：图片
	 */
	public static final int TYPE_IMAGE = 1;
	/**
	 * 文件类型：视频
	 */
	public static final int TYPE_VIDEO = 2;

	/**
	 * 最近使用的文件
	 */
	public static File lastFile;


	/**
	 * 获取输出文件URI
	 */
	public static Uri getOutputUri(Context ctx, int type){
		File outputFile = createOutputFile(type);
		if (outputFile == null) {
			return null;
		}
		// On API 24 and above a FileProvider content URI is returned; below that a plain file URI.
		if (Build.VERSION.SDK_INT >= 24) {
			String packageName = ctx.getApplicationContext().getPackageName();
			// The authority is the app's package name plus ".provider", and getUriForFile needs a
			// FileProvider configured under that name.
			return FileProvider.getUriForFile(ctx, packageName + ".provider", outputFile);
		}

		return Uri.fromFile(outputFile);
	}

	/**
	 * 创建输出文件
	 */
	public static File createOutputFile(int type) {
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "image");
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			// Returns null when the folder is missing and cannot be made, and getOutputUri then
			// returns null too.
			return null;
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = null;
		if (type == TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		} else if (type == TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
		}else {
			// Types other than TYPE_IMAGE and TYPE_VIDEO give null and leave lastFile as it was.
			return null;
		}
		lastFile = mediaFile;
		return mediaFile;
	}

	/**
	 * 异步获取视频截图文件
	 */
	public static void extractFrameAsync(String filePath, FileCallback listener) {
		FrameExtractTask task = new FrameExtractTask(listener);
		task.execute(filePath);
	}

	/**
	 * 文件结果回调
	 */
	public interface FileCallback {

		/**
		 * 文件准备完成回调
		 *
		 * @param imageFile
		 *            截图文件
		 */
		void onFileReady(File imageFile);
	}

	/**
	 * 截图异步任务
	 */
	public static class FrameExtractTask extends AsyncTask<String, Integer, File> {
		private FileCallback callback;

		public FrameExtractTask(FileCallback callback) {
			this.callback = callback;
		}

		@Override
		protected File doInBackground(String... params) {
			File imageFile = extractFrame(params);
			return imageFile;
		}

		/**
		 * 抽取帧
		 */
		protected File extractFrame(String... params){
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			// 根据文件路径获取缩略图
			String dataPath = params[0];

			// Paths starting with "http" use the overload that takes a header map, empty here; all
			// other paths are opened as local files.
			if (dataPath.startsWith("http")) {
				retriever.setDataSource(dataPath, new HashMap<String, String>());
			} else {
				retriever.setDataSource(dataPath);
			}

			// 获取视频帧
			Bitmap bitmap = retriever.getFrameAtTime();

			// With no frame there is no file, so the callback receives null.
			File file = bitmap == null ? null : createOutputFile(TYPE_IMAGE);
			if (file != null && file.exists()) {
				// A file left at the same timestamped path earlier in that second is deleted
				// before the JPEG is written at quality 90.
				file.delete();
			}
			try {
				if (file != null) {
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// On API 29+ release() declares IOException.
			try {
				retriever.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return file;
		}

		@Override
		protected void onPostExecute(File file) {
			super.onPostExecute(file);
			if (callback != null) {
				// onPostExecute runs on the main thread, so the callback gets the file, or null,
				// there.
				callback.onFileReady(file);
			}
		}
	}
}
