package com.peltebex.wedqq.special.ui.pictures;

import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计已选中的图片
 */
public class SelectionUtils {

	public static List<ImageItem> getSelectedItems(List<ImageItem> items) {
		List<ImageItem> selected = new ArrayList<ImageItem>();
		if (items != null) {
			for (ImageItem item : items) {
				if (item.isSelected) {
					selected.add(item);
				}
			}
		}
		return selected;
	}

	public static int countSelected(List<ImageItem> items) {
		return getSelectedItems(items).size();
	}
}
