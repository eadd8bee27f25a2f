/*
 * Lets the user pick guests from a list with an index bar and sticky section headers, then hands
 * the picks back to the calling screen. The list comes from a PhoneUser list passed in the launch
 * intent. When that extra is absent, it comes from a guest-list request for the given seat id, and
 * the reply arrives in onRequestSuccess. The adapter, the header decoration and the index bar all
 * share one ArrayList, mList, so every load clears and refills it in place and then refreshes all
 * three. Tapping the top-bar right title packs the adapter's selection into the result and closes
 * the screen.
 */
package com.peltebex.wedqq.seat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.View
import com.peltebex.app.listener.ViewClickListener
import com.peltebex.app.util.ToastUtil
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity
import com.peltebex.wedqq.R
import com.peltebex.wedqq.baserooter.manager.ApiUrls
import com.peltebex.wedqq.seat.adapter.SelectAdapter
import com.peltebex.wedqq.seat.bean.GuestListBean
import com.peltebex.wedqq.seat.binder.PhoneUser
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import kotlinx.android.synthetic.main.activity_phone_user.*
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HLHttpManager

/**
 * 选择宾客并导入，选中结果通过 setResult 返回
 */
class PhoneUsersActivity : HaloBaseHttpAppActivity() {

    private var mAdapter: SelectAdapter? = null

    private var mManager: LinearLayoutManager? = null

    private var mDecoration: SuspensionDecoration? = null

    private var detailTitle: String? = null
    private var detailId: String? = null

    /**
     * This one list is handed by reference to SelectAdapter, SuspensionDecoration and the index
     * bar. Assigning a new list here instead of using clear and addAll would leave those three
     * still holding the old one.
     */
    private var mList = ArrayList<PhoneUser>()

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_phone_user)
    }

    override fun initView() {
        super.initView()
        mManager = LinearLayoutManager(this)
        recycleView.layoutManager = mManager
        recycleView.itemAnimator = DefaultItemAnimator()
        recycleView.setHasFixedSize(true)
        mAdapter = SelectAdapter(mList)
        recycleView.adapter = mAdapter
        // The 31dp header height and 16sp font size are converted to pixels and truncated by
        // toInt. For example, at a density of 2.0 the header is 62px tall.
        mDecoration = SuspensionDecoration(this, mList).setmTitleHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31F, resources.displayMetrics).toInt()).setColorTitleBg(resources.getColor(R.color.f1f1f1)).setTitleFontSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16F, resources.displayMetrics).toInt()).setColorTitleFont(resources.getColor(R.color.a333333))
        recycleView.addItemDecoration(mDecoration)
        // The index bar shows the pressed index in tvSideBarHint and is given the same layout
        // manager as the list.
        indexBar.setmPressedShowTextView(tvSideBarHint).setNeedRealIndex(true).setmLayoutManager(mManager)
    }

    override fun registerListener() {
        super.registerListener()
        mTopBarRightTitle.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                // The intent only carries the result and is never started here. The selection
                // summary goes under selectedInfo and the selected guests under guest.
                val intent = Intent(this@PhoneUsersActivity, GuestDeskDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putString("selectedInfo", mAdapter?.getSelectedInfo())
                bundle.putSerializable("guest", mAdapter?.getSelectedGuests())
                intent.putExtras(bundle)
                // Result code 8249 pairs with request code 8248, which both startActivityForResult
                // helpers use, so callers match on both before reading the extras.
                setResult(8249, intent)
                finish()
            }
        })
    }

    override fun initData() {
        super.initData()
        detailTitle = intent.getStringExtra(DETAIL_TITLE)
        mTopBarCenterTitle.text = "从宾客名单导入"
        mTopBarRightTitle.text = "导入"
        // Kotlin's string template writes a null title as the text null. This happens when the
        // screen is opened through startActivity, which passes no title.
        tvTitle.text = "请选择导入至\t$detailTitle\t的宾客们"
    }

    override fun requestNetData() {
        super.requestNetData()
        // A passed-in list takes priority: it is shown at once and no request is made. The seat id
        // is read only when the extra is null.
        val users = intent.getSerializableExtra(PHONE_USERS)
        if (users != null && users != null) {
            showContentView()
            mList.clear()
            mList.addAll(users as List<PhoneUser>)
            mAdapter?.notifyDataSetChanged()
            indexBar.setmSourceDatas(mList).requestLayout()
            mDecoration?.setmDatas(mList)
        }
        if (users == null) {
            showLoadingView()
            detailId = intent.getStringExtra(SEAT_ID)
            // This is the only call site, so the request always uses the refresh code 3001.
            requestGuestDeskListData(true)
        }
    }

    private fun requestGuestDeskListData(isRefresh: Boolean) {
        val entity = HLRequestParamsEntity().add("seat_id", detailId).build()
        // The reply comes back to this activity's onRequestSuccess, tagged with REQUEST_GUEST_LIST
        // so it can be told apart from other requests.
        HLHttpManager.with(this).request(2001, 4001, if (isRefresh) 3001 else 3002, 5001, REQUEST_GUEST_LIST, entity, ApiUrls.GUEST_LIST, GuestListBean::class.java, this)
    }


    override fun onRequestSuccess(methodName: String?, statusCode: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean)
        when (methodName) {
            REQUEST_GUEST_LIST -> {
                // The content view is restored before the status check, so the loading view is
                // cleared on both success and failure.
                showContentView()
                // Only an iRet of exactly "1" counts as success; any other value shows the
                // server's info text instead. The !! throws if no bean was delivered.
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    val bean = baseHaloBean as GuestListBean
                    if (bean.data != null) {
                        mList.clear()
                        // The same in-place refill as the intent path keeps the adapter, index bar
                        // and headers working on one list.
                        mList.addAll(bean.list)
                        mAdapter?.notifyDataSetChanged()
                        indexBar.setmSourceDatas(mList).requestLayout()
                        mDecoration?.setmDatas(mList)
                    }
                } else {
                    ToastUtil.show(this, baseHaloBean.info)
                }
            }
        }
    }

    companion object {

        private const val REQUEST_GUEST_LIST = "request_guest_list"

        private const val PHONE_USERS = "phone_users"
        private const val DETAIL_TITLE = "detail_title"
        private const val SEAT_ID = "seat_id"

        @JvmStatic
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, PhoneUsersActivity::class.java))
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

        @JvmStatic
        fun startActivityForResult(activity: Activity, list: ArrayList<PhoneUser>?, title: String?) {
            val intent = Intent(activity, PhoneUsersActivity::class.java)
            intent.putExtra(PHONE_USERS, list)
            intent.putExtra(DETAIL_TITLE, title)
            activity.startActivityForResult(intent, 8248)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

        @JvmStatic
        fun startActivityForResult(activity: Activity, list: ArrayList<PhoneUser>?, title: String?, seatId: String?) {
            val intent = Intent(activity, PhoneUsersActivity::class.java)
            intent.putExtra(PHONE_USERS, list)
            intent.putExtra(DETAIL_TITLE, title)
            intent.putExtra(SEAT_ID, seatId)
            activity.startActivityForResult(intent, 8248)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

    }

}
