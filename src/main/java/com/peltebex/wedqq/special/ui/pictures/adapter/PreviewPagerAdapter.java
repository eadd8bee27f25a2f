package com.peltebex.wedqq.special.ui.pictures.adapter;

import android.content.Context;
import android.view.View;

import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 选图前的预览分页：与大图浏览相同，点击图片时通过 TextCallback 告诉页面当前的图片列表和位置，
 * 页面据此刷新标题、选中图标和完成按钮。
 */
public class PreviewPagerAdapter extends PhotoPagerAdapter {

    public interface TextCallback {
        void onSelectionChanged(List<ImageItem> items, int currIndex);
    }

    private TextCallback textCallback;

    public PreviewPagerAdapter(Context context, List<ImageItem> imageItems) {
        super(context, imageItems);
    }

    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    @Override
    protected void onPageCreated(PhotoView photoView, final int position) {
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textCallback != null) {
                    textCallback.onSelectionChanged(imageList, position);
                }
            }
        });
    }
}
