/*
 * Receives the province and city chosen in a region dialog.
 */
package dialogs;

import com.peltebex.wedqq.detail.bean.RegionItem;

/**
 * 省市选择结果：选中的省和市。
 */
public interface RegionSelectCallback {

    void onRegionSelected(RegionItem province, RegionItem city);
}
