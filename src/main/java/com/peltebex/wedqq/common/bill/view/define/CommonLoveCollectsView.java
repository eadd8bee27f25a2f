/*
 * Shows the avatars of users who collected an item, a count heading, and a tappable image that
 * calls a LoveCollectListener. initData stores the caller's list by reference along with the
 * total. setCollectDatasView then edits that list locally, putting the current user at the front
 * or removing them, adjusts the total to match, and rebuilds the avatar row. initData must run
 * before setCollectDatasView, and setSaveCollectListener must run before the image is tapped.
 */
package com.peltebex.wedqq.common.bill.view.define;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.dwedqq.choice.ui.listener.LoveCollectListener;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.common.bill.view.bean.CollectData;
import com.peltebex.wedqq.special.ui.user.ui.UserAvatarHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CommonLoveCollectsView extends LinearLayout {

    private LinearLayout mLinearLayout;
    private TextView lovecollect_title_num;
    private LoveCollectListener onLoveCollectListenter;
    private ImageView lovecollect_img;
    /**
     * This is the number of avatars shown after a local add, and one fewer is shown after a
     * removal.
     */
    private int NumMax = 10;

    /**
     * The list is shared by reference from initData, so local adds and removes also change the
     * caller's list.
     */
    protected List<CollectData> collectDatas;
    private int collectTotal;
    /**
     * Avatars are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
     * pixel instead of the four of ARGB_8888.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    private String user_id;
    private String user_avatar;

    public CommonLoveCollectsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_common_lovecollect, null);

        mLinearLayout = (LinearLayout) view.findViewById(R.id.lovecollect_avatar);
        lovecollect_img = (ImageView) view.findViewById(R.id.lovecollect_avatar_canclick);

        // The current user's id and avatar are read once here and passed to every avatar display,
        // separately from the fresh reads in setCollectDatasView.
        user_id = UserInfoStore.getValue(context, "member_uid");
        user_avatar = UserAvatarHelper.getAvatar(context);

        lovecollect_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onLoveCollectListenter.onLoveCollectClick();
            }
        });

        addView(view);

    }

    public void initData(List<CollectData> list, int totalNum) {
        this.collectDatas = list;
        this.collectTotal = totalNum;
    }

    /**
     * 设置收藏View,参数表示本地添加还是移除当前用户
     *
     * @param isAdd
     */
    public void setCollectDatasView(boolean isAdd) {

        // The title is found lazily by id among the descendants of this view, which exist once the
        // inflated child has been added.
        if (lovecollect_title_num == null) {
            lovecollect_title_num = (TextView) findViewById(R.id.lovecollect_title_num);
        }
        if (mLinearLayout != null) {
            mLinearLayout.removeAllViews();
        }

        // 本地添加
        int rows = 0;
        // On an add, the tappable image is hidden and up to NumMax avatars are shown.
        if (isAdd) {
            rows = NumMax;
            lovecollect_img.setVisibility(View.GONE);
            String user_id = UserInfoStore.getValue(getContext(), "member_uid");
            if (!TextUtils.isEmpty(user_id)) {
                CollectData user = new CollectData();
                user.user_name = UserInfoStore.getValue(getContext(), "member_username");
                user.user_id = user_id;
                user.avatar = UserInfoStore.getValue(getContext(), "avatar");
                // 如果已经有，删除之
                for (int i = 0; i < collectDatas.size(); i++) {
                    if (user_id.equals(collectDatas.get(i).user_id)) {
                        collectDatas.remove(i);
                        collectTotal -= 1;
                        break;
                    }
                }
                // 添加自己，在第一个
                collectDatas.add(0, user);
                collectTotal += 1;
            }

        } else { // 本地移除
            // On a removal, the tappable image is shown and at most NumMax - 1 avatars, which is
            // 9, are drawn.
            rows = NumMax - 1;
            lovecollect_img.setVisibility(View.VISIBLE);
            String user_id = UserInfoStore.getValue(getContext(), "member_uid");
            // With no stored user id, nothing is removed and the total stays as given.
            if (!TextUtils.isEmpty(user_id)) {
                for (int i = 0; i < collectDatas.size(); i++) {
                    if (user_id.equals(collectDatas.get(i).user_id)) {
                        collectDatas.remove(i);
                        collectTotal -= 1;
                        break;
                    }
                }
            }
        }

        // Only the first rows entries are drawn. With 12 collectors after an add, 10 avatars
        // appear while the heading still shows 12.
        for (int i = 0; i < collectDatas.size(); i++) {
            if (i < rows) {
                mLinearLayout.addView(getLinearLayout(collectDatas.get(i)));
            }
        }

        // The heading is the total followed by the person and love strings, for example 12 then
        // both strings with no separator.
        lovecollect_title_num.setText(collectTotal + getContext().getString(R.string.person) + getContext().getString(R.string.love));
    }

    private LinearLayout getLinearLayout(CollectData item) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(
                R.layout.item_common_lovecollect, null);

        // The item's id and avatar are passed along with the current user's cached ones into the
        // ImageView of the inflated item.
        UserAvatarHelper.displayAvatar(item.user_id, item.avatar, user_id, user_avatar,
                (ImageView) linearLayout.findViewById(R.id.common_lovecollect_img), options);

        return linearLayout;

    }

    public void setSaveCollectListener(LoveCollectListener onLoveCollectListenter) {
        this.onLoveCollectListenter = onLoveCollectListenter;
    }

}
