package com.peltebex.wedqq.common.bill.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 路径（文件或目录）是否存在
	 */
	public static boolean IsPathExist(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean exists(String path) {
		return IsPathExist(path);
	}

	public static boolean isFileExists(String path) {
		return path != null && new File(path).isFile();
	}

	/**
	 * 创建目录（含上级目录）
	 */
	public static boolean CreatPath(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		return dir.exists() || dir.mkdirs();
	}

	/**
	 * 目录不存在就创建，返回目录路径
	 */
	public static String getDirPath(String path) {
		CreatPath(path);
		return path;
	}

	/**
	 * 拍照保存目录
	 */
	public static String getCaptureDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 复制文件
	 */
	public static boolean copyFile(String sourcePath, String targetPath) {
		File source = new File(sourcePath);
		if (!source.isFile()) {
			return false;
		}
		File target = new File(targetPath);
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	/**
	 * 删除文件或整个目录
	 */
	public static boolean deletePath(String path) {
		if (path == null) {
			return false;
		}
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		if (!file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		return file.delete();
	}

	/**
	 * 删除目录里的所有文件，保留目录本身
	 */
	public static void deleteAllFileInFolder(String path) {
		if (path == null) {
			return;
		}
		File[] children = new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
	}

	/**
	 * 删除整个目录
	 */
	public static void delFolder(String path) {
		deletePath(path);
	}
}
