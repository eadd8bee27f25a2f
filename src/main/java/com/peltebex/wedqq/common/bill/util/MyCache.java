package com.peltebex.wedqq.common.bill.util;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存：每个 key 一个文件，放在 cacheDir/缓存名/ 下。
 * 存的是 Base64 字符串，getBytes 取出时解码成字节
 */
public class MyCache {

	private final File dir;

	public MyCache(Context context, String cacheName) {
		dir = new File(context.getCacheDir(), cacheName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	private File fileOf(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileOf(key));
			out.write(value.getBytes("UTF-8"));
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getAsString(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			while (off < data.length) {
				int read = in.read(data, off, data.length - off);
				if (read < 0) {
					break;
				}
				off += read;
			}
			return new String(data, 0, off, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 取出缓存并解码；没有时返回 null
	 */
	public byte[] getBytes(String key) {
		String value = getAsString(key);
		if (value == null) {
			return null;
		}
		return Base64.decode(value, Base64.DEFAULT);
	}
}
