/*
 * Shows a two-column grid of wedding-feast venues for one category and city, loaded page by page
 * from a list endpoint. The base recycler activity drives the flow: initData reads the category,
 * city and title from the launching intent, requestNetData does the first load, and both refresh
 * and load more go through the same request builder. onRequestSuccess uses the page value echoed
 * back in the request params to decide whether to reset the list or append to it. A local
 * broadcast receiver, registered in initView and unregistered in onDestroy, reloads page zero when
 * the city or category changes.
 */
package com.peltebex.wedqq.homepage2

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View

import com.peltebex.app.listener.OnSingleClickListener as SingleClickListener
import screen.ScreenUtils
import com.peltebex.app.util.ToastUtil
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity
import com.peltebex.wedqq.PelteBexApplication
import com.peltebex.wedqq.R
import com.peltebex.wedqq.homepage.bean.WeddingFeastBean
import com.peltebex.wedqq.homepage.bean.WeddingFeastBean.WeddingFeastData
import com.peltebex.wedqq.homepage.bean.WeddingFeastDataListItem
import com.peltebex.wedqq.homepage.fragment.newhomepage.activity.FilterChooseActivity
import com.peltebex.wedqq.homepage2.binder.WeddingFeastItemViewBinder
import com.peltebex.wedqq.common.BroadcastManager
import com.peltebex.wedqq.baserooter.manager.ApiUrls
import com.lzy.imagepicker.view.GridSpacingItemDecoration

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_hotel_list.*

import library.base.bean.BaseHaloBean
import com.peltebex.app.util.ViewUtil
import library.http.HttpRequest
import library.http.HLRequestParamsEntity

import me.drakeet.multitype.MultiTypeAdapter

class HotelActivity : HaloBaseRecyclerActivity() {

