/*
 * Shows a row of avatars of users who liked an item, plus a title with their count. setData
 * decides from boo how the stored current user is handled. When boo is true, the "add" image is
 * hidden, all ten slots are used, and the current user is moved to the front. When boo is false,
 * the "add" image is shown, one slot is left for it, and the current user is dropped. The caller's
 * list is changed in place, and the title counts that changed list.
 */
package com.peltebex.wedqq.common.view.define;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.store.SharedPrefsUtil;
import com.peltebex.wedqq.common.AppConstants;
import com.peltebex.wedqq.common.AvatarLoader;
import com.peltebex.wedqq.common.view.bean.CollectData;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/** 喜欢列表 */
public class CommonLoveCollectsView extends LinearLayout {

	private LinearLayout avatarContainer;
	private ImageView canClickAvatar;
	// 最多展示的收藏个数
	private int maxAvatars = 10;
	OnAddClickListener listener;
	private TextView titleNum;
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	private List<CollectData> collects;

	public CommonLoveCollectsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		View view = LayoutInflater.from(context).inflate(R.layout.layout_common_lovecollect, null);
		avatarContainer = (LinearLayout) view.findViewById(R.id.lovecollect_avatar);
		canClickAvatar = (ImageView) view.findViewById(R.id.lovecollect_avatar_canclick);

		canClickAvatar.setOnClickListener(new CollectAddClickListener(this));
		addView(view);
	}

	public void setData(boolean boo, List<CollectData> datas) {
		// Looked up lazily from the inflated child tree, and then reused on later calls.
		if (titleNum == null) {
			titleNum = (TextView) this.findViewById(R.id.lovecollect_title_num);
		}
		if (avatarContainer != null) {
			avatarContainer.removeAllViews();
		}
		// Caps how many avatars are drawn, which may be fewer than the count shown in the title.
		int num = 0;
		if (boo) {
			num = maxAvatars;
			canClickAvatar.setVisibility(View.GONE);
			// With no stored uid, datas is shown exactly as passed.
			String uid = SharedPrefsUtil.getString(getContext(), "member_uid");
			if (!TextUtils.isEmpty(uid)) {
				CollectData mine = new CollectData();
				mine.user_name = SharedPrefsUtil
						.getString(getContext(),
								"member_username");
				mine.user_id = uid;
				mine.avatar = SharedPrefsUtil.getString(
						getContext(),
						"avatar");
				// Only the first entry with a matching user id is removed. For example, [A, me, B]
				// becomes [me, A, B], and if "me" is absent the list grows by one.
				for (int i = 0; i < datas.size(); i++) {
					if (uid.equals(datas.get(i).user_id)) {
						// This mutates the caller's list, which must be non-null and modifiable.
						datas.remove(i);
						break;
					}
				}
				datas.add(0, mine);
			}

		} else {
			// For example, 12 likers including the current user: the user is removed, leaving 11,
			// then 9 avatars are drawn and the title says 11.
			num = maxAvatars - 1;
			canClickAvatar.setVisibility(View.VISIBLE);
			String uid = SharedPrefsUtil.getString(getContext(), "member_uid");
			if (!TextUtils.isEmpty(uid)) {
				for (int i = 0; i < datas.size(); i++) {
					if (uid.equals(datas.get(i).user_id)) {
						datas.remove(i);
						break;
					}
				}
			}
		}
		for (int i = 0; i < datas.size(); i++) {
			if (i >= num) {
				break;
			}

			avatarContainer.addView(createAvatarView(datas.get(i)));
		}
		// The title counts the whole list, not only the avatars that were drawn.
		titleNum.setText(datas.size()+getContext().getString(R.string.person)+getContext().getString(R.string.love));

	}

	private LinearLayout createAvatarView(CollectData data) {
		LinearLayout v = (LinearLayout) ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_common_lovecollect, null);

		RoundedImageView avatar = (RoundedImageView) v.findViewById(R.id.common_lovecollect_img);

		// data.avatar is treated as a path relative to AVATAR_URL_PREFIX.
		AvatarLoader.imageLoader
				.displayImage(AppConstants.AVATAR_URL_PREFIX
						+ data.avatar, avatar,
						imageOptions);
		return v;
	}

	public void setOnAddListener(OnAddClickListener l) {
		this.listener = l;
	}

	public interface OnAddClickListener {
		public void onAddClick();
	}

}
