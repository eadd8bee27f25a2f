/*
 * Screen for editing one seating desk: it loads the desk by id, lets the user adjust its seat
 * count, label and guest list, then saves or deletes it on the server. The guests list feeds
 * GuestAdapter, and every local change to it is followed by a matching adapter notify call and a
 * refresh of the seats-needed label. Guests arrive from AddGuestDialog or from PhoneUsersActivity
 * through onActivityResult. Each request is tagged with a string code, and onRequestSuccess and
 * onRequestFailed branch on that tag to update the UI. A successful save or delete broadcasts
 * "halo_wedqq_seat_changed" and closes the screen.
 */
package com.peltebex.wedqq.knowledge.seat

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import log.Logger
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
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.android.synthetic.main.activity_guest_wait_desk_detail.*
import com.peltebex.wedqq.common.bill.util.ParseUtils as NumberParser
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HttpRequest

/**
 * 待排桌-新建/编辑桌号
 */
@NBSInstrumented
class GuestWaitDeskActivity : HaloBaseHttpAppActivity() {

    private var adapter: GuestAdapter? = null
    private var detailId: String? = null
    private var guest: String? = null
    private var subTitle: String? = null
    /**
     * Seat count as text; it stays null until the detail loads or a stepper button is tapped, and
     * save rejects values below 10.
     */
    private var num: String? = null
    /**
     * Set to detailTitle once the detail loads, and sent as "table" on save.
     */
    private var table: String? = null
    private var detailTitle: String? = null
    /**
     * List handed to GuestAdapter; it is serialized to JSON as the "guest" field on save.
     */
    private val guests = ArrayList<PhoneUser>()

    /**
     * start must equal guests.size before addAll so the inserted range matches the new rows: with
     * 3 guests, adding 2 notifies positions 3 to 4 and shows "需要5座".
     */
    private fun addGuests(start: Int, info: List<PhoneUser>) {
        guests.addAll(info)
        tvTotal.text = "需要${guests.size}座"
        adapter?.notifyItemRangeInserted(start, info.size)
    }