    /**
     * Read from the intent and possibly replaced later by the refresh broadcast; it is sent as
     * cate_id, handed to the filter screen and used to pick the empty-state message.
     */
    private var cateId: String? = null
    private var cityId: String? = null
    /**
     * Created once in startRegisterReceiver, whose null check keeps a repeated initView call from
     * registering a second receiver.
     */
    private var localReceiver: LocalBroadcastReceiver? = null

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_hotel_list)
    }

    override fun registerListener() {
        super.registerListener()
        cardView.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                FilterChooseActivity.startActivity(this@HotelActivity, "hotel", cateId)
            }
        })
    }

    override fun initView() {
        super.initView()
        startRegisterReceiver()
    }

    override fun initData() {
        super.initData()
        // Each extra may be null, for example when the screen is opened through
        // startActivityForResult, which puts none, so cateId and cityId then stay null.
        val title = intent.getStringExtra(TITLE)
        cateId = intent.getStringExtra(CATE_ID)
        cityId = intent.getStringExtra(CITY_ID)

        ViewUtil.setText(mTopBarCenterTitle, title)
    }

    override fun requestNetData() {
        super.requestNetData()
        showLoadingView()
        requestWeddingFeastData(false)
    }

    override fun onRecyclerViewCreated(view: RecyclerView?) {
        super.onRecyclerViewCreated(view)
        val space = ScreenUtils.dp2px(this, 15f)
        // The span count 2 here must match the GridLayoutManager in createLayoutManager, or the
        // spacing is computed for the wrong number of columns.
        view!!.addItemDecoration(GridSpacingItemDecoration(2, space, true))
    }

    override fun registerItemBinder(adapter: MultiTypeAdapter?) {
        adapter?.register(WeddingFeastDataListItem::class.java, WeddingFeastItemViewBinder())
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 2)
    }

    override fun refreshData() {
        requestWeddingFeastData(true)
    }

    override fun loadMoreData() {
        requestWeddingFeastData(false)
    }

    /**
     * 请求酒店数据

     * @param isRefresh true 刷新  false 加载更多
     */
    private fun requestWeddingFeastData(isRefresh: Boolean) {
        // A refresh always asks for page "0", while load more asks for currentPage + 1. For
        // example, after a refresh sets currentPage to 1, the next load more sends page 2 and the
        // success handler then raises currentPage to 2.
        val params = HLRequestParamsEntity()
                .add("cate_id", cateId)
                .add("city", cityId)
                .add("page", if (isRefresh) "0" else (currentPage + 1).toString())
                .add("per_page", pageSize.toString()).build()
        // Only the third request code depends on isRefresh. The result comes back to
        // onRequestSuccess or onRequestFailed under REQUEST_WEDDING_FEAST_DATA, with this activity
        // as the callback.
        HttpRequest.with(this).request(
                2001,
                4001,
                if (isRefresh) 3001 else 3002,
                5001,
                REQUEST_WEDDING_FEAST_DATA,
                params,
                ApiUrls.WEDDING_FEAST_LIST,
                WeddingFeastBean::class.java,
                this
        )
    }

    override fun onRequestSuccess(methodName: String?, statusCode: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean)
        when (methodName) {
            REQUEST_WEDDING_FEAST_DATA -> {
                // The content view is shown before iRet is checked, so a rejected response still
                // replaces the loading view and only adds a toast.
                showContentView()
                val iRet = baseHaloBean!!.iRet
                if ("1".contentEquals(iRet)) {
                    val parentBean = baseHaloBean as WeddingFeastBean
                    if (parentBean.data != null) {
                        // The page is read from the params stored on the response rather than from
                        // currentPage, so each response is handled according to the page it
                        // actually requested.
                        val requestPage = baseHaloBean.requestParamsEntity.paramsMap["page"]
                        if (requestPage == "0") {
                            currentPage = 1
                            // The list is cleared only once the refreshed first page has arrived,
                            // so the old items stay visible while the refresh is in flight.
                            clearData()
                        } else {
                            currentPage++
                        }

                        showHotelData(parentBean.data)
                    }
                } else {
                    // Any iRet other than "1" shows the server's info text and leaves the list and
                    // currentPage unchanged.
                    ToastUtil.show(this, baseHaloBean.info)
                }
            }
        }
    }

    /**
     * 显示酒店数组

     * @param data 数据源
     */
    private fun showHotelData(data: WeddingFeastData?) {

        // total is the overall count, so zero means no venue matches this category and city. Any
        // category other than 0, 1, 2, 4 or 5 leaves the description empty.
        if (data!!.total == 0) {
            var contentDescribe = ""
            when (cateId) {
                "0" -> contentDescribe = "我们正在与城市合伙人协作，完善酒店数据中"
                "1" -> contentDescribe = "本地区婚宴场地暂无五星酒店"
                "2" -> contentDescribe = "本地区婚宴场地暂无优选酒店"
                "4" -> contentDescribe = "本地区婚宴场地暂无婚礼会所"
                "5" -> contentDescribe = "本地区婚宴场地暂无特色餐厅"
            }
            mStateLayout.showEmptyView(PelteBexApplication.getInstance().resources.getString(R.string.please_wait), R.drawable.place_img_wedding_club, contentDescribe)
            notifyDataChanged()
        } else {
            addData(data.list)
            notifyDataChanged()
            // For example, with total 25 and pages of 10, 10 and 5 items, the count reaches 25
            // after the third page, so the no-more-data footer is shown.
            if (getDataCount() >= data.total) {
                showNoMoreData()//隐藏底部刷新加载的view
            }
            finishLoading()//刷新页面缓存失败或者无数据类型界面
        }
    }

    override fun onRequestFailed(methodName: String?, statusCode: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
        when (methodName) {
            REQUEST_WEDDING_FEAST_DATA -> {
                // When items are already shown, a failure only ends load more and shows a tip,
                // keeping the list. When none are shown, the base class handles it instead.
                if (getDataCount() > 0) {
                    finishLoadMore()
                    showErrorTip(statusCode, msg)
                } else {
                    super.onRequestFailed(methodName, statusCode, msg, baseHaloBean)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopReceiver()
    }

    private fun startRegisterReceiver() {
        if (localReceiver == null) {
            localReceiver = LocalBroadcastReceiver()
            val actions = ArrayList<String>()
            actions.clear()
            actions.add("changeCity")
            actions.add("refresh_hotel_activity_data")
            BroadcastManager.getInstance().registerReceiver(this, actions, localReceiver)
        }
    }

    /**
     * 注销广播

     */
    private fun stopReceiver() {
        if (localReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, localReceiver)
        }
    }

    inner class LocalBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                "changeCity" -> {/*本地选城，修改城市，UI刷新*/
                    showLoadingView()
                    // Passing true requests page zero, which replaces the list once the response
                    // arrives.
                    requestWeddingFeastData(true)
                }
                "refresh_hotel_activity_data" -> {
                    val data = intent.extras
                    // The result extra must be a String. A missing extras bundle, or a value of
                    // another type, throws here.
                    cateId = data!!.getSerializable("result") as String
                    log.Logger.e("mCateId", "mCateId:" + cateId)
                    showLoadingView()

                    requestWeddingFeastData(true)
                }
            }
        }
    }


    companion object {
        const val REQUEST_WEDDING_FEAST_DATA = "request_wedding_feast_data"
        const val CATE_ID = "cate_id"
        const val CITY_ID = "city_id"
        const val TITLE = "title"

        /**
         * 跳转到页面

         */
        @JvmStatic
        fun startActivity(context: Context, cateId: String, cityId: String, name: String) {
            val intent = Intent(context, HotelActivity::class.java)
            intent.putExtra(CATE_ID, cateId)
            intent.putExtra(CITY_ID, cityId)
            intent.putExtra(TITLE, name)
            context.startActivity(intent)
            //动画
            (context as Activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }


        @JvmStatic
        fun startActivityForResult(context: Activity) {
            val intent = Intent(context, HotelActivity::class.java)
            // No extras are put, so category, city and title are all null in initData.
            context.startActivityForResult(intent, 8192)
            //动画
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }


}
