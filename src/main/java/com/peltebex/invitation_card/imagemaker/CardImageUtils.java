/*
 * Keeps a card's page data and its derived indexes in step, and renders pages to images.
 * handleCardData rebuilds each page's image and text lists, the per-kind lists of detail elements
 * (bride, groom, datetime, date, address, lunar) and the set of pages holding any of them;
 * addPage, removePage, updatePage, updateElement and applyCardInfo then edit that data in place.
 * generateCards rebuilds the indexes, queues every remote template and image URL for download and
 * hands the list to an ImageMakerTask. generatePageImage later draws one page from those cached
 * files onto a 640 × 1008 bitmap and writes it as a PNG.
 */
package com.peltebex.invitation_card.imagemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.peltebex.invitation_card.activity.setting.bean.EditCardBean;
import com.peltebex.invitation_card.bean.CardUserData;
import com.peltebex.invitation_card.bean.CardV2Data;
import com.peltebex.invitation_card.bean.CardV2ElementItem;
import com.peltebex.invitation_card.bean.CardV2PageBean;
import com.peltebex.invitation_card.imagemaker.bean.TaskBean;
import com.peltebex.invitation_card.imagemaker.path.PageImagePaths;
import com.peltebex.invitation_card.imagemaker.task.ImageMakerTask;
import com.peltebex.wedqq.common.bill.util.FileUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import log.Logger;

/**
 * 请柬数据与页面截图的处理：整理页面中的资料元素（新郎、新娘、时间、地址、农历），
 * 下载页面用到的图片，并用 android.graphics 按元素样式合成每一页的图片
 */
public class CardImageUtils {

    // 页面的设计宽高（元素样式的坐标以此为准）
    private static final int PAGE_WIDTH = 640;
    /**
     * Every element position, size and font size is read as pixels in this frame, so a left of 320
     * places an element at mid-width.
     */
    private static final int PAGE_HEIGHT = 1008;

    /**
     * 整理请柬数据：按元素类型分出图片、文字，按资料类型归类，记录包含资料的页面
     */
    public static void handleCardData(Context context, CardV2Data data) {
        if (data == null) {
            return;
        }
        // Every index is replaced with a new empty collection before the pages are walked, so
        // calling this again never counts an element twice.
        data.bride = new ArrayList<>();
        data.groom = new ArrayList<>();
        data.datetime = new ArrayList<>();
        data.date = new ArrayList<>();
        data.address = new ArrayList<>();
        data.lunar = new ArrayList<>();
        // A LinkedHashSet keeps pages in first-seen order and lists a page once even when it holds
        // several detail elements.
        data.pages_cardinfo = new LinkedHashSet<>();
        if (data.pages != null) {
            for (CardV2PageBean page : data.pages) {
                addPage(data, page);
            }
        }
    }

    /**
     * 新增页面时整理其元素（页面本身由调用者加入 pages）
     */
    public static void addPage(CardV2Data data, CardV2PageBean page) {
        if (data == null || page == null) {
            return;
        }
        if (data.pages_cardinfo == null) {
            data.pages_cardinfo = new LinkedHashSet<>();
        }
        // Both lists are recreated, so a page passed in again gets fresh image and text lists
        // instead of growing its old ones.
        page.images = new ArrayList<>();
        page.texts = new ArrayList<>();
        if (page.element == null) {
            return;
        }
        for (CardV2ElementItem item : page.element) {
            // Only type "image" goes to images; every other type, including a missing one, is
            // treated as text.
            if ("image".equals(item.type)) {
                page.images.add(item);
            } else {
                page.texts.add(item);
            }
            // An element can sit in images or texts and also in a detail list; a page with no
            // detail elements never enters pages_cardinfo.
            List<CardV2ElementItem> infoList = infoList(data, item);
            if (infoList != null) {
                infoList.add(item);
                data.pages_cardinfo.add(page);
            }
        }
    }

    private static List<CardV2ElementItem> infoList(CardV2Data data, CardV2ElementItem item) {
        // The detail kind comes from initial.text_type; a missing initial or text_type means the
        // element is not a detail element.
        String textType = item.initial == null ? null : item.initial.text_type;
        if (textType == null) {
            return null;
        }
        switch (textType) {
            case "bride":
                // Each list is created on first use, so addPage works even before handleCardData
                // has set the lists.
                return data.bride == null ? (data.bride = new ArrayList<>()) : data.bride;
            case "groom":
                return data.groom == null ? (data.groom = new ArrayList<>()) : data.groom;
            case "datetime":
                return data.datetime == null ? (data.datetime = new ArrayList<>()) : data.datetime;
            case "date":
                return data.date == null ? (data.date = new ArrayList<>()) : data.date;
            case "address":
                return data.address == null ? (data.address = new ArrayList<>()) : data.address;
            case "lunar":
                return data.lunar == null ? (data.lunar = new ArrayList<>()) : data.lunar;
            default:
                return null;
        }
    }

