/*
 * Builds the editing layout for one card element. It reads the element's style width and height
 * and fits a crop box with the same aspect ratio inside the container, keeping a 30dp margin on
 * each side. It then adds a full-size HLTouchImageView showing the image and an
 * HLTouchImageViewEditor over it, appending both to the caller's lists. It returns the centered
 * crop rectangle.
 */
package com.peltebex.invitation_card.imagemaker.bean;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.invitation_card.bean.CardV2ElementItem;

import java.util.List;

import screen.ScreenUtils;

/**
 * 编辑单张图片的布局：在容器里放一个可拖动缩放的图片和一个与元素宽高比相同、居中的裁剪框
 */
public class TouchImageLayoutHelper {

    private static final float CROP_MARGIN_DP = 30;

    /**
     * @return 裁剪框在图片视图中的位置 {left, top, width, height}，元素没有尺寸时返回 null
     */
    public static int[] layoutElement(Context context, ViewGroup parent, List<HLTouchImageView> touchImageViews,
                                      List<HLTouchImageViewEditor> touchEditors, CardV2ElementItem elementItem, String imagePath) {
        if (parent == null || elementItem == null || elementItem.style == null) {
            return null;
        }
        float elementWidth = parseSize(elementItem.style.width);
        float elementHeight = parseSize(elementItem.style.height);
        if (elementWidth <= 0 || elementHeight <= 0) {
            return null;
        }
        // A container that has not been laid out yet reports size 0, so the screen size is used
        // instead.
        float parentWidth = parent.getWidth() > 0 ? parent.getWidth() : ScreenUtils.getScreenWidth(context);
        float parentHeight = parent.getHeight() > 0 ? parent.getHeight() : ScreenUtils.getScreenHeight(context);
        float margin = ScreenUtils.dp2px(context, CROP_MARGIN_DP);
        // 先按宽度放满，高度超出时按高度缩小
        float cropWidth = parentWidth - margin * 2;
        // Example: a 1080x1920 container with a 90px margin (30dp at density 3) and a 320x480
        // element give a crop of 900 by 900 * 480 / 320 = 1350, which fits under 1740, so no
        // shrinking by height.
        float cropHeight = cropWidth * elementHeight / elementWidth;
        if (cropHeight > parentHeight - margin * 2) {
            cropHeight = parentHeight - margin * 2;
            cropWidth = cropHeight * elementWidth / elementHeight;
        }

        // The image view is added before the editor, so in the FrameLayout the editor is drawn on
        // top of it.
        HLTouchImageView imageView = new HLTouchImageView(context);
        parent.addView(imageView, new FrameLayout.LayoutParams((int) parentWidth, (int) parentHeight));
        imageView.setHLImageFile(imagePath);
        touchImageViews.add(imageView);

        HLTouchImageViewEditor editor = new HLTouchImageViewEditor(context, cropWidth, cropHeight, parentWidth, parentHeight);
        parent.addView(editor, new FrameLayout.LayoutParams((int) parentWidth, (int) parentHeight));
        touchEditors.add(editor);

        return new int[]{(int) ((parentWidth - cropWidth) / 2), (int) ((parentHeight - cropHeight) / 2), (int) cropWidth, (int) cropHeight};
    }

    /**
     * 样式尺寸形如 "320"、"320px"
     */
    static float parseSize(String size) {
        // A missing or non-numeric size becomes 0, which makes layoutElement return null.
        if (size == null) {
            return 0;
        }
        try {
            return Float.parseFloat(size.replace("px", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
