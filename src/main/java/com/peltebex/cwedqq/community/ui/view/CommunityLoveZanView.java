/*
 * Shows the avatars of users who liked a topic as a horizontal row of small round images. The
 * constructor inflates the row layout, adds it as a child, and attaches click listeners to the
 * like image and the "more" image, each given this view. Each call to bind records the list
 * position and topic id, then rebuilds the row from the topic's users, up to maxAvatars. The
 * "more" image appears only when there are more users than that.
 */
package com.peltebex.cwedqq.community.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.cwedqq.community.ui.bean.CommunityLookBean;
import com.peltebex.cwedqq.community.ui.bean.LookUserBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.MyImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/** 社区全局固定展示块-点赞列表 */
public class CommunityLoveZanView extends LinearLayout {

	private LinearLayout avatarContainer;
	private ImageView zanAvatar;
	private ImageView zanMoreAvatar;
	// 最多展示的点赞个数
	private int maxAvatars = 8;
	/**
	 * Package-visible and set only through setOnZanListener and bind, together with position and
	 * topicId below.
	 */
	OnZanListener zanListener;
	int position;
	String topicId;
	/**
	 * RGB_565 decodes avatars at two bytes per pixel with no alpha channel, and they are cached
	 * both in memory and on disk.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public CommunityLoveZanView(Context c, AttributeSet attrs) {
		super(c, attrs);
		// With a null parent, the root's layout_ attributes are ignored, so addView gives it
		// default LinearLayout params.
		View view = LayoutInflater.from(c).inflate(
				R.layout.layout_community_love, null);
		avatarContainer = (LinearLayout) view
				.findViewById(R.id.love_avatar_ll);
		zanAvatar = (ImageView) view.findViewById(R.id.love_avatar_zan);
		zanMoreAvatar = (ImageView) view
				.findViewById(R.id.love_avatar_zan_more);

		zanAvatar.setOnClickListener(new ZanClickListener(this));
		zanMoreAvatar.setOnClickListener(new ZanMoreClickListener(this));
		addView(view);
	}

	/**
	 * topic.users must be non-null, because fillAvatars calls size() on it without checking.
	 */
	public void bind(int positionin, CommunityLookBean.Variable.ForumList topic) {
		position = positionin;
		topicId = topic.tid;
		fillAvatars(topic.users);
	}

	// 填充点赞人的头像数据
	private void fillAvatars(List<LookUserBean> avatarList) {
		if (avatarContainer != null) {
			// Clearing first lets the view be bound again without stacking avatars from the
			// previous topic.
			avatarContainer.removeAllViews();
		}

		zanMoreAvatar.setVisibility(View.GONE);

		for (int i = 0; i < avatarList.size(); i++) {
			// With 10 users, indices 0 to 7 are added, and at i = 8 the "more" image is shown and
			// the loop stops. With exactly 8 users, it stays hidden.
			if (i >= maxAvatars) {
				zanMoreAvatar.setVisibility(View.VISIBLE);
				break;
			}

			avatarContainer.addView(createAvatarView(avatarList
					.get(i).avatar));
		}
	}

	private LinearLayout createAvatarView(String data) {
		LinearLayout v = (LinearLayout) ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.item_community_zan_small, null);

		RoundedImageView avatar = (RoundedImageView) v
				.findViewById(R.id.zan_avatar);

		// The avatar string is handed to the loader unchanged as the image URI.
		MyImageLoader.imageLoader
				.displayImage(data,
						avatar, imageOptions);
		return v;
	}

	public void setOnZanListener(OnZanListener l) {
		this.zanListener = l;
	}

	public interface OnZanListener {
		public void onZanClick(int position);

		public void onZanReply(int position, String id);
	}
}
