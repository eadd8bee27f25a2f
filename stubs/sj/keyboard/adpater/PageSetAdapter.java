// Stand-in for XhsEmoticonsKeyboard's PageSetAdapter (sj.keyboard.adpater, so spelt in the library, not served by
// any registry): the pages of every added set, one after another, for the emoticon pager; getPageSetEntityList() is
// the list of sets.
package sj.keyboard.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import sj.keyboard.data.PageSetEntity;

public class PageSetAdapter extends PagerAdapter {
    private final ArrayList<PageSetEntity> pageSetEntityList = new ArrayList<>();

    public ArrayList<PageSetEntity> getPageSetEntityList() {
        return pageSetEntityList;
    }

    public void add(PageSetEntity pageSetEntity) {
        if (pageSetEntity != null) {
            pageSetEntityList.add(pageSetEntity);
        }
    }

    /** the first page position of the set, or -1 */
    public int getPageSetStartPosition(PageSetEntity pageSetEntity) {
        int start = 0;
        for (PageSetEntity entity : pageSetEntityList) {
            if (entity == pageSetEntity) {
                return start;
            }
            start += entity.getPageViews().size();
        }
        return -1;
    }

    /** the set that holds the page at position, or null */
    public PageSetEntity getPageSet(int position) {
        int start = 0;
        for (PageSetEntity entity : pageSetEntityList) {
            int size = entity.getPageViews().size();
            if (position < start + size) {
                return entity;
            }
            start += size;
        }
        return null;
    }

    private View getPageView(int position) {
        PageSetEntity entity = getPageSet(position);
        return entity.getPageViews().get(position - getPageSetStartPosition(entity));
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity entity : pageSetEntityList) {
            count += entity.getPageViews().size();
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getPageView(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
