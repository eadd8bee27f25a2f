/*
 * Renders a horizontal row of avatars for users who liked a content item, next to a like button
 * and a hidden "more" button. A list calls showZanList with the row position and content id, and
 * these are kept in fields so the three click handlers can pass them to the OnZanListener. That
 * listener must be set through setOnCommunityZanListener before any tap, because the handlers call
 * it directly. Each avatar is loaded through UserAvatarHelper using the member uid and user key
 * read once in the constructor.
 */
package com.peltebex.cwedqq.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.cwedqq.community.ui.bean.LookUserBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.special.ui.user.ui.UserAvatarHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class LookLoveZanView extends LinearLayout {

	private LinearLayout avatarContainer;
	private ImageView zanImage;
	private ImageView zanMoreImage;

	private int itemPosition;
	private String contentId;
	private String memberUid;
	private String currentUserKey;

	/**
	 * Most avatars drawn at once; the loop shows the "more" button once this many are drawn.
	 */
	private int maxShowCount = 8;
	private OnZanListener zanListener;

	public LookLoveZanView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater li = LayoutInflater.from(context);
		View v = li.inflate(R.layout.layout_community_love, null);

		avatarContainer = (LinearLayout) v.findViewById(R.id.love_avatar_ll);
		// Tapping the avatar row itself reports the same event as the "more" button.
		avatarContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zanListener.OnClickZanMore(itemPosition);
			}
		});
		zanImage = (ImageView) v.findViewById(R.id.love_avatar_zan);
		zanMoreImage = (ImageView) v.findViewById(R.id.love_avatar_zan_more);
		zanImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zanListener.onZanClick(itemPosition, contentId);
			}
		});
		zanMoreImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zanListener.OnClickZanMore(itemPosition);
			}
		});

		// Read once here and reused for every avatar, so a change of signed-in user only shows
		// after the view is recreated.
		memberUid = UserInfoStore.getString(context, "member_uid");
		currentUserKey = UserAvatarHelper.getUserKey(context);

		addView(v);
	}

	public void showZanList(int itemPosition, String contentId, List<LookUserBean> lookUserBeans, DisplayImageOptions loader) {
		// A null list leaves the old position, content id and avatars as they were.
		if (lookUserBeans == null) {
			return;
		}
		this.itemPosition = itemPosition;
		this.contentId = contentId;
		addAvatars(lookUserBeans, loader);
	}

	public void clearZanList() {
		if (avatarContainer != null) {
			avatarContainer.removeAllViews();
		}
	}

	private void addAvatars(List<LookUserBean> lookUserBeans, DisplayImageOptions loader) {
		if (avatarContainer != null) {
			avatarContainer.removeAllViews();
		}

		// Hidden again on each rebuild so the previous list's "more" state is not kept.
		zanMoreImage.setVisibility(View.GONE);

		// Walks the list backwards; reaching the display limit shows the "more" button and stops
		for (int i = lookUserBeans.size() - 1; i >= 0; --i) {
			// Counts drawn avatars from the end: with 10 users, i runs from 9 down to 2 and draws
			// eight avatars, then at i = 1 the count 8 reaches the limit and "more" shows; with
			// exactly 8 users the loop ends first and "more" stays hidden.
			if (lookUserBeans.size() - 1 - i >= maxShowCount) {
				zanMoreImage.setVisibility(View.VISIBLE);
				break;
			}
			LinearLayout item = createAvatarView(lookUserBeans.get(i), loader);
			avatarContainer.addView(item);
		}
	}

	private LinearLayout createAvatarView(LookUserBean lookUserBean, DisplayImageOptions loader) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout item = (LinearLayout) li.inflate(R.layout.item_community_zan_small, null);

		RoundedImageView avatarIv = (RoundedImageView) item.findViewById(R.id.zan_avatar);
		UserAvatarHelper.showAvatar(lookUserBean.uid, lookUserBean.avatar, memberUid, currentUserKey, avatarIv, loader);

		return item;
	}

	public void setOnCommunityZanListener(OnZanListener zanListener) {
		this.zanListener = zanListener;
	}

	public interface OnZanListener {

		void onZanClick(int itemPosition, String moodId);

		void OnClickZanMore(int itemPosition);
	}
}
