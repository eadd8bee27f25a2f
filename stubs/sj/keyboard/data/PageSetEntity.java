// Stand-in for XhsEmoticonsKeyboard's PageSetEntity (sj.keyboard.data, not served by any registry): one set of
// emoticon pages (its views), with its toolbar icon and its id.
package sj.keyboard.data;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PageSetEntity {
    private final String uuid = UUID.randomUUID().toString();
    private final List<View> pageViews = new ArrayList<>();
    private Drawable icon;
    private boolean showIndicator = true;

    public String getUuid() {
        return uuid;
    }

    public List<View> getPageViews() {
        return pageViews;
    }

    public PageSetEntity addPageView(View page) {
        pageViews.add(page);
        return this;
    }

    public Drawable getIcon() {
        return icon;
    }

    public PageSetEntity setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public PageSetEntity setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }
}
