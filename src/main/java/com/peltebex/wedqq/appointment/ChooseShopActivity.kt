/*
 * Shows a paged list of shops for one region and hands the chosen shop back to the caller. The
 * companion launchers put the region code and name into the intent, and initData reads them back.
 * Every fetch goes through requestStoreData, which sends the saved coordinates and the region code
 * to the store list endpoint. onRequestSuccess reads the echoed "page" parameter to choose between
 * replacing and appending rows. Picking a shop returns result 8256 with the shop under "data".
 * Picking a new city (result 8257) changes regionCode and reloads from the first page.
 */
package com.peltebex.wedqq.appointment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.peltebex.app.listener.ViewClickListener as OnViewClickListener
import com.peltebex.app.util.ToastUtil
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity
import com.peltebex.wedqq.PelteBexApplication
import com.peltebex.wedqq.R
import com.peltebex.wedqq.appointment.binder.ShopInfoBinder
import com.peltebex.wedqq.homepage.bean.ShopInfoData
import com.peltebex.wedqq.homepage.bean.StoreInfoBean
import com.peltebex.wedqq.location.data.LocationStore
import com.peltebex.wedqq.baserooter.manager.ApiUrls
import com.mcxtzhang.indexlib.cityselectebean.RegionInfo
import library.base.bean.BaseHaloBean
import library.http.HttpRequest
import library.http.HLRequestParamsEntity
import com.peltebex.app.util.ViewUtil
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 切换门店
 */
class ChooseShopActivity : HaloBaseRecyclerActivity() {

