/*
 * Shows and edits one seating table: it reads the table id and title from the launching intent,
 * loads the table's seat count, name and guests from the server, and lets the user change the seat
 * count, add or remove guests, then save or delete the table. The guests list is shared with
 * GuestAdapter, and each change to it is followed by a recount of the total and a matching adapter
 * notification. Every request goes through HttpRequest with this activity as callback.
 * onRequestSuccess and onRequestFailed branch on the tag string passed with each request. num and
 * table stay null until the detail response or a seat button sets them.
 */
package com.peltebex.wedqq.knowledge.seat

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.peltebex.app.listener.OnSingleClickListener
import com.peltebex.app.util.ToastUtil
import com.peltebex.wedqq.common.BroadcastManager as BroadcastHelper
import com.peltebex.wedqq.R
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity
import com.peltebex.wedqq.baserooter.manager.ApiUrls
import com.peltebex.wedqq.knowledge.seat.adapter.GuestAdapter
import com.peltebex.wedqq.knowledge.seat.dialog.AddGuestDialog
import com.peltebex.wedqq.knowledge.seat.dialog.DeleteDeskDialog
import com.peltebex.wedqq.knowledge.seat.dialog.GuestSeatDialog
import com.peltebex.wedqq.knowledge.seat.bean.SeatDeskDetailBean
import com.peltebex.wedqq.knowledge.seat.binder.PhoneUser
import log.Logger

import kotlinx.android.synthetic.main.activity_guest_desk_detail.*

import com.peltebex.wedqq.common.bill.util.ParseUtils as NumberParser
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HttpRequest

//座位桌信息详情
class GuestDeskDetailActivity : HaloBaseHttpAppActivity() {
    /**
     * detailId is sent as the "id" URL part in all three requests. detailTitle is the top bar
     * title, is passed to the dialogs and the guest picker, and is copied into table when the
     * detail loads.
     */
    private var detailId: String? = null
    private var detailTitle: String? = null

    /**
     * This list object is handed to GuestAdapter. It is only changed in place (addAll, removeAt,
     * clear), and each change is followed by an adapter notify call.
     */
    private val guests = ArrayList<PhoneUser>()
    private var adapter: GuestAdapter? = null

    //提交添加桌号的参数
    private var num: String? = null
    /**
     * Set from detailTitle only when the detail response arrives, then sent as "table" on save.
     */
    private var table: String? = null
    private var subTitle: String? = null
    /**
     * Built from guests by Gson in the save click, just before requestAddDesk reads it.
     */
    private var guestsJson: String? = null

    /**
     * The first four constants are request tags passed as methodName and matched in the callbacks.
     * The last two are intent extra keys.
     */
    companion object {
        private const val REQUEST_WORK_DETAIL = "request_work_detail"
        private const val REQUEST_DELETE_GUEST_DESK = "request_delete_guest_desk"
        private const val REQUEST_ADD_DESK = "request_add_desk"
        private const val REQUEST_DELETE_DESK = "request_delete_desk"
        private const val DETAIL_ID = "detail_id"
        private const val DETAIL_TITLE = "detail_title"

        /**
         * Puts both extras, starts the activity and plays a slide-in-from-right transition.
         */
        @JvmStatic
        fun start(activity: Activity, detailId: String, detailTitle: String) {
            val intent = Intent(activity, GuestDeskDetailActivity::class.java)
            intent.putExtra(DETAIL_ID, detailId)
            intent.putExtra(DETAIL_TITLE, detailTitle)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_guest_desk_detail)
    }

    override fun initData() {
        super.initData()
        //右侧保存按钮
        mTopBarRightTitle.text = "保存"
        //获取上一页面传递的参数
        detailId = intent.getStringExtra(DETAIL_ID)
        detailTitle = intent.getStringExtra(DETAIL_TITLE)
        //头部的标题
        mTopBarCenterTitle.text = detailTitle
        //给删除桌号按钮添加下划线
        tvDeleteDesk.paint.flags = Paint.UNDERLINE_TEXT_FLAG//下划线
        tvDeleteDesk.paint.isAntiAlias = true//抗锯齿
    }

