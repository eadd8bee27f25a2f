/*
 * Renders point-history entries, each with a title, a date and a score. The entry's type decides
 * both the sign and the color. Type "add" puts a plus before the score and colors the score and
 * its trailing view in the highlight color. Any other type, including null, shows the score as
 * given in the dark color.
 */
package app.recycler;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.bean.MinePointItem;

/**
 * 积分 适配器
 */
public class PointAdapter extends ItemBinder<MinePointItem, PointAdapter.PointViewHolder> {

    public PointAdapter() {

    }

    @Override
    public void onBindViewHolder(@NonNull PointViewHolder ho, @NonNull final MinePointItem item) {
        ho.title.setText(item.title);
        ho.time.setText(item.date);
        // The constant-first equals lets a null type fall to the else branch instead of throwing.
        // Example: type "add" with score "20" shows "+20" in the highlight color.
        if ("add".equals(item.type)) {
            ho.point.setText("+" + item.score);
            ho.point.setTextColor(Color.parseColor("#E03E5D"));
            // Both branches set the color of both views, so a recycled row never keeps the color
            // of its previous entry.
            ho.pointAfter.setTextColor(Color.parseColor("#E03E5D"));
        } else {
            ho.point.setText(item.score);
            ho.point.setTextColor(Color.parseColor("#323038"));
            ho.pointAfter.setTextColor(Color.parseColor("#323038"));
        }
    }

    @NonNull
    @Override
    public PointViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_mine_point, parent, false);
        return new PointViewHolder(v);
    }


    public static class PointViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView time;
        public TextView point; //积分
        public TextView pointAfter;

        public PointViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.tv_title);
            time = v.findViewById(R.id.tv_time);
            point = v.findViewById(R.id.tv_point);
            pointAfter = v.findViewById(R.id.tv_point_after);
        }
    }
}
