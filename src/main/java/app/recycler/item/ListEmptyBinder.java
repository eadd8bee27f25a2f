/*
 * Renders a spacer row whose height and background color come from each ListEmptyItem and are set
 * again on every bind.
 */
package app.recycler.item;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.ListEmptyItem;

public class ListEmptyBinder extends ItemBinder<ListEmptyItem, ListEmptyBinder.ListEmptyHolder> {


    @Override
    public void bind(@NonNull ListEmptyHolder holder, @NonNull ListEmptyItem item) {
        // Writes the height straight into the existing layout params. item.height is used as
        // given, with no unit conversion.
        holder.getMainView().getLayoutParams().height = item.height;
        // item.color must be a string that Color.parseColor accepts, such as a #RRGGBB value, or
        // the call throws.
        holder.getMainView().setBackgroundColor(Color.parseColor(item.color));
    }

    @NonNull
    @Override
    public ListEmptyHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View root = inflater.inflate(R.layout.item_list_empty, parent, false);
        return new ListEmptyHolder(root);
    }

    public static class ListEmptyHolder extends RecyclerView.ViewHolder {
        private View mainView;

        public ListEmptyHolder(View itemView) {
            super(itemView);
            mainView = itemView.findViewById(R.id.main);
        }

        public View getMainView() {
            return mainView;
        }
    }
}