    companion object {

        const val REGION_CODE = "region_code"
        const val REGION_NAME = "region_name"
        private const val REQUEST_STORE_DATA = "request_store_data"

        @JvmStatic
        fun startActivity(context: Context, regionCode: String, regionName: String) {
            val intent = Intent(context, ChooseShopActivity::class.java)
            intent.putExtra(REGION_CODE, regionCode)
            intent.putExtra(REGION_NAME, regionName)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }


        @JvmStatic
        fun startActivityForResult(context: Activity, regionCode: String, regionName: String) {
            val intent = Intent(context, ChooseShopActivity::class.java)
            intent.putExtra(REGION_CODE, regionCode)
            intent.putExtra(REGION_NAME, regionName)
            // Callers receive this request code back with result 8256 when a shop is picked.
            context.startActivityForResult(intent, 8192)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

        @JvmStatic
        fun startActivityForResult(context: Fragment, regionCode: String, regionName: String) {
            val intent = Intent(context.activity, ChooseShopActivity::class.java)
            intent.putExtra(REGION_CODE, regionCode)
            intent.putExtra(REGION_NAME, regionName)
            context.startActivityForResult(intent, 8192)
            // The fragment must be attached, or the !! throws.
            context.activity!!.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }


    /**
     * Starts as the launch region and is replaced after a city is chosen. Each request sends it as
     * region_code.
     */
    private var regionCode: String = ""
    private var regionName: String = ""


    override fun setView(bundle: Bundle?) {
        setContentView(R.layout.activity_choose_shop)
    }


    override fun initView() {
        super.initView()
    }

    override fun registerItemBinder(adapter: MultiTypeAdapter?) {
        // If the adapter is null, no binder is registered and rows cannot be shown or picked.
        adapter?.register(ShopInfoData::class.java, ShopInfoBinder().setOnShopSelectedListener(object : ShopInfoBinder.OnShopSelectedListener {
            override fun onShopSelected(data: ShopInfoData?) {
                val intent = Intent()
                intent.putExtra("data", data)
                // The result carries the tapped ShopInfoData under "data", which may be null given
                // the listener's type.
                setResult(8256, intent)
                finish()
            }

        }))
    }


    override fun loadMoreData() {
        requestStoreData(false)
    }

    override fun refreshData() {
        requestStoreData(true)
    }

    override fun initData() {
        super.initData()
        mTopBarCenterTitle.text = "选择门店"
        // The companion launchers always put both extras, so this reads the values they were
        // given.
        regionCode = intent.getStringExtra(REGION_CODE)
        regionName = intent.getStringExtra(REGION_NAME)
        ViewUtil.setText(findViewById(R.id.tvAddress) as TextView, regionName)
    }


    override fun requestNetData() {
        super.requestNetData()
        showLoadingView()
        requestStoreData(false)
    }

    /**
     * 请求门店列表数据
     */
    private fun requestStoreData(isRefresh: Boolean) {
        // A missing or empty coordinate is sent as an empty string rather than left out.
        val lat = if (TextUtils.isEmpty(LocationStore.get("latitude")))
            "" else LocationStore.get("latitude")
        val lng = if (TextUtils.isEmpty(LocationStore.get("longitude"))) {
            ""
        } else {
            LocationStore.get("longitude")
        }

        // A refresh asks for page "0", and load-more asks for currentPage + 1. After a refresh
        // sets currentPage to 1, the next load-more asks for page 2, and its success raises
        // currentPage to 2.
        val entity = HLRequestParamsEntity()
                .add("page", if (isRefresh) "0" else (currentPage + 1).toString())
                .add("per_page", pageSize.toString())
                .add("lng", lng)
                .add("lat", lat)
                .add("region_code", regionCode)
                .build()
        // The response comes back to onRequestSuccess or onRequestFailed tagged with
        // REQUEST_STORE_DATA, which is how those handlers pick this request out.
        HttpRequest.getInstance(this).request(2001, 4002, REQUEST_STORE_DATA, entity, ApiUrls.STORE_LIST, StoreInfoBean::class.java, this)
    }

    override fun onRequestSuccess(methodName: String?, statusCode: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean)
        when (methodName) {
            REQUEST_STORE_DATA -> {
                showContentView()
                val iRet = baseHaloBean!!.iRet
                // Only iRet "1" is treated as success. Any other value shows the server's info
                // text and leaves the list untouched.
                if ("1".contentEquals(iRet)) {
                    val beanData = baseHaloBean as StoreInfoBean
                    val storeData = beanData.data
                    storeData?.run {
                        ViewUtil.setText(findViewById(R.id.tvNumber) as TextView, "共" + storeData.total + "家店")
                        beanData.data.list?.let {
                            // Refresh versus append is decided from the page value stored in the
                            // request entity echoed back in the bean. This keeps each response
                            // tied to the request that produced it, not to the current screen
                            // state.
                            val isRefresh = baseHaloBean.requestParamsEntity.paramsMap["page"] as String? == "0"
                            if (isRefresh) {
                                currentPage = 1  // 起始页为0，但从1开始计数
                                clearItems()   // 清空当前列表
                            } else {
                                currentPage++
                            }
                            showShopListData(beanData.data)
                            // The address tap only becomes active after a successful list
                            // response, and it is set again on each one.
                            findViewById<View>(R.id.tvAddress).setOnClickListener(object : OnViewClickListener() {
                                override fun onViewClick(view: View?) {
                                    ChooseCityActivity.launchForResult(this@ChooseShopActivity, regionCode)
                                }
                            })
                        }

                    }
                } else {
                    ToastUtil.show(this, baseHaloBean.info)
                }
            }
        }
    }

    override fun onRequestFailed(methodName: String?, statusCode: Int, error: String?, bean: BaseHaloBean?) {
        when (methodName) {
            REQUEST_STORE_DATA -> {
                // When rows are already shown, they are kept and only a tip appears. With an empty
                // list, the base class handles the failure.
                if (getItemCount() > 0) {
                    finishLoading()
                    showErrorTip(statusCode, error)
                } else {
                    super.onRequestFailed(methodName, statusCode, error, bean)
                }
            }
        }
    }

    private fun showShopListData(data: StoreInfoBean.StoreData?) {
        // Callers pass beanData.data only inside its non-null run block, so this throw is not
        // reached from onRequestSuccess.
        if (data == null) throw NullPointerException()
        // A total of 0 shows the empty state without adding rows. On a refresh, the old rows were
        // already cleared.
        if (data.total == 0) {
            mStateLayout.showEmpty(PelteBexApplication.getInstance().resources.getString(R.string.please_wait), R.drawable.place_img_wedding_club, "该地区暂无门店")
            finishLoading()
            return
        } else {
            addItems(data.list)
            finishLoading()
            // For example, with total 25 and pages of 20, the second page brings the count to 25,
            // which reaches the total and stops further loading.
            if (getItemCount() >= data.total) {
                showNoMoreData()
            }
            notifyListChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 8257 is the result for a chosen city, delivered under "region_data" as a RegionInfo.
        if (requestCode == 8192 && resultCode == 8257) {
            //已选择城市
            val cityData: RegionInfo = data?.getSerializableExtra("region_data") as RegionInfo
            val address = cityData.name
            ViewUtil.setText(findViewById(R.id.tvAddress) as TextView, address)
            regionCode = cityData.code
            showLoadingView()
            // Loading as a refresh sends page "0", so the success handler clears the previous
            // region's shops before adding the new ones.
            requestStoreData(true)
        }
    }
}
