/*
 * Shows a paged list of praise (like) records for one detail id, fetched from the praise-list
 * endpoint into the base recycler screen. startActivity passes the id in the intent, initData
 * reads it, and requestNetData, refreshData and loadMoreData all go through
 * requestWorkAllPraiseData. The response handler reads back the "page" parameter sent with the
 * request to choose between replacing and appending rows, and keeps currentPage in step. Failures
 * go to the base class only while the list is empty.
 */
package com.peltebex.wedqq.personal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.peltebex.app.util.ToastUtil
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity
import com.peltebex.wedqq.PelteBexApplication
import com.peltebex.wedqq.R
import com.peltebex.wedqq.baserooter.manager.ApiUrls
import com.peltebex.wedqq.personal.bean.WorkLikeBean
import com.peltebex.wedqq.personal.bean.WorkLikeBeanData
import com.peltebex.wedqq.personal.binder.PersonWorkPraise
import com.peltebex.wedqq.personal.binder.PersonWorkPraiseBinder
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HttpRequest
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 全部赞
 */
class PersonWorkAllPraiseActivity : HaloBaseRecyclerActivity() {

    companion object {
        /**
         * Tag sent with the request; onRequestSuccess and onRequestFailed match on it to route
         * this request's callbacks.
         */
        const val REQUEST_DYNAMIC_PRAISE_DATA = "request_dynamic_praise_data"
        private const val DETAIL_ID = "detail_id"

        /**
         * 启动Activity
         */
        @JvmStatic
        fun startActivity(activity: Activity, detailId: String) {
            val intent = Intent(activity, PersonWorkAllPraiseActivity::class.java)
            intent.putExtra(DETAIL_ID, detailId)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }


    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh)
    }

    override fun registerItemBinder(adapter: MultiTypeAdapter?) {
        adapter?.register(PersonWorkPraise::class.java, PersonWorkPraiseBinder())
    }

    override fun loadMoreData() {
        requestWorkAllPraiseData(false)
    }

    override fun refreshData() {
        requestWorkAllPraiseData(true)
    }

    /**
     * detail_id
     */
    private var detailId: String? = null

    override fun initData() {
        super.initData()
        detailId = intent.getStringExtra(DETAIL_ID)
        mTopBarCenterTitle.text = "全部赞"
    }

    override fun requestNetData() {
        super.requestNetData()
        showLoadingView()
        // The first load passes false, so it asks for page currentPage + 1 rather than "0", and
        // its response takes the append branch in onRequestSuccess.
        requestWorkAllPraiseData(false)
    }


    private fun requestWorkAllPraiseData(isRefresh: Boolean) {
        // Without a detail id in the intent, no request is sent and no callback follows.
        detailId?.let {
            val params = HLRequestParamsEntity()
                    .add("page", if (isRefresh) "0" else "${currentPage + 1}")
                    .add("per_page", pageSize.toString())
                    .add("case_id", it)
                    .build()
            // The response is parsed as WorkLikeBean and delivered to this activity's callbacks
            // under REQUEST_DYNAMIC_PRAISE_DATA.
            HttpRequest.with(this).request(
                    2001,
                    4002,
                    REQUEST_DYNAMIC_PRAISE_DATA,
                    params,
                    ApiUrls.WORK_PRAISE_LIST,
                    WorkLikeBean::class.java,
                    this)
        }
    }

    override fun onRequestSuccess(methodName: String?, statusCode: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean)
        when (methodName) {
            REQUEST_DYNAMIC_PRAISE_DATA -> {
                showContentView()
                val iRet = baseHaloBean!!.iRet
                // Only an iRet of "1" counts as success; any other value shows the server's info
                // text as a toast. A success with null data changes nothing.
                if ("1".contentEquals(iRet)) {
                    (baseHaloBean as WorkLikeBean).data?.let {
                        // The page is read from the request's own parameters. Page "0" resets
                        // currentPage to 1 and clears the old rows; any other page adds one to
                        // currentPage.
                        if (baseHaloBean.requestParamsEntity.paramsMap["page"] == "0") {
                            currentPage = 1
                            this.clearData()
                        } else {
                            currentPage++
                        }
                        // 显示数据
                        showPerSonWorkData(it)
                    }
                } else {
                    ToastUtil.show(this, baseHaloBean.info)
                }
            }
        }
    }

    /**
     *  显示数据、
     */
    private fun showPerSonWorkData(data: WorkLikeBeanData?) {
        // A total of 0 shows the empty state instead of rows. Unlike the other branch, it never
        // calls showNoMoreData.
        if (data!!.total == 0) {
            mStateLayout.showEmpty(PelteBexApplication.getInstance().getString(R.string.please_wait), R.drawable.img_none, "暂无点赞")
            notifyDataChanged()
            this.finishRefresh()
        } else {
            addData(data.list)
            notifyDataChanged()
            // Paging stops once the shown rows reach the server total: with a total of 25, 20 rows
            // already shown plus 5 new ones gives 25, so no more data is offered.
            if (this.getDataCount() >= data.total) {
                this.showNoMoreData()
            }
            this.finishRefresh()
        }
    }


    override fun onRequestFailed(methodName: String?, statusCode: Int, error: String?, baseHaloBean: BaseHaloBean?) {
        when (methodName) {
            REQUEST_DYNAMIC_PRAISE_DATA -> {
                // When rows are already shown, a failure only ends the load and shows a tip, so
                // the list stays. With no rows, the base class handles the failure.
                if (getDataCount() > 0) {
                    this.finishLoad()
                    showErrorTip(statusCode, error)
                } else {
                    super.onRequestFailed(methodName, statusCode, error, baseHaloBean)
                }
            }
        }
    }
}
