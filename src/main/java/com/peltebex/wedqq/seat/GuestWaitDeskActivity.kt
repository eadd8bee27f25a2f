/*
 * Shows one seating table's detail and lets the user edit its guest list, seat count and
 * sub-title, then save or delete the table through the seat endpoint. startActivity passes an id
 * and a title as extras, initData reads them, and requestNetData sends the id to load the detail.
 * A successful detail response fills seatNum, tableName, the sub-title field and guestList.
 * guestList is shared by the adapter, the add and remove helpers and the save handler, which
 * serializes it to JSON. Each request carries a tag string so that onRequestSuccess and
 * onRequestFailed can route its response, and a successful save broadcasts a change and finishes.
 */
package com.peltebex.wedqq.seat

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.google.gson.Gson
import com.peltebex.app.listener.SingleClickListener
import com.peltebex.app.util.ToastUtil
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity
import com.peltebex.wedqq.R
import com.peltebex.wedqq.manager.BroadcastManager
import com.peltebex.wedqq.baserooter.manager.ApiUrls
import com.peltebex.wedqq.seat.adapter.GuestDeskAdapter
import com.peltebex.wedqq.seat.dialog.AddGuestChooserDialog
import com.peltebex.wedqq.seat.dialog.AddGuestDialog
import com.peltebex.wedqq.seat.dialog.DeleteDeskDialog
import com.peltebex.wedqq.seat.bean.SeatDeskDetailBean
import com.peltebex.wedqq.seat.binder.PhoneUser
import log.Logger

import kotlinx.android.synthetic.main.activity_guest_wait_desk_detail.*

import library.base.bean.BaseHaloBean
import library.common.util.convert.ConvertUtil
import library.http.HLRequestParamsEntity
import library.http.HttpRequest

class GuestWaitDeskActivity : HaloBaseHttpAppActivity() {
    /**
     * Backing list handed to GuestDeskAdapter; every change made here is followed by the matching
     * adapter notify call so the rows stay in step.
     */
    private val guestList = ArrayList<PhoneUser>()
    private var adapter: GuestDeskAdapter? = null

    private var detailId: String? = null
    private var detailTitle: String? = null

    /**
     * Gson JSON of guestList, set only in the save click handler just before requestAddDesk reads
     * it.
     */
    private var guestJson: String? = null
    private var subTitle: String? = null
    /**
     * Seat count kept as text; it is set from the loaded detail and by the plus and minus buttons,
     * and checked against 10 before saving.
     */
    private var seatNum: String? = null
    /**
     * Copied from detailTitle once the detail loads, then sent as the "table" field on save.
     */
    private var tableName: String? = null

    /**
     * The tags route responses in the callbacks, and the extra keys are shared by startActivity
     * and initData.
     */
    companion object {
        private const val REQUEST_WORK_DETAIL = "request_work_detail"
        private const val REQUEST_DELETE_GUEST_DESK = "request_delete_guest_desk"
        private const val REQUEST_ADD_DESK = "request_add_desk"
        private const val REQUEST_DELETE_DESK = "request_delete_desk"

        private const val DETAIL_ID_KEY = "detail_id"
        private const val DETAIL_TITLE_KEY = "detail_title"

        @JvmStatic
        fun startActivity(activity: Activity, detailId: String, detailTitle: String) {
            val intent = Intent(activity, GuestWaitDeskActivity::class.java)
            intent.putExtra(DETAIL_ID_KEY, detailId)
            intent.putExtra(DETAIL_TITLE_KEY, detailTitle)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_guest_wait_desk_detail)
    }

    override fun initView() {
        super.initView()
        val layoutManager = LinearLayoutManager(this)
        recyclerSwipeView.layoutManager = layoutManager
        recyclerSwipeView.itemAnimator = DefaultItemAnimator()
        // The adapter's delete callback goes through removeGuest so the list, the total label and
        // the row animation update together.
        adapter = GuestDeskAdapter(guestList, object : GuestDeskAdapter.OnGuestDeskListener {
            override fun onDeleteGuest(position: Int) {
                this@GuestWaitDeskActivity.removeGuest(position)

            }

            override fun onTotalChanged(changed: Boolean, count: Int) {
                // Label reads "need N seats", with the count supplied by the adapter.
                tvTotal.text = "需要" + count.toString() + "座"
            }
        })
        recyclerSwipeView.adapter = adapter
    }

