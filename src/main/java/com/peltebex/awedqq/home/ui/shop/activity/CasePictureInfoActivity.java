/*
 * Case detail screen that lists a product's images below a text header, built on
 * BaseCaseInfoActivity. After the base loadData, the header is added and an adapter is bound to
 * the shared images list. onProductLoaded then appends the product's images to that list and
 * refreshes the adapter.
 */
package com.peltebex.awedqq.home.ui.shop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.awedqq.home.ui.common.bean.ProductInfoBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.bill.view.adapter.BaseImageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CasePictureInfoActivity extends BaseCaseInfoActivity {

    private List<BaseImage> images = new ArrayList<>();

    private ListView listView;
    private BaseImageListAdapter adapter;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discovery_case_picture_info);
    }

    @Override
    public void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.case_picture_info_imagelist);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The header is added before setAdapter; older Android versions throw if addHeaderView
        // comes after the adapter is set.
        showHeader(content);
        adapter = new BaseImageListAdapter(this, images);
        listView.setAdapter(adapter);
    }

    /**
     * Empty or null text hides the content view but still adds the header layout.
     */
    private void showHeader(String text) {
        View headerLayout = LayoutInflater.from(this).inflate(R.layout.include_product_content, null);
        if (!TextUtils.isEmpty(text)) {
            TextView contentText = (TextView) headerLayout.findViewById(R.id.product_content);
            contentText.setText(text);
        } else {
            headerLayout.findViewById(R.id.product_content).setVisibility(View.GONE);
        }
        listView.addHeaderView(headerLayout);
    }

    @Override
    protected void onProductLoaded(ProductInfoBean bean) {
        // Relies on adapter having been created in loadData; products with no images leave the
        // list and imageUrl unchanged.
        if (bean.product != null && bean.product._images != null && bean.product._images.size() > 0) {
            // The first image becomes the base class's imageUrl.
            imageUrl = bean.product._images.get(0).image_url;
            images.addAll(bean.product._images);
            adapter.notifyDataSetChanged();
        }
    }
}
