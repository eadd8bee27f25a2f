/*
 * Shows one desk's seat count, subtitle and guest list, lets the user edit them, and saves or
 * deletes the desk through the server. startActivity passes the desk id and title as extras,
 * initData reads them, and requestNetData loads the desk detail, whose response fills the views,
 * the current* fields and guestDeskList. Guests are added from the chooser dialog or the
 * PhoneUsersActivity result and removed through the adapter, and all of these change guestDeskList
 * in place. Saving sends the list as Gson JSON with currentNum, currentSubTitle and currentTable,
 * which the detail response and the seat buttons set, so the detail load should finish before
 * saving.
 */
package com.peltebex.wedqq.seat

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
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
import kotlinx.android.synthetic.main.activity_guest_desk_detail.*
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HttpRequest
import library.util.common.convert.ConvertUtil

class GuestDeskDetailActivity : HaloBaseHttpAppActivity() {
  /*  参数*/
  private val requestWorkDetailTag = "request_work_detail"
  /**
   * Tags like this one name each request, and onRequestSuccess and onRequestFailed match them to
   * pick which branch handles a response.
   */
  private val requestDeleteGuestDeskTag = "request_delete_guest_desk"
  private val requestAddDeskTag = "request_add_desk"
  private val requestDeleteDeskTag = "request_delete_desk"
  /**
   * These keys must equal the literal extra names that startActivity writes, or initData reads
   * null.
   */
  private val detailIdKey = "detail_id"
  private val detailTitleKey = "detail_title"
  /*  请求*/
  private var detailId: String? = null
  /**
   * currentGuest and currentSubTitle are filled only when save is clicked, just before the save
   * request reads them.
   */
  private var currentGuest: String? = null
  private var currentSubTitle: String? = null
  /**
   * Set from the detail response and then by the plus and minus buttons, always as the text shown
   * in tvSelectorNum.
   */
  private var currentNum: String? = null
  /**
   * Set to the desk title when the detail loads, not to any value from the response.
   */
  private var currentTable: String? = null
  private var detailTitle: String? = null
  /*  数据*/
  private val guestDeskList = ArrayList<PhoneUser>()
  /*  控件*/
  private var adapter: GuestDeskAdapter? = null

  companion object {
    /**
     * 启动
     *
     * @param activity    Activity
     * @param detailId    桌位id
     * @param detailTitle 桌位名称
     */
    @JvmStatic
    fun startActivity(activity: Activity, detailId: String, detailTitle: String) {
      // The extra names "detail_id" and "detail_title" match detailIdKey and detailTitleKey in the
      // instance.
      val intent = Intent(activity, GuestDeskDetailActivity::class.java)
      intent.putExtra("detail_id", detailId)
      intent.putExtra("detail_title", detailTitle)
      activity.startActivity(intent)
      activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
    }
  }

