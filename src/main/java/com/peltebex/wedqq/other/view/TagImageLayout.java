/*
 * Overlays tag views on a layout whose height follows a source image's aspect ratio. Callers
 * record tag points with addTag in the image's own pixel coordinates, give the image size with
 * setWidthAndHeight and the tag layout with setItemLayoutId, then call addTagViews to inflate one
 * child per tag. Each measure pass derives a scale from the measured width through computeHeight,
 * places every tag view by scaled margins and sets the height to the scaled image height.
 */
package com.peltebex.wedqq.other.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例图标签布局
 */

@SuppressWarnings("ALL")
public class TagImageLayout extends RelativeLayout {


    RelativeLayout parent;
    /***
     * 标签视图layout ID
     */
    private int itemLayoutId;
    /**
     * Created on the first addTag and null until then, which both loops check.
     */
    private List<Tag> tags;
    private int width = -1;
    private int height = -1;
    private int containerWidth = -1;
    private int extraHeight = -1;
    private boolean ready = false;
    /**
     * Written only by computeHeight when width is positive, so it stays 0 before that and every
     * tag then sits at the top-left corner.
     */
    private float scale = 0;

    public TagImageLayout(Context context) {
        super(context);
    }

    public TagImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * For a 1000x500 image in a 720 wide container, scale becomes 0.72 and the result is
     * 720*500/1000 = 360, with integer division truncating. A non-positive width returns 0 and
     * leaves scale as it was.
     */
    public int computeHeight(int width, int height, int containerWidth) {
        if (width <= 0) {
            return 0;
        }
        scale = (float) containerWidth / (float) width;
        return containerWidth * height / width;
    }

    public TagImageLayout setItemLayoutId(int layoutId) {
        itemLayoutId = layoutId;
        return this;
    }

    public TagImageLayout setWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
        if (containerWidth > 0) {
            ViewGroup.LayoutParams paraams = getLayoutParams();
            Log.e("setWidthAndHeight", width + "|" + height+"|" +containerWidth);
            paraams.height = computeHeight(width, height, containerWidth);
            setLayoutParams(paraams);
        }
        return this;
    }

    /**
     * Needs setItemLayoutId first and must come after every addTag, because onMeasure measures
     * each tag's view. Calling it twice adds a second set of children and rebinds each tag to the
     * newest view.
     */
    public void addTagViews() {
        if (tags != null) {
            for (Tag tag : tags) {
                View itemView = LayoutInflater.from(getContext()).inflate(itemLayoutId, parent, false);
                tag.view = itemView;
                addView(itemView);
            }
        }
    }

    /***
     * 添加坐标位置
     */
    public TagImageLayout addTag(int x, int y) {
        if (tags == null) tags = new ArrayList<Tag>();
        Tag tag = new Tag(x, y);
        tags.add(tag);
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("Con_Width", containerWidth + "");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called here only to refresh scale from the measured width before tag margins are
        // computed.
        computeHeight(width, height, MeasureSpec.getSize(widthMeasureSpec));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        if (tags != null) {
            for (Tag tag : tags) {
                tag.view.measure(widthMeasureSpec, heightMeasureSpec);
                RelativeLayout.LayoutParams layoutparmas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // A tag at (500, 250) with scale 0.72 gets top margin 180 and left margin 360,
                // truncated to int.
                layoutparmas.topMargin = (int) (tag.y * scale);
                layoutparmas.leftMargin = (int) (tag.x * scale);
                tag.view.setLayoutParams(layoutparmas);
            }
        }
        // This last call wins, replacing the height set above with the ratio-based height, which
        // is 0 until an image size is set.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), computeHeight(width, height, MeasureSpec.getSize(widthMeasureSpec)));
    }

    public class Tag {

        public int x;
        public int y;
        public View view;

        public Tag(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
