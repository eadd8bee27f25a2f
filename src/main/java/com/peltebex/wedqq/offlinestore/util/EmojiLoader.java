/*
 * Connects the emoji map to an input field in two ways. addEmojiPageSet splits every name in
 * EmotionUtils.emojiMap into GridView pages whose taps go to a listener, such as the one from
 * createEmoticonClickListener, which types the name or a delete key into an EditText. initEditText
 * watches that field and puts an ImageSpan over each recognized name after every change.
 */
package com.peltebex.wedqq.offlinestore.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.peltebex.wedqq.offlinestore.utils.EmotionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;

/**
 * 表情面板：把 EmotionUtils.emojiMap 中的表情（名字如 [微笑] 对应图片）做成表情页加到面板上，
 * 点击表情把名字插入输入框，输入框中的表情名显示为图片。
 */
public class EmojiLoader {

    private static final int COLUMNS = 7;
    private static final int ROWS = 3;
    /**
     * Matches one bracketed run with no bracket inside, so "[a][b]" yields two matches and "[[a]"
     * matches only "[a]".
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * 输入框中的表情名显示为对应的表情图片
     */
    public static void initEditText(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Scans the whole text on every change, not just the edited part.
                showEmojiImages(editText.getContext(), s);
            }
        });
    }

    private static void showEmojiImages(Context context, Editable text) {
        // Icon size is 1.2 times 16 sp in pixels; for example, scaledDensity 3 gives 48 * 1.2 = 57
        // px after truncation.
        int size = (int) (textSize(context) * 1.2f);
        Matcher matcher = EMOJI_PATTERN.matcher(text);
        while (matcher.find()) {
            int resId = EmotionUtils.getImgByName(matcher.group());
            // Unknown names (id 0 or less) stay as text. Ranges that already have an ImageSpan are
            // skipped, so repeated scans do not stack spans.
            if (resId <= 0 || text.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, size, size);
            // Exclusive on both ends, so text typed at either edge of the emoji does not widen the
            // span.
            text.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static float textSize(Context context) {
        return 16 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * 点击表情：删除键删掉光标前一个字符，其他表情把表情名插入光标处
     */
    public static sj.keyboard.interfaces.EmoticonClickListener createEmoticonClickListener(final EditText editText, String text) {
        return new sj.keyboard.interfaces.EmoticonClickListener<Object>() {
            @Override
            public void onEmoticonClick(Object emoticon, int actionType, boolean isDelBtn) {
                if (isDelBtn) {
                    // Delete is sent as a key press, so the field's own key handling removes the
                    // character before the cursor.
                    editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    return;
                }
                // A null emoticon that is not the delete key is ignored.
                if (emoticon == null) {
                    return;
                }
                // Selection start is -1 when there is no cursor; clamping inserts at the start
                // instead of throwing.
                int start = Math.max(editText.getSelectionStart(), 0);
                editText.getText().insert(start, emoticon.toString());
            }
        };
    }

    /**
     * 把全部表情按每页 3 行 7 列（最后一格是删除键）分页，作为一组表情加到面板上
     */
    @SuppressWarnings("unchecked")
    public static void addEmojiPageSet(PageSetAdapter pageSetAdapter, Context context, final sj.keyboard.interfaces.EmoticonClickListener listener) {
        List<String> names = new ArrayList<>(EmotionUtils.emojiMap.keySet());
        PageSetEntity pageSet = new PageSetEntity();
        // One cell per page is kept for delete, so each page holds 7 * 3 - 1 = 20 emoji; 45 names
        // give pages of 20, 20 and 5.
        int perPage = COLUMNS * ROWS - 1;
        for (int start = 0; start < names.size(); start += perPage) {
            final List<String> pageNames = names.subList(start, Math.min(start + perPage, names.size()));
            GridView gridView = new GridView(context);
            gridView.setNumColumns(COLUMNS);
            gridView.setAdapter(new EmojiPageAdapter(context, pageNames));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener == null) {
                        return;
                    }
                    // The cell after the page's last emoji is the delete key, matching
                    // EmojiPageAdapter.getCount; for example, on a 5-emoji page position 5
                    // deletes.
                    if (position == pageNames.size()) {
                        listener.onEmoticonClick(null, 0, true);
                    } else {
                        // The emoji name string is passed as the emoticon, and the click listener
                        // inserts it through toString.
                        listener.onEmoticonClick(pageNames.get(position), 0, false);
                    }
                }
            });
            pageSet.addPageView(gridView);
        }
        // All pages go into one page set, so the panel shows them as a single group.
        pageSetAdapter.add(pageSet);
    }

    /**
     * 一页表情，最后一格是删除键
     */
    static class EmojiPageAdapter extends BaseAdapter {
        private Context context;
        private List<String> names;

        EmojiPageAdapter(Context context, List<String> names) {
            this.context = context;
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The delete cell has no item and returns null.
            return position < names.size() ? names.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            // Cells are 40 dp tall; for example, 120 px at density 3.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (position < names.size()) {
                int resId = EmotionUtils.getImgByName(names.get(position));
                if (resId > 0) {
                    imageView.setImageResource(resId);
                } else {
                    // Clearing matters for reused cells, which would otherwise keep the previous
                    // emoji.
                    imageView.setImageDrawable(null);
                }
            } else {
                imageView.setImageResource(android.R.drawable.ic_input_delete);
            }
            return imageView;
        }
    }
}
