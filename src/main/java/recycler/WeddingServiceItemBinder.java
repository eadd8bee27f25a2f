/*
 * Reuses WeddingServiceStatBinder with a zero-valued decorator and a different item layout.
 */
package recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.viewbinder.WeddingServiceStatBinder;

/**
 * 网格里的推荐服务卡片：与 WeddingServiceStatBinder 相同的内容和点击，但不加横向卡片的宽度和间距，
 * 宽度由网格的列宽决定。
 */
public class WeddingServiceItemBinder extends WeddingServiceStatBinder {

    public WeddingServiceItemBinder() {
        // With both values at zero, ItemDecorator's decorate sets no side padding and no edge
        // margins.
        super(new ItemDecorator(0, 0));
    }

    @NonNull
    @Override
    public WeddingServiceStatHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with the parent but without attaching gives the view the parent's layout
        // params.
        View view = inflater.inflate(R.layout.item_home_wedding_service_child, parent, false);
        return new WeddingServiceStatHolder(view);
    }
}
