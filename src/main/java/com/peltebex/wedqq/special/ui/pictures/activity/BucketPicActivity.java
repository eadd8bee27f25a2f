/*
 * Lists the image folders from PictureManager and opens ImageGridActivity on the tapped folder,
 * passing its imageList as the "imagelist" extra with request code 1. When the grid answers with
 * result code 20231 or 20241, the same code and Intent go up to this activity's caller and it
 * finishes, so a finished pick closes both screens together. Any other result code leaves the list
 * open.
 */
package com.peltebex.wedqq.special.ui.pictures.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.ui.pictures.adapter.BucketListAdapter;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageBucket;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class BucketPicActivity extends BaseActivity {

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_picture_image_bucket);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_cancel).setOnClickListener(this);

        final List<ImageBucket> buckets = PictureManager.getInstance(this).getBucketList();
        ListView list = (ListView) findViewById(R.id.listview_bucket);
        // A transparent selector removes the default highlight on tapped rows.
        list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent in = new Intent(BucketPicActivity.this, ImageGridActivity.class);
                Bundle b = new Bundle();
                // The cast fails at run time if the bucket's list type does not implement
                // Serializable.
                b.putSerializable("imagelist", (Serializable) buckets.get(position).imageList);
                in.putExtras(b);
                startActivityForResult(in, 1);

            }
        });
        BucketListAdapter adapter = new BucketListAdapter(this, buckets);
        list.setAdapter(adapter);

    }

    @Override
    public void initData() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not requestCode, so any child result carrying these
        // codes closes this screen.
        switch (resultCode) {
            case 20231:
                setResult(20231, data);
                finish();
                break;
            case 20241:
                setResult(20241, data);
                finish();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_cancel:
                finish();
                break;
            default:
                break;
        }

    }
}
