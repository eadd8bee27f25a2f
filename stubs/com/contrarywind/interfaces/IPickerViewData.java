// Stand-in for Android-PickerView's wheel item interface (com.contrarywind.interfaces, not served): the text a wheel
// shows for an item; items that do not implement it are shown by toString().
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
