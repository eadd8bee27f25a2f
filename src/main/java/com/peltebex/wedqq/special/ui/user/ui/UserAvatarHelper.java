package com.peltebex.wedqq.special.ui.user.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.common.MyImageLoader;

import java.io.File;

import app.core.UserInfoStore;

/**
 * 用户头像：当前登录用户的 id、头像地址，本地缓存的自己的头像，显示头像。
 * 自己的头像有本地缓存时显示本地的，否则显示网络地址。
 */
public class UserAvatarHelper {

	private static final String AVATAR_DIR = "avatar";

	private static UserBean user(Context context) {
		return UserInfoStore.getUserInfo(context);
	}

	/** 当前登录用户的 id，未登录时为空串 */
	public static String getLoginUid(Context context) {
		UserBean user = user(context);
		return user == null || user.id == null ? "" : user.id;
	}

	public static String getUserId(Context context) {
		return getLoginUid(context);
	}

	public static String getToken(Context context) {
		return getLoginUid(context);
	}

	public static String getUserKey(Context context) {
		return getLoginUid(context);
	}

	public static String getUserHash(Context context) {
		return getLoginUid(context);
	}

	/** 当前登录用户的头像地址 */
	public static String getAvatar(Context context) {
		UserBean user = user(context);
		return user == null || user.avatar_url == null ? "" : user.avatar_url;
	}

	/** 自己头像的本地保存路径 */
	public static String getAvatarSavePath(Context context) {
		File dir = new File(context.getFilesDir(), AVATAR_DIR);
		dir.mkdirs();
		return new File(dir, "avatar_" + getLoginUid(context) + ".jpg").getAbsolutePath();
	}

	/** 本地缓存的自己的头像，没有时为空串 */
	public static String getCachedAvatarPath(Context context) {
		String path = getAvatarSavePath(context);
		return new File(path).isFile() ? path : "";
	}

	public static String getLocalAvatar(Context context) {
		return getCachedAvatarPath(context);
	}

	/**
	 * 显示本地头像文件
	 *
	 * @param refresh 头像文件刚换过，先清掉旧的缓存
	 */
	public static void displayAvatar(Context context, ImageView imageView, String path, boolean refresh) {
		String uri = ImageDownloader.Scheme.FILE.wrap(path);
		if (refresh) {
			MemoryCacheUtils.removeFromCache(uri, MyImageLoader.imageLoader.getMemoryCache());
			DiskCacheUtils.removeFromCache(uri, MyImageLoader.imageLoader.getDiskCache());
		}
		MyImageLoader.imageLoader.displayImage(uri, imageView);
	}

	public static void showLocalAvatar(Context context, ImageView imageView, String path, boolean refresh) {
		displayAvatar(context, imageView, path, refresh);
	}

	/**
	 * 显示某个用户的头像：是当前登录用户自己并且有本地缓存时显示本地的
	 *
	 * @param uid       头像所属用户
	 * @param avatarUrl 头像地址
	 * @param memberUid 当前登录用户
	 * @param loginKey  登录标识，为空表示未登录
	 */
	public static void displayAvatar(String uid, String avatarUrl, String memberUid, String loginKey,
									 ImageView imageView, DisplayImageOptions options) {
		if (!TextUtils.isEmpty(loginKey) && !TextUtils.isEmpty(uid) && uid.equals(memberUid)) {
			String localPath = getCachedAvatarPath(imageView.getContext());
			if (!TextUtils.isEmpty(localPath)) {
				MyImageLoader.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(localPath), imageView, options);
				return;
			}
		}
		MyImageLoader.imageLoader.displayImage(avatarUrl, imageView, options);
	}

	public static void showAvatar(String uid, String avatarUrl, String memberUid, String loginKey,
								  ImageView imageView, DisplayImageOptions options) {
		displayAvatar(uid, avatarUrl, memberUid, loginKey, imageView, options);
	}

	public static void displayAvatar(Context context, String uid, String avatarUrl, ImageView imageView,
									 DisplayImageOptions options) {
		String loginUid = getLoginUid(context);
		displayAvatar(uid, avatarUrl, loginUid, loginUid, imageView, options);
	}
}
