package com.peltebex.wedqq.baserooter.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

/**
 * 通用选项数据：id、显示名称和提交给服务器的值，用作选项选择器的数据源（选择器显示 name）。
 */
public class CommonData implements Serializable, IPickerViewData {
    private Long id;
    private String name;
    private String value;

    public CommonData(Long id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
