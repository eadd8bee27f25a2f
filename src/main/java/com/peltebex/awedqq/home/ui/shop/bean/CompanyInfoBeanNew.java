/*
 * Matches CompanyInfoBean in shape, but its case lists hold VideoDataNew and CaseDataNew. This
 * outer class does not declare Serializable itself, so whether its non-static inner CompanyInfo
 * and Image objects serialize depends on BaseInfoBean, because each inner instance refers to its
 * enclosing bean.
 */
package com.peltebex.awedqq.home.ui.shop.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseInfoBean;
import com.peltebex.awedqq.home.ui.base.bean.BaseInfoData;
import com.peltebex.awedqq.home.ui.common.bean.CaseDataNew;
import com.peltebex.wedqq.amain.bean.PreferentialActionData;

import java.io.Serializable;
import java.util.List;

public class CompanyInfoBeanNew extends BaseInfoBean {

    public CompanyInfo company;

    public class CompanyInfo extends BaseInfoData implements Serializable {

        public String company_id;
        public String company_name;
        public String address;
        public String logo_image;//logo 图
        public String cate_name;//所属品类
        public String region_name;//所属区域
        /**
         * These count fields are strings, so a caller must parse them before any arithmetic.
         */
        public String yhhd_num;//优惠活动 数目
        public String jxal_num;//精选案例
        public String jxsp_num;//精选视频
        public String fwtx_num;//服务特色
        public String spal_num;//视频案例

        public String website;//官网
        public String lng;//坐标
        public String lat;//坐标

        public String weibo_site;//微博链接
        public String weibo_name;//微博名
        public String weixin_no;//微信号
        public String hours_type;//营业时间类型 ，1为固定时间 。 2不固定
        public String hours_start;//营业时间 最早，格式 8:00


        public List<Image> _images;


        public class Image implements Serializable {
            public String image_url;
        }

    }


    public List<VideoDataNew> spal;//视频案例
    public List<CaseDataNew> jxal;//精选案例
    public List<PreferentialActionData> yhtx;//优惠特效


}
