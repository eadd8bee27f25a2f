/*
 * The home screen hosts five tabs, each backed by its own fragment, and changes the status bar
 * font colour to suit the tab that is showing. It also runs startup work: it opens a saved deep
 * link or advertisement jump, opens a pending appointment, and wipes caches once. It then either
 * opens the city picker or asks for location and fetches city info for the located code. City data
 * flows from onRequestSuccess through getCityInfo into currentCityInfoBean, and refreshOk saves it
 * only after a confirm_change_city broadcast. Other broadcasts set changepage, and onResume
 * applies that tab switch.
 */
package com.peltebex.wedqq.homepage2

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.peltebex.app.util.ToastUtil
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity
import com.peltebex.wedqq.MiddleActivity
import com.peltebex.wedqq.R
import com.peltebex.wedqq.homepage.bean.CurrentCityInfoBean
import com.peltebex.wedqq.homepage2.bean.TabEntity
import com.peltebex.wedqq.homepage2.fragment.HomeAppointFragment
import com.peltebex.wedqq.homepage2.fragment.HomeCaseFragment
import com.peltebex.wedqq.homepage2.fragment.HomeMyFragment
import com.peltebex.wedqq.homepage2.fragment.HomeSelectFragment
import com.peltebex.wedqq.homepage2.fragment.HomeToolFragment
import com.peltebex.wedqq.location.LocationManager
import com.peltebex.wedqq.location.NewChangeCityV2Activity
import com.peltebex.wedqq.location.cityselect.manager.CityCacheManager
import com.peltebex.wedqq.location.data.LocationStore
import com.peltebex.wedqq.manager.BroadcastManager
import com.peltebex.wedqq.manager.CurrentCityManager
import com.peltebex.wedqq.baserooter.manager.ApiUrls
import com.peltebex.wedqq.manager.common.PageTracker
import com.peltebex.wedqq.serviceappoint.ServiceAppointmentDetailActivity
import com.peltebex.wedqq.splash.advertisement.AdvertisementJumpHelper
import com.peltebex.wedqq.splash.advertisement.AdvertisementManager
import com.peltebex.wedqq.splash.advertisement.bean.AdvertiseBean
import com.peltebex.wedqq.splash.bean.CityBean
import com.peltebex.wedqq.util.permission.PermissionHelper
import com.peltebex.wedqq.util.permission.PermissionRationale
import com.liulishuo.filedownloader.e.g
import log.Logger
import com.mcxtzhang.indexlib.cityselectebean.RegionInfo
import com.tencent.bugly.beta.Beta
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import kotlinx.android.synthetic.main.activity_new_home_page.*
import java.io.File
import java.util.ArrayList
import java.util.Date
import library.base.bean.BaseHaloBean
import library.common.base.util.AppUtil
import library.common.base.util.SharedPrefsUtil
import library.http.HLRequestParamsEntity
import library.http.HttpRequest
import library.http.callback.HttpRequestListener

/**
 * Builds on the base activity's setView/initView/initData/requestNetData hooks, and gets HTTP
 * results in onRequestSuccess keyed by the request's method name.
 */
class HomePageActivity : HaloBaseHttpAppActivity() {

    /**
     * Titles and both icon arrays are read in parallel: entry i of each forms tab i. All three
     * must keep the same length and order as the fragments added in initFragment. Index 2 uses one
     * drawable for both states, so that tab's icon does not change on selection.
     */
    private val mTitles = arrayOf("策划", "精选", "预约", "工具", "我的")
    private val mIconUnSelectIds = intArrayOf(R.drawable.tab_case_nor, R.drawable.tab_select_nor,
            R.drawable.background_tab, R.drawable.tab_tool_nor, R.drawable.tab_my_nor)
    private val mIconSelectIds = intArrayOf(R.drawable.tab_case_pre, R.drawable.tab_select_pre,
            R.drawable.background_tab, R.drawable.tab_tool_pre, R.drawable.tab_my_pre)
    /**
     * Filled by initFragment and passed to the tab layout, which swaps these fragments inside
     * R.id.fl_change.
     */
    private val mFragments = ArrayList<Fragment>()
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * Stays null until startRegisterReceiver runs; a non-null value stops a second registration.
     */
    private var localReceiver: HomePageActivity.LocalBroadcastReceiver? = null
    /**
     * Index of the shown tab, written in onSaveInstanceState and read back by
     * recoverImportantData; defaults to tab 0.
     */
    private var mSelectedTabIndex = 0
    /**
     * Holds the server's city candidate: getCityInfo writes it and refreshOk reads it.
     */
    private var currentCityInfoBean: CurrentCityInfoBean? = null

