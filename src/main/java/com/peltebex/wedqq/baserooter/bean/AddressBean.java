package com.peltebex.wedqq.baserooter.bean;

import java.io.Serializable;

/**
 * 地址实体类
 */
public class AddressBean implements Serializable {

    /**
     * Fixed serialization version so instances serialized earlier still deserialize after field
     * changes; bump only on incompatible changes.
     */
    private static final long serialVersionUID = 1;

    public double lat;//纬度
    public double lng;//经度
    public String citycode;//城市编码
    public String adCode;//城市代码
    public String address;//搜索到的地址包含名字
    public String desc;//详细描述
    public String province_name;//省名
    public String province_id;//省code
    public String city_name;//市名
    public String city_id;//市code
    public String district_name;//区名
    public String district_id;//区code
    public String country;//国家
}
