/*
 * Search bar for the discovery screen. It inflates the bar layout and makes the clickable area
 * open SearchTotalActivity. It fills its parent's width and takes the height of its content.
 */
package com.peltebex.wedqq.amain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.awedqq.home.ui.common.activity.SearchTotalActivity;
import com.peltebex.wedqq.R;

public class DiscoverySearchView extends LinearLayout {

    public DiscoverySearchView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_discovery_search, null);
        // The same instance is used for the inflated child and for this view itself.
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View search = view.findViewById(R.id.discovery_search_rl);
        search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the search screen from the context the view was constructed with.
                SearchTotalActivity.startActivity(context);
            }
        });
        addView(view, layoutParams);
        this.setLayoutParams(layoutParams);
    }
}
