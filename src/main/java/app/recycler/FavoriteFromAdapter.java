/*
 * Shows one favorite-source entry per row, with the entry's avatar, user name and date.
 * onCreateViewHolder inflates the row once and keeps its three views in the holder.
 * onBindViewHolder then only copies item fields into those views. It sets no listeners and keeps
 * nothing between binds.
 */
package app.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import app.share.AvatarLoader;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.bean.FavoriteFromItem;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 收藏来源 适配器
 */
public class FavoriteFromAdapter extends ItemBinder<FavoriteFromItem, FavoriteFromAdapter.FavoriteFromViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull FavoriteFromViewHolder ho, @NonNull FavoriteFromItem item) {
        // The avatar is loaded with the row's own context, taken from the holder's item view, so
        // the adapter holds no reference to a screen.
        AvatarLoader.loadAvatar(ho.itemView.getContext(), item.avatar, ho.avatar);
        ho.name.setText(item.username);
        ho.time.setText(item.date);
    }

    @NonNull
    @Override
    public FavoriteFromViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_favorite_from, parent, false);
        return new FavoriteFromViewHolder(v);
    }

    public static class FavoriteFromViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView name, time;


        public FavoriteFromViewHolder(View v) {
            super(v);
            avatar = v.findViewById(R.id.iv_cover);
            name = v.findViewById(R.id.tv_name);
            time = v.findViewById(R.id.tv_time);
        }

    }

}
