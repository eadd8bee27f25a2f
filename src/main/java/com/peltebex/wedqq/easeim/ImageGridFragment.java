/*
 * Lists the device's videos from the MediaStore in a three-column grid and returns the tapped one
 * to the hosting activity. loadVideos fills the videos list in onCreateView before the adapter is
 * built on that same list, so grid positions match list indexes. Each cell draws a thumbnail from
 * the video's file path. A click puts that VideoEntity in the result intent under "video" with
 * RESULT_OK and finishes the activity.
 */
package com.peltebex.wedqq.easeim;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.peltebex.wedqq.easeim.widget.RecyclingImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频：以网格列出媒体库中的视频，点选一个后把它（VideoEntity，键 "video"）交回给打开页面的调用方
 */
public class ImageGridFragment extends Fragment {
    /**
     * Shared by the adapter and the click handler; loadVideos clears and refills it.
     */
    private final List<VideoEntity> videos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        loadVideos();
        gridView.setAdapter(new ArrayAdapter<VideoEntity>(getActivity(), 0, videos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell only when it is a RecyclingImageView; the thumbnail is
                // still rebuilt on every bind.
                RecyclingImageView imageView = convertView instanceof RecyclingImageView ? (RecyclingImageView) convertView : new RecyclingImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The height is a third of the grid width, giving roughly square cells for three
                // columns; for example, a 1080-pixel-wide grid gives 360-pixel-tall cells.
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
                // createVideoThumbnail decodes a frame on the calling thread, here the UI thread,
                // each time a cell is bound. It can return null, which leaves the cell empty.
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(getItem(position).filePath, MediaStore.Images.Thumbnails.MINI_KIND);
                imageView.setImageBitmap(thumb);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Activity activity = getActivity();
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("video", videos.get(position)));
                activity.finish();
            }
        });
        return gridView;
    }

    private void loadVideos() {
        videos.clear();
        // A null projection returns every column, and the rows come in the MediaStore's default
        // sort order for videos.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Video.Media.DEFAULT_SORT_ORDER);
        // A null cursor leaves the list empty, so the grid shows nothing.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            VideoEntity entity = new VideoEntity();
            entity.ID = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            entity.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
            // DATA holds the file path that the adapter passes to createVideoThumbnail.
            entity.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            // MediaStore reports DURATION in milliseconds.
            entity.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
            entity.size = (int) cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
            videos.add(entity);
        }
        cursor.close();
    }
}
