package com.peltebex.wedqq.common.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 全景页用的文件工具：把 assets 里的全景资源拷到应用数据目录下，下载图片字节，
 * 字节与 Base64 字符串互转，写文件，清 WebView 缓存
 */
public class FileUtil {

	private final Context context;

	public FileUtil(Context context) {
		this.context = context;
	}

	private String dataDir() {
		return context.getApplicationInfo().dataDir + "/";
	}

	/**
	 * 把 assets 下的文件或目录（递归）拷到应用数据目录下的同名路径
	 */
	public void copyFileOrDir(String path) {
		AssetManager assetManager = context.getAssets();
		try {
			String[] assets = assetManager.list(path);
			if (assets == null || assets.length == 0) {
				copyFile(path);
			} else {
				createDir(dataDir() + path);
				for (String asset : assets) {
					copyFileOrDir(path + "/" + asset);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void copyFile(String filename) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(filename);
			out = new FileOutputStream(dataDir() + filename);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * 下载地址上的内容，失败时返回 null
	 */
	public byte[] getBytes(String url) {
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 字节转成 Base64 字符串，用来放进缓存
	 */
	public String encodeBytes(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	public void createDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 把字节写进文件；字节为 null 时不写
	 */
	public void byteToFile(byte[] bytes, String path) {
		if (bytes == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(bytes);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * 删掉 WebView 的缓存目录
	 */
	public void clearWebViewCache() {
		deleteFile(new File(dataDir() + "app_webview"));
		deleteFile(context.getCacheDir());
	}

	private void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