    /**
     * Time in ms of the last back press that showed the toast; starting at 0 means the first press
     * always shows it.
     */
    private var mExistTime: Long = 0

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_new_home_page)
        dealJPush()
        getIntentData(savedInstanceState)

        Beta.checkUpgrade(false, false)

        //添加自己统计
        PageTracker.track(this, PageTracker.HOME_PAGE)
    }

    override fun isSetWhiteTitleBar(): Boolean {
        return false
    }

    /**
     * Clears one-shot launch state: the default city, a saved link and an advertisement jump
     * passed in the intent.
     */
    private fun dealJPush() {
        //没有保存的城市时使用默认城市编码
        if (TextUtils.isEmpty(LocationStore.getValue("hladcode"))) {
            // The default goes both to the store and to the HTTP client, so requests carry a city
            // code before any location result.
            LocationStore.resetToDefault()
            HttpRequest.getInstance(this).setCityCode("310100")
        }

        //跳转链接
        val url = SharedPrefsUtil.getInstance().getString("link_view")
        val detailedId = SharedPrefsUtil.getInstance().getString("link_detailId")
        // The link fires once: it needs a non-empty url and a non-null id (an empty id passes),
        // and both keys are then blanked so later launches skip it.
        if (url != null && url.isNotEmpty() && detailedId != null) {
            MiddleActivity.openLink(url, detailedId, this)
            SharedPrefsUtil.getInstance().putString("link_view", "")
            SharedPrefsUtil.getInstance().putString("link_detailId", "")
        }

        // The flag comes from the second startActivity overload. Inside run, this is the string,
        // so the activity is named as this@HomePageActivity.
        val action_flag = intent.getStringExtra(ACTION_FLAG)
        action_flag?.run {
            val value = AdvertisementJumpHelper.getValue(this@HomePageActivity, "advertisement_value")
            val name = AdvertisementJumpHelper.getValue(this@HomePageActivity, "advertisement_name")
            AdvertisementJumpHelper.jump(this@HomePageActivity, action_flag, value, name)
        }
    }

    private fun getIntentData(savedInstanceState: Bundle?) {
        // A bundle exists only when the activity is being recreated; on a fresh start the index
        // stays 0.
        if (savedInstanceState != null) {
            recoverImportantData(savedInstanceState)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        recoverImportantData(savedInstanceState!!)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // recoverImportantData reads this key back; if the key is missing, getInt gives 0.
        outState?.putInt(PRV_SELECTED_INDEX, mSelectedTabIndex)
        val bundle = Bundle()
        bundle.putInt(PRV_SELECTED_INDEX, mSelectedTabIndex)
        super.onSaveInstanceState(outState)
    }

    override fun initView() {
        super.initView()
        // Created before the receiver is registered, so a confirm_change_city broadcast always
        // finds a bean for refreshOk.
        currentCityInfoBean = CurrentCityInfoBean()
        startRegisterReceiver()
        initTabLayout()
    }

    override fun initData() {
        super.initData()
        stateCheck()
        initCaseFile()
        // With no current city, the city picker opens and no location permission is asked for.
        if (CurrentCityManager.getCurrentCity(this) == null) {
            NewChangeCityV2Activity.start(this)
        } else {
            requestPermission()
        }
    }

    private fun initCaseFile() {
        // The halo_version key is only checked for presence, not compared. When it is empty, the
        // external cache and the g.d() directory are wiped, and the version code is stored so the
        // wipe happens once.
        if (!TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString("halo_version"))) {
            Logger.e("initCaseFile", "notdeleted")
        } else {
            Logger.e("initCaseFile", "isdeleted")
            deleteDir(externalCacheDir)
            var sdPath = g.d()
            deleteDir(File(sdPath!!))
            SharedPrefsUtil.getInstance().putString("halo_version", AppUtil.getVersionCode(this).toString())
        }
    }

    /**
     * Deletes depth first: a file is deleted directly, and a directory only after its children,
     * stopping at the first failure. A null dir gives false. Example: for a/b.txt and a/c/d.txt it
     * removes b.txt, d.txt, c, then a.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir == null || !dir.isDirectory) {
            return dir != null && dir.delete()
        }
        for (child in dir.list()!!) {
            val success = deleteDir(File(dir, child))
            if (!success) {
                return false
            }
        }
        return dir.delete()
    }

    /**
     * The advertisement list is fetched here and again on every changeCity broadcast.
     */
    override fun requestNetData() {
        super.requestNetData()
        requestAdvertisement()
    }

    private fun stateCheck() {
        // A saved craftsman_id opens the appointment detail with both ids; appointment_id may be
        // empty. Both keys are then set to null so the screen opens only once.
        val craftsmanId = SharedPrefsUtil.getInstance().getString("craftsman_id")
        val appointmentId = SharedPrefsUtil.getInstance().getString("appointment_id")
        if (!TextUtils.isEmpty(craftsmanId)) {
            val intent = Intent(this, ServiceAppointmentDetailActivity::class.java)
            intent.putExtra("crfr_id", craftsmanId)
            intent.putExtra("appointment_id", appointmentId)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            SharedPrefsUtil.getInstance().putString("craftsman_id", null)
            SharedPrefsUtil.getInstance().putString("appointment_id", null)
        }
    }

    private fun recoverImportantData(savedInstanceState: Bundle) {
        mSelectedTabIndex = savedInstanceState.getInt(PRV_SELECTED_INDEX)
        Logger.e("mSelectedTabIndex", "mSelectedTabIndex:" + mSelectedTabIndex)
    }

    private fun initTabLayout() {
        // Both lists are cleared first, so calling this again does not add duplicate tabs.
        mTabEntities.clear()
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }
        initFragment()
        commonTabLayout.setTabData(mTabEntities, this, R.id.fl_change, mFragments)
        commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mSelectedTabIndex = position
                // Positions 0, 1 and 3 use dark status bar text, and 2 and 4 use light text.
                // onResume repeats this mapping, so change both together.
                when (position) {
                    0, 1, 3 -> mImmersionBar.statusBarDarkFont(true).init()
                    2, 4 -> mImmersionBar.statusBarDarkFont(false).init()
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        commonTabLayout.setCurrentTab(mSelectedTabIndex)
    }

    private fun initFragment() {
        mFragments.clear()
        mFragments.add(HomeCaseFragment.newInstance())
        mFragments.add(HomeSelectFragment.newInstance())
        mFragments.add(HomeAppointFragment.newInstance())
        mFragments.add(HomeToolFragment.newInstance())
        mFragments.add(HomeMyFragment.newInstance())
    }

    private fun requestPermission() {
        // Nothing happens while AppUtil.isFastClick(1000) reports a recent call.
        if (!AppUtil.isFastClick(1000)) {
            AndPermission.with(this)
                    .runtime()
                    .permission(*Permission.Group.LOCATION)
                    .rationale(PermissionRationale())
                    .onGranted(object : com.yanzhenjie.permission.Action<List<String>> {
                        override fun onAction(data: List<String>) {
                            Logger.e("permission", "location:授权定位权限")

                            // Location starts only after the permission is granted. If it is
                            // denied and marked permanently denied, a settings dialog is shown
                            // instead.
                            LocationManager.getInstance().startLocation(object : LocationManager.LocationListener {
                                override fun onSuccess() {
                                    Logger.e("location", "location:定位成功")
                                    // A non-empty adCode leads to a city info request. Without
                                    // one, a refresh broadcast still goes out so listeners can
                                    // update.
                                    val cityCode = LocationStore.getValue("adCode")
                                    if (!TextUtils.isEmpty(cityCode)) {
                                        requestCityInfo(cityCode)
                                    } else {
                                        BroadcastManager.getInstance().sendBroadcast(this@HomePageActivity, "halo_bearrefresh_prepare_marriage_now")
                                    }
                                }

                                override fun onFailure() {
                                    Logger.e("location", "location:定位失败")
                                    // A failed fix resets the store to its defaults.
                                    LocationStore.resetToDefault()
                                }
                            })
                        }
                    })
                    .onDenied(object : com.yanzhenjie.permission.Action<List<String>> {
                        override fun onAction(data: List<String>) {
                            Logger.e("permission", "location:拒绝定位权限")
                            if (AndPermission.hasAlwaysDeniedPermission(this@HomePageActivity, data)) {
                                PermissionHelper.showSettingDialog(this@HomePageActivity, data)
                            }
                        }
                    })
                    .start()
        }
    }

    private fun requestCityInfo(cityCode: String) {
        // The code goes into the URL; the reply comes back through onRequestSuccess under
        // REQUEST_CITY_INFO.
        val params = HLRequestParamsEntity().addUrlPart("code", cityCode).build()
        HttpRequest.getInstance(this).request(2001, 4002, REQUEST_CITY_INFO,
                params, ApiUrls.CITY_INFO, CityBean::class.java, this as HttpRequestListener)
    }

    private fun requestAdvertisement() {
        val params = HLRequestParamsEntity().addUrlPart("module", "0").build()
        HttpRequest.getInstance(this).request(2001, 4002, REQUEST_ADVERTISEMENT,
                params, ApiUrls.ADVERTISEMENT, AdvertiseBean::class.java, this as HttpRequestListener)
    }

    override fun onRequestSuccess(methodName: String?, statusCode: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean)
        when (methodName) {
            // An iRet of "1" counts as success; any other value shows the server's info text. A
            // null bean throws on the !!.
            REQUEST_CITY_INFO -> if ("1".contentEquals(baseHaloBean!!.iRet)) {
                if ((baseHaloBean as CityBean).data != null) {
                    getCityInfo(baseHaloBean as CityBean)
                }
            } else {
                ToastUtil.show(this, baseHaloBean.info)
            }
            // A failed advertisement response is ignored with no message.
            REQUEST_ADVERTISEMENT -> if ("1".contentEquals(baseHaloBean!!.iRet)) {
                val advertiseBean = baseHaloBean as AdvertiseBean
                AdvertisementManager.getInstance().saveAdvertisements(this, advertiseBean.data)
            }
        }
    }

    /**
     * Updates the bean only when status is "1", the region code is non-empty, and it differs from
     * the stored hladcode or none is stored. Example: stored "A" and region "B" updates the bean,
     * while region "A" leaves it as is. An empty status shows a toast, and any other status does
     * nothing.
     */
    private fun getCityInfo(baseHaloBean: CityBean) {
        val status = baseHaloBean.data.status
        if (!TextUtils.isEmpty(status)) {
            if ("1" == status) {
                if (baseHaloBean.data.region != null && !TextUtils.isEmpty(baseHaloBean.data.region.code)) {
                    val hladCode = LocationStore.getValue("hladcode")
                    val currentCityInfoBean = this.currentCityInfoBean
                    if ((TextUtils.isEmpty(hladCode) || hladCode != baseHaloBean.data.region.code)) {
                        currentCityInfoBean?.run {
                            cityName = baseHaloBean.data.region.name
                            haloCode = baseHaloBean.data.region.code
                        }
                    }
                }
            }
        } else {
            ToastUtil.show(this, "status为null")
        }
    }

    private fun showLocationChangedDialog(cityName: String) {
        // Sends the city name to the receiver class named here.
        BroadcastManager.getInstance().sendStaticBroadcast(this, cityName, "com.peltebex.wedqq.staticreceivers.CheckLocationBroadcastReceiver")
    }

    override fun onBackPressed() {
        exit()
    }

    private fun exit() {
        // A press more than 2000 ms after the recorded one shows the toast and records the time; a
        // closer press finishes. Example: a press at 10000 records 10000. A press at 11500 (1500
        // apart) then finishes, while one at 12500 (2500 apart) would toast again.
        if (System.currentTimeMillis() - mExistTime > 2000) {
            ToastUtil.show(this, getString(R.string.exist_two_click))
            mExistTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels requests tagged "background" and unregisters the receiver.
        HttpRequest.getInstance(this).cancelRequest("background")
        stopReceiver()
    }

    override fun onResume() {
        super.onResume()
        // -1 means no switch is pending; the value is reset after use, so each broadcast moves the
        // tabs once.
        if (changepage != -1) {
            commonTabLayout.setCurrentTab(changepage)
            when (changepage) {
                0, 1, 3 -> mImmersionBar.statusBarDarkFont(true).init()
                2, 4 -> mImmersionBar.statusBarDarkFont(false).init()
            }
        }
        changepage = -1
    }

    private fun refreshOk() {
        // Saves the candidate city: caches it, stamped with the current ms time, stores its code
        // and name, points the HTTP client at the code, and stores hotelCount.
        currentCityInfoBean?.run {
            val regionInfo = RegionInfo(cityName, haloCode)
            regionInfo.count = Date().time
            CityCacheManager.getInstance().saveCity(this@HomePageActivity, regionInfo)
            LocationStore.putValue("hladcode", haloCode)
            LocationStore.putValue("halo_name", cityName)
            HttpRequest.getInstance(this@HomePageActivity).setCityCode(haloCode)
            LocationStore.putValue("halo_shop_hotel", hotelCount)
        }
    }

    private fun startRegisterReceiver() {
        // These eight actions must match the branches in LocalBroadcastReceiver.onReceive.
        if (localReceiver == null) {
            localReceiver = LocalBroadcastReceiver()
            val list = ArrayList<String>()
            list.clear()
            list.add("changeCity")
            list.add("confirm_change_city")
            list.add("halo_bearprepare_to_hotel")
            list.add("halo_bearprepare_to_case")
            list.add("halo_bearprepare_to_siyi")
            list.add("halo_bearprepare_to_shexiang")
            list.add("halo_bearprepare_to_sheying")
            list.add("halo_bearprepare_to_caizhuang")
            BroadcastManager.getInstance().registerReceiver(this, list, localReceiver!!)
        }
    }

    private fun stopReceiver() {
        localReceiver?.run {
            BroadcastManager.getInstance().unregisterReceiver(this@HomePageActivity, this)
        }
    }

    /**
     * Tab to show on the next onResume, set by LocalBroadcastReceiver; -1 means none.
     */
    private var changepage = -1

    inner class LocalBroadcastReceiver : BroadcastReceiver() {

        /**
         * changeCity fetches the advertisements again and confirm_change_city saves the city. The
         * case action picks tab 0 (HomeCaseFragment), and the other five pick tab 1
         * (HomeSelectFragment); both switches wait until onResume.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "changeCity" -> requestAdvertisement()
                "confirm_change_city" -> refreshOk()
                "halo_bearprepare_to_hotel" -> changepage = 1
                "halo_bearprepare_to_case" -> changepage = 0
                "halo_bearprepare_to_siyi" -> changepage = 1
                "halo_bearprepare_to_shexiang" -> changepage = 1
                "halo_bearprepare_to_sheying" -> changepage = 1
                "halo_bearprepare_to_caizhuang" -> changepage = 1
            }
        }
    }

    companion object {

        /**
         * Bundle and intent keys, used only inside this class.
         */
        private const val PRV_SELECTED_INDEX = "prv_select_index"
        private const val ACTION_FLAG = "action_flag"

        /**
         * Method names passed to HttpRequest and matched in onRequestSuccess.
         */
        const val REQUEST_CITY_INFO = "request_city_info"
        const val REQUEST_ADVERTISEMENT = "request_advertisement"

        /**
         * Callers must pass an Activity, since the context is cast to one to set the slide
         * transition.
         */
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, HomePageActivity::class.java)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

        /**
         * Also stores action_flag, which dealJPush reads back to run the advertisement jump.
         */
        @JvmStatic
        fun startActivity(context: Context, action_flag: String) {
            val intent = Intent(context, HomePageActivity::class.java)
            intent.putExtra(ACTION_FLAG, action_flag)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }
}