    /**
     * 用户资料变更后，替换各资料元素的文字
     */
    public static void applyCardInfo(CardV2Data data, EditCardBean.EditCardData info, CardUserData userData) {
        if (data == null || info == null) {
            return;
        }
        // A null value in info leaves that kind's existing text unchanged; an empty string still
        // overwrites it.
        setText(data.bride, info.bride);
        setText(data.groom, info.groom);
        setText(data.datetime, info.datetime);
        setText(data.date, info.date);
        setText(data.address, info.address);
        setText(data.lunar, info.lunar);
        // A null userData keeps the previous info.
        if (userData != null) {
            data.info = userData;
        }
        if (data.pages_cardinfo != null) {
            for (CardV2PageBean page : data.pages_cardinfo) {
                // Each page holding detail elements gets a fresh update_time, even if its text did
                // not change.
                page.update_time = System.currentTimeMillis();
            }
        }
    }

    private static void setText(List<CardV2ElementItem> items, String text) {
        if (items == null || text == null) {
            return;
        }
        for (CardV2ElementItem item : items) {
            item.text = text;
        }
    }

    /**
     * 删除页面及其截图
     */
    public static void removePage(CardV2Data data, String pageId) {
        if (data == null || data.pages == null || pageId == null) {
            return;
        }
        // An explicit Iterator allows removal during the walk. The loop runs to the end, so every
        // page with this id is removed.
        Iterator<CardV2PageBean> iterator = data.pages.iterator();
        while (iterator.hasNext()) {
            CardV2PageBean page = iterator.next();
            if (pageId.equals(page.id)) {
                iterator.remove();
                if (data.pages_cardinfo != null) {
                    data.pages_cardinfo.remove(page);
                }
                if (page.element != null) {
                    for (CardV2ElementItem item : page.element) {
                        // The page's detail elements are also dropped from their per-kind lists,
                        // so applyCardInfo no longer changes them.
                        List<CardV2ElementItem> infoList = infoList(data, item);
                        if (infoList != null) {
                            infoList.remove(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * 按排序后的页面 id 重新排列页面
     */
    public static void updatePage(CardV2Data data, List<String> pageIds) {
        if (data == null || data.pages == null || pageIds == null) {
            return;
        }
        List<CardV2PageBean> sorted = new ArrayList<>();
        // Pages are placed in the order of pageIds; ids that match no page are skipped.
        for (String id : pageIds) {
            for (CardV2PageBean page : data.pages) {
                if (page.id != null && page.id.equals(id)) {
                    sorted.add(page);
                    break;
                }
            }
        }
        // 不在排序列表中的页面保持在末尾
        for (CardV2PageBean page : data.pages) {
            // With pages A, B, C and pageIds [C, A], the result is C, A, B.
            if (!sorted.contains(page)) {
                sorted.add(page);
            }
        }
        // The list is refilled in place, so anything holding data.pages sees the new order.
        data.pages.clear();
        data.pages.addAll(sorted);
    }

    /**
     * 页面显示状态变更（status 为 "1" 显示，"0" 隐藏）
     */
    public static void updateElement(CardV2Data data, String pageId, String status) {
        if (data == null || data.pages == null || pageId == null) {
            return;
        }
        for (CardV2PageBean page : data.pages) {
            // Only the first page with this id changes; status is stored as given, without
            // checking its value.
            if (pageId.equals(page.id)) {
                page.status = status;
                page.update_time = System.currentTimeMillis();
                break;
            }
        }
    }

    /**
     * 下载请柬用到的图片（页面模板图与图片元素）到本地缓存，之后再生成各页截图
     */
    public static void generateCards(Context context, CardV2Data data, ImageMakerTask task, ImageMakerTask.ImageMakerCallback callback) {
        // Rebuilds page.images first, because the loop below reads it to find image elements.
        handleCardData(context, data);
        List<TaskBean> tasks = new ArrayList<>();
        if (data != null && data.pages != null) {
            for (CardV2PageBean page : data.pages) {
                addTask(context, tasks, page.template_image);
                if (page.images != null) {
                    for (CardV2ElementItem item : page.images) {
                        if (item.initial != null) {
                            addTask(context, tasks, item.initial.src);
                        }
                    }
                }
            }
        }
        // The task is called even with an empty list, which happens when data is null or holds no
        // http URLs.
        task.execute(tasks, callback);
    }

    private static void addTask(Context context, List<TaskBean> tasks, String url) {
        // Only URLs starting with http are queued. Each is paired with the cache path that
        // loadImage later reads, so both must use PageImagePaths.getCachedImagePath.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            tasks.add(new TaskBean(PageImagePaths.getCachedImagePath(context, url), url));
        }
    }

    /**
     * 合成一页的截图：模板背景、图片元素、文字元素依次绘制，保存到 PageImagePaths.getPath；
     * cardId 不为空（首页）时同时保存为请柬封面
     */
    public static boolean generatePageImage(Context context, CardV2PageBean page, String cardId) {
        if (context == null || page == null) {
            return false;
        }
        // A fresh white ARGB_8888 page of 640 × 1008 × 4 = 2,580,480 bytes, recycled before the
        // method returns.
        Bitmap bitmap = Bitmap.createBitmap(PAGE_WIDTH, PAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Bitmap background = loadImage(context, page.template_image);
        if (background != null) {
            // The template is stretched over the whole page whatever its own size, then recycled
            // at once to free its memory.
            canvas.drawBitmap(background, null, new RectF(0, 0, PAGE_WIDTH, PAGE_HEIGHT), paint);
            background.recycle();
        }
        if (page.element != null) {
            // Elements are drawn in list order, with images and text interleaved, so a later
            // element paints over an earlier one; elements without a style are skipped.
            for (CardV2ElementItem item : page.element) {
                if (item.style == null) {
                    continue;
                }
                float left = size(item.style.left);
                float top = size(item.style.top);
                float width = size(item.style.width);
                float height = size(item.style.height);
                if ("image".equals(item.type)) {
                    Bitmap image = loadImage(context, item.initial == null ? null : item.initial.src);
                    // A missing or undecodable image is skipped, leaving that area showing
                    // whatever was drawn before.
                    if (image != null) {
                        canvas.drawBitmap(image, null, new RectF(left, top, left + width, top + height), paint);
                        image.recycle();
                    }
                } else if (!TextUtils.isEmpty(item.text)) {
                    drawText(canvas, item, left, top, width);
                }
            }
        }
        String path = PageImagePaths.getPath(context, page.id);
        boolean result = save(bitmap, path);
        // The cover copy is made only when the page saved successfully and a card id was given.
        if (result && cardId != null) {
            FileUtils.copyFile(path, PageImagePaths.getPath(context, cardId));
        }
        bitmap.recycle();
        return result;
    }

    private static void drawText(Canvas canvas, CardV2ElementItem item, float left, float top, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float fontSize = size(item.style.fontSize);
        // A missing or zero fontSize falls back to 24 px.
        paint.setTextSize(fontSize > 0 ? fontSize : 24);
        try {
            paint.setColor(TextUtils.isEmpty(item.style.color) ? Color.BLACK : Color.parseColor(item.style.color));
        } catch (IllegalArgumentException e) {
            paint.setColor(Color.BLACK);
        }
        boolean bold = "bold".equals(item.style.fontWeight);
        boolean italic = "italic".equals(item.style.fontStyle);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, bold && italic ? Typeface.BOLD_ITALIC : bold ? Typeface.BOLD : italic ? Typeface.ITALIC : Typeface.NORMAL));
        paint.setUnderlineText("underline".equals(item.style.textDecoration));
        // Left alignment draws from left; center and right move the anchor to the middle or the
        // right edge of the element's width.
        float x = left;
        if ("center".equals(item.style.textAlign)) {
            paint.setTextAlign(Paint.Align.CENTER);
            x = left + width / 2;
        } else if ("right".equals(item.style.textAlign)) {
            paint.setTextAlign(Paint.Align.RIGHT);
            x = left + width;
        }
        float lineHeight = size(item.style.lineHeight);
        // Without a px suffix the value is a multiple of the text size: "1.5" at 24 px gives 36,
        // while "40px" stays 40.
        if (lineHeight > 0 && !item.style.lineHeight.trim().endsWith("px")) {
            lineHeight *= paint.getTextSize();
        }
        if (lineHeight <= 0) {
            // A missing or zero line height uses the font's own spacing.
            lineHeight = paint.getFontSpacing();
        }
        // ascent is negative, so subtracting it puts the first baseline one ascent below top, and
        // the glyph tops start at the element's top edge.
        float y = top - paint.ascent();
        // Each "\n" starts a new line lineHeight below the previous one; lines are not wrapped to
        // the element's width.
        for (String line : item.text.split("\n")) {
            canvas.drawText(line, x, y, paint);
            y += lineHeight;
        }
    }

    private static Bitmap loadImage(Context context, String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        // Remote URLs are read from the download cache that generateCards fills; anything else is
        // taken as a local file path.
        String path = src.startsWith("http") ? PageImagePaths.getCachedImagePath(context, src) : src;
        if (!FileUtils.isFileExists(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    private static boolean save(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Writes a lossless PNG; any exception is logged with the path and reported as false.
            boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return result;
        } catch (Exception e) {
            Logger.e("CardImageUtils", "save failed: " + path);
            return false;
        }
    }

    /**
     * 样式尺寸形如 "320"、"320px"、"1.5"
     */
    private static float size(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Strips every "px" and parses the rest: "320px" gives 320, "1.5" gives 1.5, and empty
            // or unparseable text gives 0.
            return Float.parseFloat(value.replace("px", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