    /**
     * Removes the row first, then notifies, so the adapter and label see the shortened list; the
     * label counts one seat per guest.
     */
    private fun removeGuest(it: Int) {
        this.guests.removeAt(it)
        tvTotal.text = "需要${guests.size}座"
        adapter?.notifyItemRemoved(it)
    }

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_guest_wait_desk_detail)
    }

    override fun initData() {
        super.initData()
        mTopBarRightTitle.text = "保存"
        // detailId is the URL id for load, save and delete alike; detailTitle becomes the top bar
        // title and later the "table" value.
        detailId = intent.getStringExtra(DETAIL_ID_KEY)
        detailTitle = intent.getStringExtra(DETAIL_TITLE_KEY)
        mTopBarCenterTitle.text = detailTitle

        // Assigning flags replaces any existing paint flags with underline only, then
        // anti-aliasing is set back on.
        tvDeleteDesk.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvDeleteDesk.paint.isAntiAlias = true
    }

    override fun initView() {
        super.initView()

        val linearLayoutManager = LinearLayoutManager(this@GuestWaitDeskActivity)
        recyclerSwipeView.run {
            layoutManager = linearLayoutManager
            itemAnimator = DefaultItemAnimator()
        }
        adapter = GuestAdapter(this@GuestWaitDeskActivity.guests, object : GuestAdapter.GuestAdapterListener {
            override fun onRemoveGuest(position: Int) {
                this@GuestWaitDeskActivity.removeGuest(position)
            }

            // The adapter reports its own seat count here, which can differ from guests.size, so
            // the label may show a total other than the list length.
            override fun onCountChanged(isWave: Boolean, count: Int) {
                tvTotal.text = "需要${count}座"
            }
        })
        recyclerSwipeView.adapter = adapter
    }

    override fun registerListener() {
        super.registerListener()

        tvAddNewGuest.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // onAddGuest opens a second dialog instead of changing the list; only
                // onGuestsSelected appends guests.
                AddGuestDialog(this@GuestWaitDeskActivity, object : AddGuestDialog.AddGuestCallback {
                    override fun onAddGuest() {
                        GuestSeatDialog(this@GuestWaitDeskActivity, detailTitle).showDialog(false,
                                true,
                                true,
                                R.style.dialog_slide_in_from_bottom,
                                false,
                                true,
                                Gravity.CENTER,
                                true)
                    }

                    override fun onGuestsSelected(data: List<PhoneUser>) {
                        // Captured before appending so addGuests inserts at the old end of the
                        // list.
                        val range = this@GuestWaitDeskActivity.guests.size

                        addGuests(range, data)
                    }

                }).setCanceledOnTouchOutside(true).setCancelable(false).setGravity(Gravity.BOTTOM).setDimEnabled(true).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).show()

            }
        })

        mTopBarRightTitle.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // The guest JSON and label are captured before validation, so they update even
                // when save is then rejected.
                guest = Gson().toJson(this@GuestWaitDeskActivity.guests)
                subTitle = etDeskType.text.toString().trim()
                // Two checks block save: an empty guest list, and a seat count below 10; when num
                // was never set it goes to NumberParser unchanged.
                if (this@GuestWaitDeskActivity.guests.isEmpty()) {
                    ToastUtil.show(this@GuestWaitDeskActivity, "请先添加宾客再保存")
                    return
                }
                if (NumberParser.parseInt(num) < 10) {
                    ToastUtil.show(this@GuestWaitDeskActivity, "座位数至少10人")
                    return
                }
                Logger.e("currentGuest", "currentGuest:${guest}\nsub_title:$subTitle\nnum:${num}\ntable:${table}")

                showTranLoadingDialog()
                // The reply comes back through onRequestSuccess or onRequestFailed under
                // REQUEST_ADD_DESK.
                submitDesk(true)
            }
        })
        frDeleteDesk.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                DeleteDeskDialog(this@GuestWaitDeskActivity, object : DeleteDeskDialog.DeleteDeskCallback {

                    override fun onConfirm() {

                        showTranLoadingDialog()
                        // Delete sends only the id and is tagged REQUEST_ADD_DESK, so its reply is
                        // handled by the same toast, broadcast and finish branch as save.
                        deleteDesk(true)
                    }
                }).showDialog(false,
                        true,
                        true,
                        R.style.dialog_slide_in_from_bottom,
                        false,
                        false,
                        Gravity.CENTER,
                        true)
            }

        })
        tvSelectorSubtraction.setOnClickListener {
            // Lower bound is 1: from "1" temp becomes 0 and the click returns, so the label and
            // num are not changed.
            var temp = NumberParser.parseInt(tvSelectorNum.text.toString().trim())
            temp--
            if (temp < 1) {
                return@setOnClickListener
            }
            tvSelectorNum.text = temp.toString()
            tvGuestNumber.text = "/${temp}座位已安排"
            num = tvSelectorNum.text.toString().trim()
        }
        tvSelectorAdd.setOnClickListener {
            var temp = NumberParser.parseInt(tvSelectorNum.text.toString().trim())
            // Unlike the minus button there is no upper bound; "12" becomes "13" and num follows.
            temp++
            tvSelectorNum.text = temp.toString()
            tvGuestNumber.text = "/${temp}座位已安排"
            num = tvSelectorNum.text.toString().trim()
        }

        llHasAddGuest.setOnClickListener {
            // Opens the contact picker for a result; picked guests come back through
            // onActivityResult.
            PhoneUsersActivity.startForResultWithSeat(this@GuestWaitDeskActivity,
                    null,
                    detailTitle,
                    detailId)
        }
    }

    override fun requestNetData() {
        super.requestNetData()

        // Shows the loading view first; only a successful detail reply calls showContentView.
        showLoadingView()
        loadDetail(true)
    }

    override fun onRequestSuccess(requestCode: String?, status: Int, message: String?, baseHaloBean: BaseHaloBean?) {
        super.onRequestSuccess(requestCode, status, message, baseHaloBean)
        when (requestCode) {
            REQUEST_WORK_DETAIL -> {
                //工作台详情
                showContentView()

                // A blank or null iRet becomes null and falls to the else branch, so only the
                // exact string "1" counts as success; baseHaloBean is asserted non-null.
                when (if (baseHaloBean!!.iRet.isNullOrBlank()) null else baseHaloBean.iRet) {
                    "1" -> {
                        // The cast relies on loadDetail having asked for SeatDeskDetailBean.
                        val detailBean = baseHaloBean as SeatDeskDetailBean
                        val data = detailBean.data
                        if (data != null) {
                            val num = data.num
                            val subTitle = data.sub_title
                            val guestTotal = data.guest_total
                            tvSelectorNum.text = num
                            // Syncs the field with the stepper text so save sends the loaded count
                            // even if the user never taps the buttons.
                            this.num = num
                            table = detailTitle
                            // The label starts at the server's guest_total rather than
                            // guests.size; later list edits replace it with the local count.
                            tvTotal.text = "需要${guestTotal}座"
                            etDeskType.setText(subTitle)

                            val bean = detailBean.data
                            if (bean != null) {
                                // Clearing before addAll means a reload replaces the list rather
                                // than appending duplicates; notifyDataSetChanged is used because
                                // every row may differ.
                                guests.clear()
                                guests.addAll(bean.guest)

                                Logger.e("guestSize", "guestSize:${bean.guest.size}")
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                    else -> {
                        ToastUtil.show(this@GuestWaitDeskActivity, baseHaloBean.info)
                    }
                }
            }
            REQUEST_ADD_DESK, REQUEST_DELETE_DESK -> {
                // Hides the dialog from the save or delete click before acting on the reply.
                hideTranLoadingDialog()
                when (if (baseHaloBean!!.iRet.isNullOrBlank()) null else baseHaloBean.iRet) {
                    "1" -> {
                        ToastUtil.show(this@GuestWaitDeskActivity, baseHaloBean.info)
                        // Other screens listening for this action can refresh before this one
                        // finishes.
                        BroadcastHelper.getInstance().sendBroadcast(this@GuestWaitDeskActivity, "halo_wedqq_seat_changed")
                        finish()
                    }

                    else -> {
                        ToastUtil.show(this@GuestWaitDeskActivity, baseHaloBean.info)
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onRequestFailed(type: String?, status: Int, message: String?, baseHaloBean: BaseHaloBean?) {
        // Detail failures use the base class handling; save and delete failures only show an error
        // tip, and other tags are ignored.
        when (type) {
            REQUEST_WORK_DETAIL -> {
                //工作台详情
                super.onRequestFailed(type, status, message, baseHaloBean)
            }
            REQUEST_ADD_DESK, REQUEST_DELETE_DESK -> {
                showErrorTip(status,message)
            }
        }
    }


    private fun loadDetail(showLoadingDialog: Boolean) {
        // The id goes into the URL part; load, save and delete all share ApiUrls.SEAT_DESK and
        // differ in the first request argument.
        val entity = HLRequestParamsEntity().addUrlPart("id", detailId).build()
        // Every caller in this class passes true, so the 3001 branch is the one taken.
        HttpRequest.with(this@GuestWaitDeskActivity).request(2001,
                4001,
                if (showLoadingDialog) 3001 else 3002,
                5001,
                REQUEST_WORK_DETAIL,
                entity,
                ApiUrls.SEAT_DESK,
                SeatDeskDetailBean::class.java,
                this@GuestWaitDeskActivity)
    }

    private fun submitDesk(showLoadingDialog: Boolean) {
        // Sends the fields captured by the save click; it does not read the views again.
        val entity = HLRequestParamsEntity()
                .addUrlPart("id", detailId)
                .add("guest", guest)
                .add("sub_title", subTitle)
                .add("num", num)
                .add("table", table)
                .build()
        HttpRequest.with(this@GuestWaitDeskActivity).request(2004,
                4001,
                if (showLoadingDialog) 3001 else 3002,
                5001,
                REQUEST_ADD_DESK,
                entity,
                ApiUrls.SEAT_DESK,
                BaseHaloBean::class.java,
                this@GuestWaitDeskActivity)
    }

    private fun deleteDesk(showLoadingDialog: Boolean) {
        val entity = HLRequestParamsEntity()
                .addUrlPart("id", detailId)
                .build()
        // Same URL and id as the other requests, with a different first argument and no body
        // fields.
        HttpRequest.with(this@GuestWaitDeskActivity).request(2005,
                4001,
                if (showLoadingDialog) 3001 else 3002,
                5001,
                REQUEST_ADD_DESK,
                entity,
                ApiUrls.SEAT_DESK,
                BaseHaloBean::class.java,
                this@GuestWaitDeskActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the 8248/8249 request and result pair is handled; other results are ignored.
        if (requestCode == 8248 && resultCode == 8249) {
            // The "guest" extra is read as a Serializable and cast to a PhoneUser list before it
            // is appended.
            val guestsInfo = data?.extras?.getSerializable("guest")

            // The old size is the insertion start, so the picked guests appear after the current
            // rows.
            val range = guests.size

            addGuests(range, guestsInfo as List<PhoneUser>)

            Logger.e("selectedInfo", "selectedInfo:${Gson().toJson(guestsInfo)}")


        }
    }

    companion object {

        /**
         * 工作台详情
         */
        private const val REQUEST_WORK_DETAIL = "request_work_detail"
        /**
         * REQUEST_DELETE_DESK is matched in both response handlers even though deleteDesk tags its
         * request REQUEST_ADD_DESK.
         */
        private const val REQUEST_DELETE_GUEST_DESK = "request_delete_guest_desk"
        private const val REQUEST_ADD_DESK = "request_add_desk"
        private const val REQUEST_DELETE_DESK = "request_delete_desk"
        private const val DETAIL_ID_KEY = "detail_id"
        private const val DETAIL_TITLE_KEY = "detail_title"

        /**
         * @param activity
         * @param detailId    详情id
         * @param detailTitle 详情标题
         */
        @JvmStatic
        fun start(activity: Activity, detailId: String, detailTitle: String) {
            // The extras use the same keys that initData reads, so both values must be supplied
            // here.
            val target = Intent(activity, GuestWaitDeskActivity::class.java)
            target.putExtra(DETAIL_ID_KEY, detailId)
            target.putExtra(DETAIL_TITLE_KEY, detailTitle)
            activity.startActivity(target)
            // Must be called right after startActivity for the slide animation to replace the
            // default transition.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }
}
