/*
 * Applies the result of a favorite request to the row that sent it. The icon's selection comes
 * from the returned is_favorite, and the shown count is changed by one. The count is changed in
 * the item itself, so later binds of that item show the new count.
 */
package app.adapter;

import com.peltebex.wedqq.manager.bean.CollectionData;
import com.peltebex.wedqq.manager.moudle.FavoriteMoudle;

public class FavoriteCallback implements FavoriteMoudle.CallBack {

    public final FavoriteClickListener listener;

    public FavoriteCallback(FavoriteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(CollectionData data) {
        boolean dianzan = "1".equals(data.is_favorite);
        listener.holder.praiseIcon.setSelected(dianzan);
        // With a count above 0, favoriting adds one and unfavoriting subtracts one: 5 becomes 6 or
        // 4. At 0 or below, unfavoriting leaves the count as it is, so this path never lowers it
        // below 0.
        if (listener.item.favorite_count > 0) {
            listener.holder.praiseNumText.setText(String.valueOf(dianzan ? ++listener.item.favorite_count : --listener.item.favorite_count));
        } else {
            listener.holder.praiseNumText.setText(String.valueOf(dianzan ? ++listener.item.favorite_count : listener.item.favorite_count));
        }
    }

    @Override
    public void onFailed() {

    }
}
