// Stand-in for ImagePicker's DataHolder (com.lzy.imagepicker, not served by any registry): hands a large list from
// one screen to the next in memory instead of through the intent; getData takes the list out.
package com.lzy.imagepicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();

    private final Map<String, List<?>> data = new HashMap<>();

    private DataHolder() {
    }

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public void save(String id, List<?> object) {
        data.put(id, object);
    }

    public Object getData(String id) {
        return data.remove(id);
    }
}
