/*
 * Shows a list of images in a nested list and, on a tap, opens a picture activity at the tapped
 * position. The constructor inflates the layout, binds an adapter to the baseImageList instance
 * and adds the inflated view as its child. setImageViewData refills that same list in place, so
 * the adapter picks up the new images after notifyDataSetChanged.
 */
package com.peltebex.wedqq.common.bill.view.define;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.dwedqq.choice.ui.activity.ChoicePicturesProgressActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.bill.view.adapter.BaseImageListAdapter;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BigImageNestListView extends LinearLayout implements AdapterView.OnItemClickListener {

    private NestListView nestListView;

    /**
     * The adapter holds this same instance, so it must be changed in place and not reassigned.
     */
    private List<BaseImage> baseImageList = new ArrayList<BaseImage>();
    private BaseImageListAdapter bigImageNestListAdapter;

    public BigImageNestListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_common_bigimage_nestlistview, null);
        nestListView = (NestListView) view.findViewById(R.id.bigimage_nestlistview);
        nestListView.setOnItemClickListener(this);

        bigImageNestListAdapter = new BaseImageListAdapter(context, baseImageList);
        nestListView.setAdapter(bigImageNestListAdapter);

        addView(view);
    }

    public void setImageViewData(List<BaseImage> list) {
        // A null list is ignored and the old images stay shown, while an empty list clears them.
        if (list != null) {
            baseImageList.clear();
            baseImageList.addAll(list);
            bigImageNestListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 跳转到图片详情页
        Intent intent = new Intent(getContext(), ChoicePicturesProgressActivity.class);
        intent.putExtra("position", position);
        // The receiver gets the tapped index and the whole list, which can be cast to Serializable
        // because the field is an ArrayList.
        intent.putExtra("images", (Serializable) baseImageList);
        // The view's context must be an Activity, because the transition call that follows casts
        // it.
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.act_translate_in, R.anim.act_translate_out);
    }

}
