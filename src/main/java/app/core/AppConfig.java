/*
 * Holds the server choice and every endpoint address as static fields. The root address comes from
 * a system property with a built-in default, chosen by productionEnv. initUrls joins that root
 * with each path, so the String fields are snapshots that change only when initUrls runs again,
 * either in the static block or through applySwitches. setProductionEnv and restoreSwitches both
 * end in applySwitches, which keeps IS_ONLINE_SERVER and urlReplaceEnabled equal to productionEnv,
 * while IS_RELEASE is fixed by BuildConfig.
 */
package app.core;

import android.content.Context;

import com.peltebex.wedqq.PelteBexApplication;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;

import java.net.URI;

import app.config.BuildConfig;
import util.PreferenceUtil;

/**
 * 服务端地址与环境开关。
 * 服务端的根地址是一个设置，指向本机：系统属性 "wedqq.server"（正式环境，默认 http://127.0.0.1:8080/）
 * 与 "wedqq.server.test"（测试环境，默认 http://127.0.0.1:8081/）。所选环境存在 "BASE_URL_TAG" 里，
 * 启动时由 restoreSwitches() 读回，并据此生成各接口地址。
 */
public class AppConfig {

    /**
     * Preference key holding the environment choice as a boolean; true means production, and a
     * missing key reads as production.
     */
    public static final String KEY_BASE_URL = "BASE_URL_TAG";

    /**
     * 接口地址里可以带的占位符，测试环境下请求前由 replacePlaceholders 换成当前的根地址
     */
    public static final String SERVER_PLACEHOLDER = "{server}/";

    /**
     * A build counts as release only when it is not DEBUG and its build type is not "debug".
     */
    public static final boolean IS_RELEASE = !BuildConfig.DEBUG && !"debug".equals(BuildConfig.BUILD_TYPE);

    /**
     * true：正式环境；false：测试环境
     */
    public static boolean productionEnv = true;

    /**
     * Set only in applySwitches, where it is copied from productionEnv; a direct write to
     * productionEnv does not reach it.
     */
    public static boolean IS_ONLINE_SERVER = true;

    /**
     * 正式环境下为 true；测试环境下为 false：登录页显示调试标题，设置与关于页显示安装时间
     */
    public static boolean urlReplaceEnabled = true;

    /**
     * Each endpoint is the current root plus a fixed path, filled in by initUrls. Some pairs hold
     * the same address, such as DESTINATION_HOTEL_URL and destinationHotelUrl, or
     * SUPERDREAMLISTURL and superDreamListUrl.
     */
    public static String AIGC_TRAVEL_PHOTOGRAPHY_LIST;
    public static String AIGC_VIDEO_DETAIL;
    public static String AIGC_VIDEO_LIST;
    public static String DESTINATION_HOTEL_URL;
    public static String DESTINATION_SERVICE_URL;
    public static String HOTEL_AREA_V2_URL;
    public static String HOT_SERVICE_LIST_URL;
    public static String MV_DETAIL_URL;
    public static String SUPERDREAMLISTURL;
    public static String SUPERDREAMSEARCHURL;
    public static String URL_LOGIN_WECHAT_AUTH;
    public static String URL_VER_CODE;
    public static String adDataUrl;
    public static String aiPostEffectVideoUrl;
    public static String aigcTravelPhotographyDetailUrl;
    public static String aigcTravelVideoPlayUrl;
    public static String aigcUrl;
    public static String bannerAltUrl;
    public static String brandCateUrl;
    public static String brandVideoUrl;
    public static String caseListUrl;
    public static String collectAlt2Url;
    public static String collectMvUrl;
    public static String collectUrl;
    public static String crmCommonTrackUrl;
    public static String crmTrackUrl;
    public static String destinationArticleUrl;
    public static String destinationHotelUrl;
    public static String destinationHotelV2Url;
    public static String destinationMvCateUrl;
    public static String destinationMvUrl;
    public static String destinationServiceAltUrl;
    public static String destinationServiceCateUrl;
    public static String destinationServiceSubjectUrl;
    public static String destinationServiceUrl;
    public static String destinationServiceV4Url;
    public static String feedbackUrl;
    public static String homeDataUrl;
    public static String hotelAreaV2Url;
    public static String hotelAreaV3Url;
    public static String hotelVisitVideoUrl;
    public static String indexV4Url;
    public static String landingUrl;
    public static String loginUrl;
    public static String merchantShareUrl;
    public static String miniHotelUrl;
    public static String miniIndexV3Url;
    public static String miniProposalUrl;
    public static String miniRegionUrl;
    public static String miniScoreUrl;
    public static String miniTopicUrl;
    public static String mvShareNumUrl;
    public static String mvUrl;
    public static String offlineStoreUrl;
    public static String phoneCodeUrl;
    public static String providerIssueUrl;
    public static String qiniuTokenUrl;
    public static String scoreGoodsUrl;
    public static String scoreRecordUrl;
    public static String scoreRuleV2Url;
    public static String scoreUrl;
    public static String searchHotUrl;
    public static String shopUrl;
    public static String shopV2Url;
    public static String superDreamDetailUrl;
    public static String superDreamIndexUrl;
    public static String superDreamListUrl;
    public static String topicAlt2Url;
    public static String topicAlt3Url;
    public static String topicAltUrl;
    public static String topicCateUrl;
    public static String topicCommentUrl;
    public static String topicUrl;
    public static String topicViewUrl;
    public static String travelDestinationChooseUrl;
    public static String travelDestinationServiceUrl;
    public static String travelDestinationStockUrl;
    public static String travelOrderCustomerDetailUrl;
    public static String travelOrderCustomerUrl;
    public static String travelOrderPaymentListUrl;
    public static String travelUserUrl;
    public static String userRemoveUrl;
    public static String userTopicUrl;
    public static String wechatBindUrl;
    public static String wechatLoginUrl;
    public static String weddingDateUrl;

