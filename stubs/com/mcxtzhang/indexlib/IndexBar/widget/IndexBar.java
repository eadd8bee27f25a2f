// Stand-in for IndexBar's IndexBar widget (com.mcxtzhang.indexlib, not served by any registry): a side bar of index
// letters; touching a letter shows it in the hint view and scrolls the list to the first entry with that letter.
// setmPressedShowTextView = hint view, setNeedRealIndex = show only the letters the entries have,
// setmLayoutManager = the list to scroll (of either RecyclerView library), setHeaderViewCount = header rows before
// the entries, setmSourceDatas = the entries (their pinyin and index letter are filled in here).
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class IndexBar extends View {
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final List<String> indexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private boolean needRealIndex;
    private List<? extends BaseIndexBean> sourceDatas;
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;
    private androidx.recyclerview.widget.LinearLayoutManager androidxLayoutManager;
    private int headerViewCount;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(0xFF666666);
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        this.pressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setmLayoutManager(androidx.recyclerview.widget.LinearLayoutManager layoutManager) {
        this.androidxLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexBean> sourceDatas) {
        this.sourceDatas = sourceDatas;
        // Pinyin and index letters are filled in, but the entries are not sorted. The library's
        // IndexBar also sorts the source list by pinyin, with entries tagged # last. Here the
        // caller's order is what the index letters, the scroll targets and the section titles
        // follow.
        for (BaseIndexBean item : sourceDatas) {
            if (item instanceof BaseIndexPinyinBean && ((BaseIndexPinyinBean) item).isNeedToPinyin()) {
                BaseIndexPinyinBean bean = (BaseIndexPinyinBean) item;
                String pinyin = com.mcxtzhang.indexlib.c.a_2.a(bean.getTarget()).toUpperCase(Locale.ROOT);
                bean.setBaseIndexPinyin(pinyin);
                String tag = pinyin.length() > 0 ? pinyin.substring(0, 1) : "#";
                bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : "#");
            }
        }
        // With needRealIndex the letters come out in the order the entries first show them, not
        // sorted as in the library.
        if (needRealIndex) {
            indexDatas.clear();
            for (BaseIndexBean item : sourceDatas) {
                String tag = item.getBaseIndexTag();
                if (tag != null && !indexDatas.contains(tag)) {
                    indexDatas.add(tag);
                }
            }
        }
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexDatas.isEmpty()) {
            return;
        }
        int top = getPaddingTop();
        float gap = (getHeight() - top - getPaddingBottom()) / (float) indexDatas.size();
        for (int i = 0; i < indexDatas.size(); i++) {
            String index = indexDatas.get(i);
            paint.getTextBounds(index, 0, index.length(), bounds);
            float x = (getWidth() - paint.measureText(index)) / 2f;
            float y = top + gap * i + (gap + bounds.height()) / 2f;
            canvas.drawText(index, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexDatas.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float gap = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexDatas.size();
                int pressI = (int) ((event.getY() - getPaddingTop()) / gap);
                pressI = Math.max(0, Math.min(indexDatas.size() - 1, pressI));
                String text = indexDatas.get(pressI);
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(VISIBLE);
                    pressedShowTextView.setText(text);
                }
                int position = getPosByTag(text);
                if (layoutManager != null && position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
                if (androidxLayoutManager != null && position != -1) {
                    androidxLayoutManager.scrollToPositionWithOffset(position, 0);
                }
                return true;
            default:
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private int getPosByTag(String tag) {
        if (sourceDatas == null) {
            return -1;
        }
        for (int i = 0; i < sourceDatas.size(); i++) {
            if (tag.equals(sourceDatas.get(i).getBaseIndexTag())) {
                return i + headerViewCount;
            }
        }
        return -1;
    }
}