  override fun setView(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_guest_desk_detail)
  }

  override fun initView() {
    super.initView()
    val linearLayoutManager = LinearLayoutManager(this)
    recyclerSwipeView.layoutManager = linearLayoutManager //布局管理
    recyclerSwipeView.itemAnimator = DefaultItemAnimator()
    // The adapter reports count changes and deletes back here, and the delete callback removes the
    // row through deleteGuestSuccess.
    adapter = GuestDeskAdapter(guestDeskList, object : GuestDeskAdapter.OnGuestDeskListener {
      override fun onCountChanged(isEmpty: Boolean, total: Int) {
        tvTotal.text = total.toString()
      }

      override fun onDelete(position: Int) {
        deleteGuestSuccess(position)
      }
    })
    recyclerSwipeView.adapter = adapter
  }

  override fun registerListener() {
    super.registerListener()
    tvAddNewGuest.setOnClickListener(object : SingleClickListener() {
      override fun onSingleClick(view: View?) {
        AddGuestChooserDialog(this@GuestDeskDetailActivity, object : AddGuestChooserDialog.AddGuestChooserListener {
          override fun onGuestsSelected(guestList: List<PhoneUser>) {
            // New guests go after the existing rows, so the start of the inserted range is the
            // list size before they are added.
            addGuestListSuccess(guestDeskList.size, guestList)
          }

          override fun onAddNewGuest() {
            AddGuestDialog(this@GuestDeskDetailActivity, detailTitle).showDialog(false, true, true, R.style.dialog_slide_in_from_bottom, false, true, Gravity.CENTER, true)
          }

        }).showDialog(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true)
      }

    })
    mTopBarRightTitle.setOnClickListener(object : SingleClickListener() {
      override fun onSingleClick(view: View?) {
        // The JSON is a copy of the list at the moment of the click, so edits made after this are
        // not sent.
        currentGuest = Gson().toJson(guestDeskList)
        currentSubTitle = etDeskType.text.toString().trim()
        if (guestDeskList.isEmpty()) {
          ToastUtil.showToast(this@GuestDeskDetailActivity, "请先添加宾客再保存")
        } else if (ConvertUtil.toInt(currentNum) < 10) {
          ToastUtil.showToast(this@GuestDeskDetailActivity, "座位数至少10人")
        } else {
          Logger.e("currentGuest", "currentGuest:$currentGuest\nsub_title:$currentSubTitle\nnum:$currentNum\ntable:$currentTable")
          // The loading dialog is hidden again in the save branch of onRequestSuccess.
          showTranLoadingDialog()
          requestSaveGuestDeskData(true)
        }
      }
    })
    frDeleteDesk.setOnClickListener(object : SingleClickListener() {
      override fun onSingleClick(view: View?) {
        DeleteDeskDialog(this@GuestDeskDetailActivity, object : DeleteDeskDialog.DeleteDeskListener {
          override fun onConfirm() {
            showTranLoadingDialog()
            requestDeleteGuestDeskData(true)
          }

        }).showDialog(false, true, true, R.style.dialog_slide_in_from_bottom, false, false, Gravity.CENTER, true)
      }

    })
    tvSelectorSubtraction.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // The count never drops below 1: when 1 is shown, 1 − 1 = 0 fails the check and nothing
        // changes. Counts from 1 to 9 can be set here, but save rejects them.
        val selectorNum = ConvertUtil.toInt(tvSelectorNum.text.toString().trim()) - 1
        if (selectorNum >= 1) {
          tvSelectorNum.text = selectorNum.toString()
          tvGuestNumber.text = "/${selectorNum}座位已安排"
          currentNum = tvSelectorNum.text.toString().trim()
        }
      }

    })
    tvSelectorAdd.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // This button has no upper limit.
        val selectorNum = ConvertUtil.toInt(tvSelectorNum.text.toString().trim()) + 1
        tvSelectorNum.text = selectorNum.toString()
        tvGuestNumber.text = "/${selectorNum}座位已安排"
        currentNum = tvSelectorNum.text.toString().trim()
      }

    })
    llHasAddGuest.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // The picked guests come back through onActivityResult rather than a callback.
        PhoneUsersActivity.launchForResult(this@GuestDeskDetailActivity, null, detailTitle, detailId)
      }

    })
  }

  override fun initData() {
    super.initData()
    mTopBarRightTitle.text = "保存"
    detailId = intent.getStringExtra(detailIdKey)
    detailTitle = intent.getStringExtra(detailTitleKey)
    mTopBarCenterTitle.text = detailTitle
    tvDeleteDesk.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
    tvDeleteDesk.paint.isAntiAlias = true //抗锯齿
  }

  override fun requestNetData() {
    super.requestNetData()
    showLoadingView()
    // Passing true selects the first of the two cache codes in requestGuestDeskDetailData.
    requestGuestDeskDetailData(true)
  }

  private fun requestGuestDeskDetailData(isGetCache: Boolean) {
    // The desk id goes into the URL rather than the body.
    val params = HLRequestParamsEntity().addUrlPart("id", detailId).build()
    HttpRequest.getInstance(this).request(2001, 4001, if (isGetCache) 3001 else 3002, 5001,
            requestWorkDetailTag, params, ApiUrls.URL_SEAT_DESK, SeatDeskDetailBean::class.java, this)
  }

  private fun requestSaveGuestDeskData(isGetCache: Boolean) {
    // Sends the fields gathered in the save click handler, and the reply is handled under
    // requestAddDeskTag.
    val params = HLRequestParamsEntity()
            .addUrlPart("id", detailId)
            .add("guest", currentGuest)
            .add("sub_title", currentSubTitle)
            .add("num", currentNum)
            .add("table", currentTable)
            .build()
    HttpRequest.getInstance(this).request(2004, 4001, if (isGetCache) 3001 else 3002, 5001,
            requestAddDeskTag, params, ApiUrls.URL_SEAT_DESK, BaseHaloBean::class.java, this)
  }

  private fun requestDeleteGuestDeskData(isGetCache: Boolean) {
    val params = HLRequestParamsEntity()
            .addUrlPart("id", detailId)
            .build()
    HttpRequest.getInstance(this).request(2005, 4001, if (isGetCache) 3001 else 3002, 5001,
            requestAddDeskTag, params, ApiUrls.URL_SEAT_DESK, BaseHaloBean::class.java, this)
  }

  /**
   * For example, with 3 guests and 2 added, start is 3, rows 3 and 4 are inserted and tvTotal
   * shows 5.
   */
  private fun addGuestListSuccess(start: Int, guestList: List<PhoneUser>) {
    guestDeskList.addAll(guestList)
    tvTotal.text = guestDeskList.size.toString()
    adapter?.notifyItemRangeInserted(start, guestList.size)
  }

  /**
   * The total label is taken from the list size after the removal, so it stays equal to the number
   * of rows shown.
   */
  private fun deleteGuestSuccess(position: Int) {
    guestDeskList.removeAt(position)
    tvTotal.text = guestDeskList.size.toString()
    adapter?.notifyItemRemoved(position)
  }

  override fun onRequestSuccess(requestCode: String?, returnCode: Int, responseStr: String?, baseHaloBean: BaseHaloBean?) {
    super.onRequestSuccess(requestCode, returnCode, responseStr, baseHaloBean)
    when (requestCode) {
      requestWorkDetailTag -> {//获取桌位详情信息
        showContentView()
        // An iRet of "1" is treated as success; any other value only shows the server's info text.
        if ("1".contentEquals(baseHaloBean!!.iRet)) {
          val seatDeskDetailBean = baseHaloBean as SeatDeskDetailBean
          if (seatDeskDetailBean.data != null) {
            val num = seatDeskDetailBean.data.num
            val subTitle = seatDeskDetailBean.data.sub_title
            val guestTotal = seatDeskDetailBean.data.guest_total
            tvSelectorNum.text = num
            currentNum = num
            currentTable = detailTitle
            // The total shown here is the server's guest_total, not the size of the list loaded
            // below.
            tvTotal.text = guestTotal
            tvGuestNumber.text = "/${num}座位已安排"
            etDeskType.setText(subTitle)
            seatDeskDetailBean.data?.let {
              // Clearing first keeps a repeated load from adding the same guests twice.
              guestDeskList.clear()//始终清空
              guestDeskList.addAll(it.guest)
              Logger.e("guestSize", "guestSize:${it.guest.size}")
              adapter?.notifyDataSetChanged()
            }
          }
        } else {
          ToastUtil.showToast(this, baseHaloBean.info)
        }
      }
      requestAddDeskTag -> {//保存座位卡编辑信息
        hideTranLoadingDialog()
        if ("1".contentEquals(baseHaloBean!!.iRet)) {
          ToastUtil.showToast(this, baseHaloBean.info)
          // The broadcast is sent before finish so that listeners can refresh once this screen
          // closes.
          BroadcastManager.getInstance().sendBroadcast(this, "halo_bearseat_changed")
          finish()
        } else {
          ToastUtil.showToast(this, baseHaloBean.info)
        }
      }
      requestDeleteDeskTag -> {//删除某一桌
        hideTranLoadingDialog()
        if ("1".contentEquals(baseHaloBean!!.iRet)) {
          ToastUtil.showToast(this, baseHaloBean.info)
          BroadcastManager.getInstance().sendBroadcast(this, "halo_bearseat_changed")
          finish()
        } else {
          ToastUtil.showToast(this, baseHaloBean.info)
        }
      }
    }
  }

  override fun onRequestFailed(requestCode: String?, returnCode: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
    when (requestCode) {
      // A failed detail load goes to the base class handler, while save and delete failures show
      // an error tip and leave the screen open.
      requestWorkDetailTag -> super.onRequestFailed(requestCode, returnCode, msg, baseHaloBean)
      requestAddDeskTag -> showErrorTip(returnCode, msg)
      requestDeleteDeskTag -> showErrorTip(returnCode, msg)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      8248 -> {//从联系人列表选择
        when (resultCode) {
          8249 -> {
            val extras = data?.getExtras()
            if (extras != null) {
              val selectedInfo = extras.getString("selectedInfo")//选中的人员信息
            }
            // The guest list is read with a cast from the "guest" extra, and only result code 8249
            // for request 8248 reaches this point.
            val guestList = extras?.getSerializable("guest") as List<PhoneUser>
            // The start is taken before adding, so the inserted range lines up with the new rows
            // at the end of the list.
            val start = guestDeskList.size
            addGuestListSuccess(start, guestList)
            Logger.e("selectedInfo", "selectedInfo:${Gson().toJson(guestList)}")
          }
        }
      }
    }
  }
}