    static {
        // Static initializers run in source order, so productionEnv is already true here, and the
        // first set of addresses is the production set.
        initUrls();
    }

    public static String getProductionServer() {
        // The property is read on every call, but the endpoint fields copy it only when initUrls
        // runs, so a later change to the property takes effect only after a switch is applied.
        return withSlash(System.getProperty("wedqq.server", "http://127.0.0.1:8080/"));
    }

    public static String getTestServer() {
        return withSlash(System.getProperty("wedqq.server.test", "http://127.0.0.1:8081/"));
    }

    /**
     * 图片上传（七牛）的存储地址，也是一个指向本机的设置：系统属性 "wedqq.upload"，默认即当前环境的服务端
     */
    public static Zone getUploadZone() {
        // Keeps only the authority of the address (host and optional port) and drops scheme and
        // path. With no wedqq.upload property it follows the current environment's root; a value
        // that is not a valid URI makes URI.create throw IllegalArgumentException.
        return new FixedZone(new String[]{URI.create(System.getProperty("wedqq.upload", getBaseUrl())).getAuthority()});
    }

    /**
     * 当前环境的根地址
     */
    public static String getBaseUrl() {
        // Evaluated on every call, unlike the endpoint fields built from it.
        return productionEnv ? getProductionServer() : getTestServer();
    }

    private static String withSlash(String url) {
        // Adds a trailing slash when it is missing, which is why the paths in initUrls are written
        // without a leading slash.
        return url.endsWith("/") ? url : url + "/";
    }

    private static String url(String path) {
        return getBaseUrl() + path;
    }

