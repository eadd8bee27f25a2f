/*
 * Shows a hall's photos as a grid of thumbnails and opens the full-size viewer at the tapped
 * photo. The url list travels through the arguments from newInstance to onCreate. The adapter
 * reads it for its count and for each cell's image. The click handler passes the same list plus
 * the tapped index to the viewer, so grid positions and viewer indexes line up.
 */
package com.peltebex.wedqq.hoteldetail.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.serviceappoint.PhotoViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import library.view.LoadingImageView;

/**
 * 宴会厅-图片页：图片格子，点一张进入大图浏览
 */
public class PhotoFragment extends Fragment {
    private static final String ARG_PHOTO_URLS = "photo_urls";

    private List<String> photoUrls = new ArrayList<>();

    public static PhotoFragment newInstance(List<String> photoUrls) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList so the Bundle holds a Serializable list of its own.
        args.putSerializable(ARG_PHOTO_URLS, new ArrayList<>(photoUrls));
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Serializable urls = getArguments().getSerializable(ARG_PHOTO_URLS);
            // If the key is missing the field keeps its empty list, so the grid shows nothing.
            if (urls != null) {
                photoUrls = (List<String>) urls;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_hall_photo, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.grid_photo);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photoUrls.size();
            }

            @Override
            public String getItem(int position) {
                return photoUrls.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel_hall_photo, parent, false);
                }
                LoadingImageView imageView = (LoadingImageView) convertView.findViewById(R.id.iv_hall_photo);
                // Each bind starts a load of this position's url into the cell, including recycled
                // cells that showed another photo before; MIDDLE is the size type asked of
                // LoadingImageView.
                imageView.loadUrl(getItem(position), LoadingImageView.Type.MIDDLE);
                return convertView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The whole list goes along with the tapped position so the viewer can page
                // through every photo, starting from that one.
                PhotoViewActivity.start(getActivity(), photoUrls, position);
            }
        });
        return view;
    }
}