    override fun initView() {
        super.initView()
        //列表布局管理器
        val layoutManager = LinearLayoutManager(this)
        recyclerSwipeView.layoutManager = layoutManager
        //条目的默认动画
        recyclerSwipeView.itemAnimator = DefaultItemAnimator()
        // onRemove goes through removeGuest so the list, the total and the rows stay in step.
        // onTotalChanged writes the adapter's total into tvTotal and ignores isChecked.
        adapter = GuestAdapter(guests, object : GuestAdapter.GuestAdapterListener {
            override fun onRemove(position: Int) {
                removeGuest(position)
            }

            override fun onTotalChanged(isChecked: Boolean, total: Int) {
                tvTotal.text = total.toString()
            }

        })
        recyclerSwipeView.adapter = adapter
    }

    override fun registerListener() {
        super.registerListener()

        //添加新客户
        tvAddNewGuest.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                //添加客户
                val addGuestDialog = AddGuestDialog(this@GuestDeskDetailActivity, object : AddGuestDialog.AddGuestCallback {
                    override fun onManualAdd() {
                        //手动添加
                        val guestSeatDialog = GuestSeatDialog(this@GuestDeskDetailActivity, detailTitle)
                        guestSeatDialog.showDialog(false, true, true, R.style.dialog_slide_in_from_bottom, false, true, Gravity.CENTER, true)
                    }

                    // guests.size is read before addGuests appends, so it is the index of the
                    // first new row.
                    override fun onSelected(guest: List<PhoneUser>) {
                        //获取选择的客户
                        addGuests(guests.size, guest)
                    }
                })
                addGuestDialog.cancelable(true)
                        .touchable(false)
                        .gravity(Gravity.BOTTOM)
                        .cancelOnTouchOutside(true)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT).width(ViewGroup.LayoutParams.MATCH_PARENT)
                        .show()
            }
        })


        //保存
        mTopBarRightTitle.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                //保存，提交接口
                guestsJson = Gson().toJson(guests)
                subTitle = etDeskType.text.toString().trim()
                // Gson turns an empty list into "[]", not an empty string, so guests.isEmpty() is
                // the check that actually stops an empty save.
                if (guests.isEmpty() || TextUtils.isEmpty(guestsJson)) {
                    ToastUtil.show(this@GuestDeskDetailActivity, "请先添加宾客再保存")
                    return
                }
                // The minimum is 10 seats even though the stepper goes down to 1. For example, num
                // "8" is rejected and "10" passes.
                if (NumberParser.parseInt(num) < 10) {
                    ToastUtil.show(this@GuestDeskDetailActivity, "座位数至少10人")
                    return
                }
                Logger.e("currentGuest", "currentGuest:$guestsJson\nsub_title:$subTitle\nnum:$num\ntable:$table")
                // The loading dialog is hidden in the shared add/delete branch of
                // onRequestSuccess.
                showTranLoadingDialog()
                requestAddDesk(true)
            }
        })

        //删除桌号
        frDeleteDesk.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                //删除桌号
                val deleteDeskDialog = DeleteDeskDialog(this@GuestDeskDetailActivity, object : DeleteDeskDialog.DeleteDeskCallback {
                    override fun onConfirm() {
                        //确认删除
                        showTranLoadingDialog()
                        // Runs only after the user confirms in DeleteDeskDialog. Its response
                        // comes back under the REQUEST_ADD_DESK tag.
                        requestDeleteDesk(true)
                    }
                })
                deleteDeskDialog.showDialog(false, true, true, R.style.dialog_slide_in_from_bottom, false, false, Gravity.CENTER, true)
            }
        })

        //减少桌号座位数
        tvSelectorSubtraction.setOnClickListener {
            // The current count is read back from the text view, not from num.
            val s = tvSelectorNum.text.toString().trim()
            val i = NumberParser.parseInt(s) - 1
            // 1 is the floor. For example, showing 2 gives i = 1, which is applied and greyed out.
            // Showing 1 gives i = 0, and the click does nothing.
            if (i < 1) return@setOnClickListener
            tvSelectorNum.text = i.toString()
            tvGuestNumber.text = "/${i}座位已安排"
            num=tvSelectorNum.text.toString().trim()
            // Grey marks that the minus button cannot go lower.
            val textColor = if (i == 1) R.color.BCBCC1 else R.color.a333333
            tvSelectorSubtraction.setTextColor(ContextCompat.getColor(this@GuestDeskDetailActivity, textColor))
        }

        //增加桌号座位数
        tvSelectorAdd.setOnClickListener {
            val s = tvSelectorNum.text.toString().trim()
            // There is no upper bound on the seat count.
            val i = NumberParser.parseInt(s) + 1
            tvSelectorNum.text = i.toString()
            tvGuestNumber.text = "/${i}座位已安排"
            num=tvSelectorNum.text.toString().trim()
            // i equals 1 here only if the text parsed as 0, so after an increase the minus button
            // is normally dark.
            val textColor = if (i == 1) R.color.BCBCC1 else R.color.a333333
            tvSelectorSubtraction.setTextColor(ContextCompat.getColor(this@GuestDeskDetailActivity, textColor))
        }

        //添加客人，跳到宾客选择页面
        llHasAddGuest.setOnClickListener {
            // The chosen guests come back through onActivityResult.
            PhoneUsersActivity.startForResultWithSeat(this@GuestDeskDetailActivity, null, detailTitle, detailId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request/result code pair is handled. Any other result is ignored.
        if (requestCode == 8248 && resultCode == 8249) {
            val bundle = data?.extras
            // The picked guests arrive in the extras under "guest" and are appended after the
            // current rows.
            val phoneUsers = bundle?.getSerializable("guest") as List<PhoneUser>
            //追加到已有宾客列表末尾
            addGuests(guests.size, phoneUsers)
            Logger.e("selectedInfo", "selectedInfo:" + Gson().toJson(phoneUsers))
        }
    }

    /**
     * Appends list, recounts with GuestAdapter.count and hides the total row at 0. startPosition
     * must equal the list size before the append. For example, with 3 guests, adding 2 passes 3
     * and notifies rows 3 and 4.
     */
    private fun addGuests(startPosition: Int, list: List<PhoneUser>) {
        guests.addAll(list)
        val total = GuestAdapter.count(guests)
        ll_total.visibility = if (total == 0) View.GONE else View.VISIBLE
        tvTotal.text = total.toString().trim()
        adapter?.notifyItemRangeInserted(startPosition, list.size)
    }


    /**
     * position must be a valid index. The row is removed from the list before notifyItemRemoved,
     * so the adapter sees the new size.
     */
    private fun removeGuest(position: Int) {
        guests.removeAt(position)
        val total = GuestAdapter.count(guests)
        ll_total.visibility = if (total == 0) View.GONE else View.VISIBLE
        tvTotal.text = total.toString().trim()
        adapter?.notifyItemRemoved(position)
    }

    /**
     * Shows the loading view. The detail branch of onRequestSuccess replaces it with
     * showContentView.
     */
    override fun requestNetData() {
        super.requestNetData()
        showLoadingView()
        requestWorkDetail(true)
    }

    /**
     * 获取桌号详情信息
     */
    private fun requestWorkDetail(isHalo: Boolean) {
        // isHalo chooses 3001 or 3002 as the third argument, and every caller here passes true.
        // The response is parsed as SeatDeskDetailBean.
        val params = HLRequestParamsEntity()
                .addUrlPart("id", detailId)
                .build()
        HttpRequest.getInstance(this)
                .request(2001,
                        4001,
                        if (isHalo) 3001 else 3002,
                        5001,
                        REQUEST_WORK_DETAIL,
                        params,
                        ApiUrls.SEAT_DESK_DETAIL,
                        SeatDeskDetailBean::class.java,
                        this)
    }

    /**
     * 提交新增桌号信息
     */
    private fun requestAddDesk(isHalo: Boolean) {
        // Sends the guest JSON, sub_title, num and table to the same ApiUrls.SEAT_DESK_DETAIL as
        // the detail request, with 2004 as the first argument and a plain BaseHaloBean response.
        val params = HLRequestParamsEntity()
                .addUrlPart("id", detailId)
                .add("guest", guestsJson)
                .add("sub_title", subTitle)
                .add("num", num)
                .add("table", table)
                .build()
        HttpRequest.getInstance(this)
                .request(2004,
                        4001,
                        if (isHalo) 3001 else 3002,
                        5001,
                        REQUEST_ADD_DESK,
                        params,
                        ApiUrls.SEAT_DESK_DETAIL,
                        BaseHaloBean::class.java,
                        this)
    }

    /**
     * 删除整个桌号
     */
    private fun requestDeleteDesk(isHalo: Boolean) {
        // Sends only the id and uses the REQUEST_ADD_DESK tag, so its result is handled by the
        // shared add/delete branch.
        val params = HLRequestParamsEntity()
                .addUrlPart("id", detailId)
                .build()
        HttpRequest.getInstance(this)
                .request(2005,
                        4001,
                        if (isHalo) 3001 else 3002,
                        5001,
                        REQUEST_ADD_DESK,
                        params,
                        ApiUrls.SEAT_DESK_DETAIL,
                        BaseHaloBean::class.java,
                        this)
    }

    override fun onRequestSuccess(methodName: String?, statusCode: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean)
        // A callback without a tag is ignored.
        if (methodName == null) return
        when (methodName) {
            REQUEST_WORK_DETAIL -> {
                showContentView()
                // iRet "1" means success. Any other value shows the server's info text.
                if ("1" == baseHaloBean!!.iRet) {
                    val bean = baseHaloBean as SeatDeskDetailBean
                    // With null data the content view is already shown, but no fields are filled.
                    val data = bean.data ?: return
                    val seatNumber = data.num
                    val desktopName = data.sub_title
                    val guestTotal = data.guest_total
                    //座位数
                    tvSelectorNum.text = seatNumber
                    // num is filled from the server, so a save that never touches the stepper
                    // still sends a seat count.
                    num = seatNumber
                    //桌号
                    table = detailTitle
                    // The total shown here is the server's guest_total. Later adds and removes
                    // recompute it with GuestAdapter.count.
                    val total = NumberParser.parseInt(guestTotal)
                    ll_total.visibility = if (total == 0) View.GONE else View.VISIBLE
                    tvTotal.text = guestTotal
                    val seat = NumberParser.parseInt(seatNumber)
                    tvGuestNumber.text = "/${seatNumber}座位已安排"
                    // Uses the same colour rule as the stepper: grey only when the count is 1.
                    val textColor = if (seat == 1) R.color.BCBCC1 else R.color.a333333
                    tvSelectorSubtraction.setTextColor(ContextCompat.getColor(this, textColor))
                    etDeskType.setText(desktopName)
                    // clear, then addAll, then notifyDataSetChanged replaces every row with the
                    // server's guests.
                    guests.clear()
                    guests.addAll(data.guest)
                    Logger.e("guestSize", "guestSize:" + data.guest.size)
                    adapter?.notifyDataSetChanged()
                } else {
                    ToastUtil.show(this, baseHaloBean.info)
                }
            }
            // On success it shows a toast, broadcasts "halo_wedqq_seat_changed" and closes the
            // screen. On failure the screen stays open with the info text.
            REQUEST_DELETE_DESK,
            REQUEST_ADD_DESK -> {
                hideTranLoadingDialog()
                if ("1" == baseHaloBean!!.iRet) {
                    ToastUtil.show(this, baseHaloBean.info)
                    BroadcastHelper.getInstance().send(this@GuestDeskDetailActivity, "halo_wedqq_seat_changed")
                    finish()
                } else {
                    ToastUtil.show(this, baseHaloBean.info)
                }
            }
        }
    }

    override fun onRequestFailed(methodName: String?, statusCode: Int, error: String?, baseHaloBean: BaseHaloBean?) {
        when (methodName) {
            // Detail failures go to the base handling. Save and delete failures show showErrorTip.
            // Any other tag is ignored.
            REQUEST_WORK_DETAIL -> super.onRequestFailed(methodName, statusCode, error, baseHaloBean)
            REQUEST_DELETE_DESK,
            REQUEST_ADD_DESK -> showErrorTip(statusCode, error)
        }
    }

}
