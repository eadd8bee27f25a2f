/*
 * Follow list with rows built in code and reused through a ViewHolder: avatar, a name taking the
 * spare width, and a follow button. getView binds the row's user and sets a click listener that
 * reads follow_status at tap time. It then calls onFollowCancel or onFollowReStart with the uid.
 * The adapter never changes follow_status; once the page updates the item and refreshes, the
 * button text flips.
 */
package com.peltebex.ewedqq.settings.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.listener.FollowChangeListener;
import com.peltebex.ewedqq.settings.ui.bean.FollowerListBean;
import com.peltebex.wedqq.common.MyImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 我的关注列表：每行头像、名字和关注按钮。已关注的显示“取消关注”，点了 onFollowCancel；
 * 未关注的显示“关注”，点了 onFollowReStart，参数为对方 uid。关注状态由页面在请求成功后改写再刷新
 */
public class FollowerAdapter extends BaseAdapter {

    private final Context context;
    private final List<FollowerListBean.Variable.UserFollower> list;
    /**
     * May stay null, in which case taps on the button do nothing.
     */
    private FollowChangeListener listener;
    /**
     * Shared by every row: memory and disk cache, decoded as RGB_565 at two bytes per pixel.
     */
    private final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public FollowerAdapter(Context context, List<FollowerListBean.Variable.UserFollower> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnFollowChangeListener(FollowChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public FollowerListBean.Variable.UserFollower getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only needed while building, since this layout is the same for every user; at density
            // 3.0, padding is 36px and the avatar 120px.
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (12 * density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.avatarView = new ImageView(context);
            holder.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Children are added once in a fixed order, so a recycled row only needs new data.
            row.addView(holder.avatarView, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
            holder.nameView = new TextView(context);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.nameView.setTextColor(Color.parseColor("#323038"));
            holder.nameView.setPadding(padding, 0, padding, 0);
            // Width 0 with weight 1 gives the name whatever the avatar and button leave, so a long
            // name cannot push the button off the row.
            row.addView(holder.nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.followView = new TextView(context);
            holder.followView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.followView.setTextColor(Color.parseColor("#ff5a5f"));
            // No right padding, because the row's own padding already separates the button from
            // the edge.
            holder.followView.setPadding(padding, padding / 2, 0, padding / 2);
            row.addView(holder.followView);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FollowerListBean.Variable.UserFollower item = getItem(position);
        holder.nameView.setText(item.username);
        // Text follows the item's current status; it only changes when the page updates the item
        // and refreshes.
        holder.followView.setText(item.follow_status ? "取消关注" : "关注");
        MyImageLoader.imageLoader.displayImage(item.avatar, holder.avatarView, avatarOptions);
        // Replaced on every bind so a recycled row acts on the user it now shows.
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Read when tapped rather than when bound; item is the list's own object, so a
                // status the page has already changed is seen here.
                if (item.follow_status) {
                    listener.onFollowCancel(item.uid);
                } else {
                    listener.onFollowReStart(item.uid);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView followView;
    }
}