    private static void initUrls() {
        // Each call overwrites every field from the current root, so no field keeps an address
        // from the other environment.
        AIGC_TRAVEL_PHOTOGRAPHY_LIST = url("api/aigc/travel/photography/list");
        AIGC_VIDEO_DETAIL = url("api/aigc/video/detail");
        AIGC_VIDEO_LIST = url("api/aigc/video/list");
        DESTINATION_HOTEL_URL = url("api/destination/hotel");
        DESTINATION_SERVICE_URL = url("api/destination/service");
        HOTEL_AREA_V2_URL = url("api/v2/hotel/area");
        HOT_SERVICE_LIST_URL = url("api/hot/service/list");
        MV_DETAIL_URL = url("api/mv/detail");
        SUPERDREAMLISTURL = url("api/super/dream/list");
        SUPERDREAMSEARCHURL = url("api/super/dream/search");
        URL_LOGIN_WECHAT_AUTH = url("api/login/wechat/auth");
        URL_VER_CODE = url("api/ver/code");
        adDataUrl = url("api/ad/data");
        aiPostEffectVideoUrl = url("api/ai/post/effect/video");
        aigcTravelPhotographyDetailUrl = url("api/aigc/travel/photography/detail");
        aigcTravelVideoPlayUrl = url("api/aigc/travel/video/play");
        aigcUrl = url("api/aigc");
        bannerAltUrl = url("api/banner/alt");
        brandCateUrl = url("api/brand/cate");
        brandVideoUrl = url("api/brand/video");
        caseListUrl = url("api/case/list");
        collectAlt2Url = url("api/collect/alt/2");
        collectMvUrl = url("api/collect/mv");
        collectUrl = url("api/collect");
        crmCommonTrackUrl = url("crm/common/track");
        crmTrackUrl = url("crm/track");
        destinationArticleUrl = url("api/destination/article");
        destinationHotelUrl = url("api/destination/hotel");
        destinationHotelV2Url = url("api/v2/destination/hotel");
        destinationMvCateUrl = url("api/destination/mv/cate");
        destinationMvUrl = url("api/destination/mv");
        destinationServiceAltUrl = url("api/destination/service/alt");
        destinationServiceCateUrl = url("api/destination/service/cate");
        destinationServiceSubjectUrl = url("api/destination/service/subject");
        destinationServiceUrl = url("api/destination/service");
        destinationServiceV4Url = url("api/v4/destination/service");
        feedbackUrl = url("api/feedback");
        homeDataUrl = url("api/home/data");
        hotelAreaV2Url = url("api/v2/hotel/area");
        hotelAreaV3Url = url("api/v3/hotel/area");
        hotelVisitVideoUrl = url("api/hotel/visit/video");
        indexV4Url = url("api/v4/index");
        landingUrl = url("api/landing");
        loginUrl = url("api/login");
        merchantShareUrl = url("api/merchant/share");
        miniHotelUrl = url("mini/hotel");
        miniIndexV3Url = url("mini/v3/index");
        miniProposalUrl = url("mini/proposal");
        miniRegionUrl = url("mini/region");
        miniScoreUrl = url("mini/score");
        miniTopicUrl = url("mini/topic");
        mvShareNumUrl = url("api/mv/share/num");
        mvUrl = url("api/mv");
        offlineStoreUrl = url("api/offline/store");
        phoneCodeUrl = url("api/phone/code");
        providerIssueUrl = url("api/provider/issue");
        qiniuTokenUrl = url("api/qiniu/token");
        scoreGoodsUrl = url("api/score/goods");
        scoreRecordUrl = url("api/score/record");
        scoreRuleV2Url = url("api/v2/score/rule");
        scoreUrl = url("api/score");
        searchHotUrl = url("api/search/hot");
        shopUrl = url("api/shop");
        shopV2Url = url("api/v2/shop");
        superDreamDetailUrl = url("api/super/dream/detail");
        superDreamIndexUrl = url("api/super/dream/index");
        superDreamListUrl = url("api/super/dream/list");
        topicAlt2Url = url("api/topic/alt/2");
        topicAlt3Url = url("api/topic/alt/3");
        topicAltUrl = url("api/topic/alt");
        topicCateUrl = url("api/topic/cate");
        topicCommentUrl = url("api/topic/comment");
        topicUrl = url("api/topic");
        topicViewUrl = url("api/topic/view");
        travelDestinationChooseUrl = url("api/travel/destination/choose");
        travelDestinationServiceUrl = url("api/travel/destination/service");
        travelDestinationStockUrl = url("api/travel/destination/stock");
        travelOrderCustomerDetailUrl = url("api/travel/order/customer/detail");
        travelOrderCustomerUrl = url("api/travel/order/customer");
        travelOrderPaymentListUrl = url("api/travel/order/payment/list");
        travelUserUrl = url("api/travel/user");
        userRemoveUrl = url("api/user/remove");
        userTopicUrl = url("api/user/topic");
        wechatBindUrl = url("api/wechat/bind");
        wechatLoginUrl = url("api/wechat/login");
        weddingDateUrl = url("api/wedding/date");
    }

    /**
     * 读回保存的环境选择，重新生成接口地址
     */
    public static void restoreSwitches() {
        // The application instance can be null; the saved choice is then skipped and the current
        // productionEnv is kept, but the addresses are still rebuilt.
        Context context = PelteBexApplication.getApplicationInstance();
        if (context != null) {
            // Defaults to production, so a launch with nothing saved uses production.
            productionEnv = PreferenceUtil.getBoolean(context, KEY_BASE_URL, true);
        }
        applySwitches();
    }

    public static boolean isProductionEnv() {
        return productionEnv;
    }

    public static void setProductionEnv(boolean isProduction) {
        productionEnv = isProduction;
        // Does not write KEY_BASE_URL, so after a restart restoreSwitches returns to whatever
        // value was saved.
        applySwitches();
    }

    private static void applySwitches() {
        IS_ONLINE_SERVER = productionEnv;
        // In the test environment this becomes false along with IS_ONLINE_SERVER, before the
        // addresses are rebuilt from the test root.
        urlReplaceEnabled = productionEnv;
        initUrls();
    }

    public static boolean isUrlReplaceEnabled() {
        return urlReplaceEnabled;
    }

    public static boolean isDebugEnabled() {
        // Debug is simply the opposite of release, fixed at build time.
        return !IS_RELEASE;
    }

    public static boolean isReleaseEnv() {
        return IS_RELEASE;
    }

    /**
     * 统计只在正式包、正式环境下上报
     */
    public static boolean isAnalyticsEnabled() {
        // Needs both a release build and the production environment; a release build switched to
        // the test environment returns false.
        return IS_RELEASE && productionEnv;
    }

    /**
     * 把地址中的占位符换成当前的根地址
     */
    public static String replacePlaceholders(String url) {
        // A null address passes through as null.
        if (url == null) {
            return null;
        }
        // The root already ends with a slash, so "{server}/api/x" becomes the root followed by
        // "api/x", and every occurrence in the address is replaced.
        return url.replace(SERVER_PLACEHOLDER, getBaseUrl());
    }
}
