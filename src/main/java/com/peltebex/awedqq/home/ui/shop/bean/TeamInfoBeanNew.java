/*
 * Matches TeamInfoBean but adds a cate_id field and a yhtx offer list, and its case lists hold
 * VideoDataNew and CaseDataNew. The inner TeamInfo and Image classes are non-static, so each
 * instance refers to its enclosing bean, which is Serializable here and gets written along with
 * them.
 */
package com.peltebex.awedqq.home.ui.shop.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseInfoBean;
import com.peltebex.awedqq.home.ui.base.bean.BaseInfoData;
import com.peltebex.awedqq.home.ui.common.bean.CaseDataNew;
import com.peltebex.wedqq.amain.bean.PreferentialActionData;

import java.io.Serializable;
import java.util.List;

/**
 * 团队详情
 */
public class TeamInfoBeanNew extends BaseInfoBean implements Serializable {

    public TeamInfo team;
    public List<VideoDataNew> spal;//视频案例
    public List<CaseDataNew> jxal;//精选案例
    public List<PreferentialActionData> yhtx;//优惠特效

    public class TeamInfo extends BaseInfoData implements Serializable {
        public String team_id;
        public String team_name;
        public String belong_company;
        public String price_team;
        public String price_person;
        public String languages;//语言
        public String region_name;//所属区域
        public String cate_name;//所属品类
        public String cate_id;// 品类id
        public String logo_image;//logo 图
        /**
         * This and the count fields below are strings and need parsing before arithmetic.
         */
        public String session_num;//具备形式 目
        public String jxal_num;//精选案例
        public String jxsp_num;//精选视频
        public String spal_num;//视频案例
        public String grzp_num;//个人作品
        public String fwtx_num;//服务特色

        public String weibo_site;//微博链接
        public String weibo_name;//微博名
        public String weixin_no;//微信号

        public String lng;//坐标
        public String lat;//坐标

        public List<Image> _images;

        public class Image implements Serializable {
            public String image_url;//二级页面图片 1v1 大图
        }

    }
}
