package com.priledor.philstar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a picture into the app's temp folder, where the lists look for it next time, and shows
 * it in an ImageView.
 */
public class ImageDownloader {
	public enum Mode { NO_ASYNC_TASK, CORRECT }

	private Mode mode = Mode.CORRECT;
	File TEMP = new File(Environment.getExternalStorageDirectory()
			+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp");

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * NO_ASYNC_TASK fetches on the calling thread. CORRECT fetches in the background and shows the
	 * picture only if the view, which a list may have recycled meanwhile, still waits for this url.
	 */
	public void download(String url, ImageView imageView, String fileName) {
		if (mode == Mode.NO_ASYNC_TASK) {
			Bitmap bitmap = fetch(url, fileName);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			imageView.setTag(url);
			new BitmapDownloaderTask(imageView, url, fileName).execute();
		}
	}

	Bitmap fetch(String url, String fileName) {
		File file = new File(TEMP, fileName);
		try {
			TEMP.mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.close();
				in.close();
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			file.delete();
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	private class BitmapDownloaderTask extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView imageView;
		private final String url;
		private final String fileName;

		BitmapDownloaderTask(ImageView imageView, String url, String fileName) {
			this.imageView = imageView;
			this.url = url;
			this.fileName = fileName;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return fetch(url, fileName);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
