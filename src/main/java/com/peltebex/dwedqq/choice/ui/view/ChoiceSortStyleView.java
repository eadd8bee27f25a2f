/*
 * Lays out a grid of selectable text labels, three per row, inside an inflated container and
 * reports the chosen label to an OnItemColorClickListener. setData stores the labels and appends
 * the grid built by createSortLayout. On a tap, a label's click handler clears every tracked label
 * through clearSelection and then selects itself. It then passes its text to the listener, or an
 * empty string for the last label. itemViews is the shared list of labels that clearing the
 * selection walks.
 */
package com.peltebex.dwedqq.choice.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import screen.ScreenUtils;

import java.util.ArrayList;

public class ChoiceSortStyleView extends LinearLayout {

	private LayoutInflater inflater;
	private ArrayList<View> itemViews = new ArrayList<View>();
	private LinearLayout contentView;
	private String[] sortItems;
	private int columnCount = 3;// 一行的个数
	/**
	 * Must be set through setOnItemColorClick before any label is tapped, since the click handler
	 * calls it without a null check.
	 */
	private OnItemColorClickListener itemColorClickListener;

	public ChoiceSortStyleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		contentView = (LinearLayout) inflater.inflate(
				R.layout.layout_discovery_sort_style, null);
		this.addView(contentView);
	}

	/**
	 * 添加筛选的规格项
	 * 
	 */
	public void setData(Context ctx, String[] stringArray) {
		this.sortItems = stringArray;
		// Each call appends another grid to discovery_sort_main and adds its labels to itemViews
		// without removing earlier ones.
		LinearLayout data01View = (LinearLayout) contentView
				.findViewById(R.id.discovery_sort_main);
		LinearLayout styleView = createSortLayout(ctx);
		data01View.addView(styleView);
	}

	@SuppressWarnings("deprecation")
	protected LinearLayout createSortLayout(final Context ctx) {

		final LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		int screenWidth = ScreenUtils.getScreenWidth(ctx);
		// Each label gets a third of the screen width less 53 dp on both sides; on a 1080 px
		// screen where dip2px maps 53 dp to 159 px, that is (1080 - 318) / 3 = 254 px.
		int margin = ScreenUtils.dip2px(ctx, 53) * 2;
		int width = (screenWidth - margin) / 3;
		final LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT);

		// Rounding up keeps a partial last row, so trailing labels are shown as well.
		int row = (sortItems.length + columnCount - 1) / columnCount;
		// k counts labels across rows; with 7 labels there are (7 + 2) / 3 = 3 rows and the inner
		// loop stops at k = 7, leaving one label in the last row.
		int k = 0;
		for (int i = 0; i < row; i++) {
			final LinearLayout rowLayout = new LinearLayout(ctx);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			rowParam.gravity = Gravity.CENTER;
			// Rows after the first get a 17 dp top margin, and labels after the first in a row get
			// 36 dp on the left.
			if (i != 0)
				rowParam.topMargin = ScreenUtils.dip2px(ctx, 17);
			for (int j = 0; j < columnCount && k < sortItems.length; j++) {
				final LinearLayout ll = (LinearLayout) inflater.inflate(
						R.layout.item_choice_sort_style, null);

				final TextView textView = (TextView) ll
						.findViewById(R.id.item_sort_style);
				// columnCount * i + j always equals k here, so each label's view id is its index
				// in sortItems, which the click handler compares with the last index.
				final int tId = columnCount * i + j;

				textView.setLayoutParams(itemParam);
				textView.setId(tId);

				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						clearSelection();
						textView.setSelected(true);
						// The last label reports an empty string instead of its text.
						if (v.getId() == sortItems.length - 1) {
							// 全部内容
							itemColorClickListener
									.onItemColorClick("");
						} else {
							itemColorClickListener.onItemColorClick(((TextView) v)
									.getText().toString());
						}
					}
				});
				textView.setText(sortItems[k]);
				// A last label equal to 全部 starts selected; otherwise no label in this grid is
				// selected until one is tapped.
				if ((sortItems.length - 1 == k)
						&& (sortItems[k].equals("全部"))) {
					textView.setSelected(true);
				}
				itemViews.add(textView);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if (j != 0) {
					lp.leftMargin = ScreenUtils.dip2px(ctx, 36);
				}

				rowLayout.addView(ll, lp);
				k++;
			}
			layout.addView(rowLayout, rowParam);
		}

		return layout;
	}

	private void clearSelection() {
		for (int i = 0; i < itemViews.size(); i++) {
			itemViews.get(i).setSelected(false);
		}
	}

	/**
	 * Releases the reference to all tracked labels.
	 */
	public void clearItems() {
		if (itemViews != null) {
			itemViews = null;
		}
	}

	public interface OnItemColorClickListener {
		/**
		 * Receives the tapped label's text, or an empty string when the last label is tapped.
		 */
		public void onItemColorClick(String color);
	}

	public void setOnItemColorClick(
			OnItemColorClickListener itemColorClickListener) {
		this.itemColorClickListener = itemColorClickListener;
	}
}
