/*
 * Binds menu items into RecyclerView rows through ItemBinder. createViewHolder inflates
 * item_mine_menu and caches its views in MenuViewHolder. bind fills the icon, title and subtitle,
 * sets horizontal margins by list position and attaches a click handler. The handler chooses the
 * screen to open by comparing the item title with fixed strings, so a row whose title matches none
 * of them does nothing when tapped. Margins depend on the adapter's current item count, so they
 * are recomputed on every bind.
 */
package ui.usercenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import binder.ItemBinder;

import com.peltebex.app.R;
import com.peltebex.wedqq.usercenter.MineCaseActivity;
import com.peltebex.wedqq.usercenter.MineCollectionAcitivityV2;
import com.peltebex.wedqq.usercenter.MinePointHomeActivity;
import com.peltebex.wedqq.usercenter.MineQuotedPriceActivity;
import com.peltebex.wedqq.usercenter.bean.MineMenuItem;

public class MineMenuAdapter extends ItemBinder<MineMenuItem, MineMenuAdapter.MenuViewHolder> {

    @NonNull
    @Override
    public MenuViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView adds
        // the view itself.
        View view = inflater.inflate(com.peltebex.wedqq.R.layout.item_mine_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void bind(@NonNull MenuViewHolder holder, @NonNull MineMenuItem item) {
        // getDimension returns a float in pixels for the current density; the int cast drops the
        // fraction.
        int small_margin = (int)holder.itemView.getContext().getResources().getDimension(R.dimen.dp_5);
        int large_margin = (int)holder.itemView.getContext().getResources().getDimension(R.dimen.dp_15);
        // The LayoutParams object is edited in place, and the cast throws ClassCastException
        // unless ll_main's parent is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)MenuViewHolder.getContainer(holder).getLayoutParams();
        // The first and last items get the larger outer margin
        if (getPosition(holder)==0) {
            // Position 0 gets a large left margin and a small right margin. With a single item
            // this branch wins, so that lone row never gets a large right margin.
            params.leftMargin = large_margin;
            params.rightMargin = small_margin;
        } else if (getPosition(holder)==getAdapter().getItemCount()-1) {
            // Example: with 4 items the last-row test matches position 3 (4 - 1), which gives a
            // small left margin and a large right margin.
            params.leftMargin = small_margin;
            params.rightMargin = large_margin;
        } else {
            // Middle rows are set explicitly to small margins on both sides, because a recycled
            // row may still carry an edge margin from its earlier position.
            params.leftMargin = small_margin;
            params.rightMargin = small_margin;
        }

        MenuViewHolder.getIcon(holder).setImageResource(item.res_id);
        MenuViewHolder.getTitle(holder).setText(item.title);
        MenuViewHolder.getSubtitle(holder).setText(item.subtitle);
        // A new listener is attached on every bind, so it captures the current item and holder and
        // replaces one left by a recycled row.
        MenuViewHolder.getContainer(holder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // A switch on a String compares with equals, so a null title throws
                // NullPointerException when the row is tapped. Titles outside the four cases are
                // ignored.
                switch (item.title) {
                    case "报价方案":
                        // Each case starts its screen with the context taken from the row's
                        // itemView.
                        MineQuotedPriceActivity.start(holder.itemView.getContext());
                        break;
                    case "我的发布":
                        MineCaseActivity.start(holder.itemView.getContext());
                        break;
                    case "我的收藏":
                        MineCollectionAcitivityV2.start(holder.itemView.getContext());
                        break;
                    case "积分商城":
                        MinePointHomeActivity.start(holder.itemView.getContext());
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Caches the four views of item_mine_menu once per inflated view; each static getter takes a
     * holder and returns one of its fields.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageView icon;
        public TextView title;
        public TextView subtitle;

        public MenuViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(com.peltebex.wedqq.R.id.ll_main);
            icon = itemView.findViewById(com.peltebex.wedqq.R.id.iv_icon);
            title = itemView.findViewById(com.peltebex.wedqq.R.id.tv_title);
            subtitle = itemView.findViewById(com.peltebex.wedqq.R.id.tv_subtitle);
        }

        public static ImageView getIcon(MenuViewHolder holder) {
            return holder.icon;
        }

        public static LinearLayout getContainer(MenuViewHolder holder) {
            return holder.container;
        }

        public static TextView getSubtitle(MenuViewHolder holder) {
            return holder.subtitle;
        }

        public static TextView getTitle(MenuViewHolder holder) {
            return holder.title;
        }
    }
}