    override fun registerListener() {
        super.registerListener()

        // 新增来宾
        tvAddNewGuest.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                // 选择从号码簿添加还是手动添加
                val addGuestChooserDialog = AddGuestChooserDialog(this@GuestWaitDeskActivity, object : AddGuestChooserDialog.AddGuestChooserListener {
                    override fun onAddManually() {
                        // 手动新增
                        val addGuestDialog = AddGuestDialog(this@GuestWaitDeskActivity, detailTitle)
                        addGuestDialog.show(false, true, true,
                                R.style.dialog_slide_in_from_bottom, false, true, Gravity.CENTER, true)
                    }

                    override fun onGuestsChosen(data: List<PhoneUser>) {
                        // Chosen guests are appended at the end, so the current size is the start
                        // index for the insert.
                        this@GuestWaitDeskActivity.addGuests(guestList.size, data)
                    }
                })
                addGuestChooserDialog.show(true, true, true,
                        R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true)

            }
        })

        // 保存更改
        mTopBarRightTitle.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Serialized before validation so the logged and sent payload matches the list at
                // the moment of the click.
                guestJson = Gson().toJson(guestList)

                subTitle = etDeskType.text.toString().trim()

                // An empty guest list blocks saving with a toast.
                if (guestList.isEmpty() || TextUtils.isEmpty(guestJson)) {
                    ToastUtil.show(this@GuestWaitDeskActivity, "请先添加宾客再保存")
                    return
                }

                // Saving requires at least 10 seats; for example seatNum "8" shows a toast and
                // returns, while "10" passes on to the request.
                if (ConvertUtil.toInt(seatNum) < 10) {
                    ToastUtil.show(this@GuestWaitDeskActivity, "座位数至少10人")
                    return
                }

                Logger.e("currentGuest", "currentGuest:" + guestJson + "\n"
                        + "sub_title:" + subTitle + "\n"
                        + "num:" + seatNum + "\n"
                        + "table:" + tableName)

                // The transparent loading dialog is hidden again in onRequestSuccess under the add
                // tag.
                showTranLoadingDialog()
                requestAddDesk(true)
            }
        })


        // 删除整个桌
        frDeleteDesk.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(p0: View?) {
                val deleteDeskDialog = DeleteDeskDialog(this@GuestWaitDeskActivity, object : DeleteDeskDialog.DeleteDeskListener {
                    override fun onConfirm() {
                        // Confirming deletion sends only the table id.
                        showTranLoadingDialog()
                        requestDeleteGuestDesk(true)
                    }
                })
                deleteDeskDialog.show(false, true, true,
                        R.style.dialog_slide_in_from_bottom, false, false, Gravity.CENTER, true)
            }
        })

        // 桌子座位数减
        tvSelectorSubtraction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var num: String = tvSelectorNum.text.toString()

                // Reads the displayed number rather than seatNum, so the label drives the value;
                // for example "12" becomes "11".
                num = (ConvertUtil.toInt(num.trim()) - 1).toString()

                // The floor is 1: from "1" the computed 0 is rejected and nothing changes.
                if (ConvertUtil.toInt(num) >= 1) {
                    tvSelectorNum.text = num
                    tvGuestNumber.text = "/" + num + "座位已安排"
                    seatNum = tvSelectorNum.text.toString().trim()
                }
            }
        })


        // 桌子座位数加
        tvSelectorAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var num: String = tvSelectorNum.text.toString()

                // There is no upper bound; "12" becomes "13", and seatNum follows the label.
                num = (ConvertUtil.toInt(num.trim()) + 1).toString()
                tvSelectorNum.text = num
                tvGuestNumber.text = "/" + num + "座位已安排"
                seatNum = tvSelectorNum.text.toString().trim()
            }
        })


        // 桌子已经安排客人
        llHasAddGuest.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Opens the guest picker; its result comes back in onActivityResult and is matched
                // by request code there.
                PhoneUsersActivity.launchForResult(this@GuestWaitDeskActivity, null, detailTitle, detailId)
            }
        }
        )


    }

    override fun initData() {
        super.initData()
        mTopBarRightTitle.text = "保存"
        // detailId and detailTitle come from the extras written by startActivity.
        detailId = intent.getStringExtra(DETAIL_ID_KEY)
        detailTitle = intent.getStringExtra(DETAIL_TITLE_KEY)
        mTopBarCenterTitle.text = detailTitle
        // 下划线
        tvDeleteDesk.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvDeleteDesk.paint.isAntiAlias = true
    }

    override fun requestNetData() {
        super.requestNetData()
        // The loading view is swapped for the content in onRequestSuccess under the detail tag.
        showLoadingView()
        requestWorkDetail(true)
    }


    /**
     * isFirst picks between the two codes in third position; the response is parsed as
     * SeatDeskDetailBean so the success handler can cast it.
     */
    private fun requestWorkDetail(isFirst: Boolean) {
        val params = HLRequestParamsEntity()
                .addUrlPart("id", detailId)
                .build()
        HttpRequest.with(this)
                .request(
                        2001,
                        4001,
                        if (isFirst) 3001 else 3002,
                        5001,
                        REQUEST_WORK_DETAIL, params,
                        ApiUrls.SEAT_URL,
                        SeatDeskDetailBean::class.java, this
                )
    }

    /**
     * Sends the edited table as form fields next to the id URL part; guestJson, subTitle and
     * seatNum come from the save handler, and tableName is set when the detail loads.
     */
    private fun requestAddDesk(isFirst: Boolean) {
        val params = HLRequestParamsEntity()
                .addUrlPart("id", detailId)
                .add("guest", guestJson)
                .add("sub_title", subTitle)
                .add("num", seatNum)
                .add("table", tableName)
                .build()
        HttpRequest.with(this)
                .request(
                        2004,
                        4001,
                        if (isFirst) 3001 else 3002,
                        5001,
                        REQUEST_ADD_DESK, params,
                        ApiUrls.SEAT_URL,
                        BaseHaloBean::class.java, this
                )
    }

    /**
     * This request uses the same tag as a save, so a successful delete shows a toast, broadcasts
     * and finishes exactly like a save.
     */
    private fun requestDeleteGuestDesk(isFirst: Boolean) {
        val params = HLRequestParamsEntity()
                .addUrlPart("id", detailId)
                .build()
        HttpRequest.with(this)
                .request(
                        2005,
                        4001,
                        if (isFirst) 3001 else 3002,
                        5001,
                        REQUEST_ADD_DESK, params,
                        ApiUrls.SEAT_URL,
                        BaseHaloBean::class.java, this
                )
    }


    /**
     * startPositon must equal the size before addAll for the insert notification to cover the new
     * rows; for example 3 existing guests plus 2 chosen inserts rows 3 and 4. The total label is
     * recounted from the full list.
     */
    private fun addGuests(startPositon: Int, guests: List<PhoneUser>) {
        guestList.addAll(guests)
        tvTotal.text = "需要" + guestList.size.toString() + "座"
        adapter?.notifyItemRangeInserted(startPositon, guests.size)
    }

    /**
     * position comes from the adapter; removal shifts later rows up by one, which
     * notifyItemRemoved animates.
     */
    private fun removeGuest(position: Int) {
        guestList.removeAt(position)

        tvTotal.text = "需要" + guestList.size.toString() + "座"
        adapter?.notifyItemRemoved(position)
    }


    override fun onRequestSuccess(tag: String?, code: Int, msg: String?, result: BaseHaloBean?) {
        super.onRequestSuccess(tag, code, msg, result)
        when (tag) {
            REQUEST_WORK_DETAIL -> {
                showContentView()
                // An iRet of "1" counts as success; any other value shows the server's info text.
                if ("1".contentEquals(result!!.iRet)) {
                    // The cast holds because the detail request was made with SeatDeskDetailBean
                    // as its response class.
                    val seatDeskDetailBean = result as SeatDeskDetailBean
                    val data = seatDeskDetailBean.data

                    if (data != null) {
                        val num = data.num
                        seatNum = num
                        val sub_title = data.sub_title
                        val guest_total = data.guest_total
                        tvSelectorNum.text = num
                        tableName = detailTitle
                        // The total shown here is the server's guest_total rather than
                        // guestList.size; later adds and removes recount from the list.
                        tvTotal.text = "需要" + guest_total + "座"
                        etDeskType.setText(sub_title)
                        if (seatDeskDetailBean.data != null) {
                            // Replaces the list instead of appending to it, so reloading does not
                            // duplicate guests.
                            guestList.clear()
                            guestList.addAll(seatDeskDetailBean.data.guest)
                            Logger.e("guestSize", "guestSize:" + seatDeskDetailBean.data.guest.size)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                } else {
                    ToastUtil.show(this, result.info)
                }
            }

            REQUEST_ADD_DESK -> {
                hideTranLoadingDialog()
                if ("1".contentEquals(result!!.iRet)) {
                    ToastUtil.show(this, result.info)
                    // Broadcasts the change so that receivers registered for this action can react
                    // before this screen closes.
                    BroadcastManager.getInstance().send(this, "halo_bearseat_changed")
                    finish()
                } else {
                    ToastUtil.show(this, result.info)
                }
            }

            REQUEST_DELETE_DESK -> {
                hideTranLoadingDialog()
                if ("1".contentEquals(result!!.iRet)) {
                    ToastUtil.show(this, result.info)
                    BroadcastManager.getInstance().send(this, "halo_bearseat_changed")
                    finish()
                } else {
                    ToastUtil.show(this, result.info)
                }
            }
        }
    }

    override fun onRequestFailed(tag: String?, code: Int, error: String?, result: BaseHaloBean?) {
        when (tag) {
            // Only detail failures fall back to the base handling; save and delete failures just
            // show an error tip and leave the user on the screen with the entered data.
            REQUEST_WORK_DETAIL -> super.onRequestFailed(tag, code, error, result)
            REQUEST_DELETE_DESK -> {
                showErrorTip(code, error)
            }
            REQUEST_ADD_DESK -> {
                showErrorTip(code, error)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only this request and result code pair is handled, and any other codes are ignored.
            8248 -> {
                when (resultCode) {
                    8249 -> {
                        val extras: Bundle? = data?.extras
                        extras?.getString("selectedInfo")
                        // The "guest" extra is cast to a list of PhoneUser and appended the same
                        // way as guests chosen in the dialog.
                        val guests = extras?.getSerializable("guest")

                        this.addGuests(guestList.size, guests as List<PhoneUser>)
                        Logger.e("selectedInfo", "selectedInfo:" + Gson().toJson(guests))
                    }
                }
            }
        }
    }

}
