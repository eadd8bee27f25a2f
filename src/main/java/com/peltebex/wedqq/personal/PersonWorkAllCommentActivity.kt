/*
 * Lists the comments on one case, identified by the id passed in the intent, as a paged list, and
 * lets the user reply to any comment. initData reads the case id, and requestNetData shows the
 * loading view and requests a page. Refresh asks for page "0" and load-more asks for currentPage +
 * 1. Responses are routed by request tag in onRequestSuccess, where the page number stored with
 * the response decides whether to reset or advance currentPage before showPerSonWorkData appends
 * items. Clicking a comment opens AppointmentDialog. Submitting it stores that comment's id as
 * parentId and posts a reply, and a successful reply broadcasts a refresh and reloads the list
 * from the start.
 */
package com.peltebex.wedqq.personal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import com.peltebex.app.util.ToastUtil
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity
import com.peltebex.wedqq.PelteBexApplication
import com.peltebex.wedqq.R
import com.peltebex.wedqq.common.BroadcastManager
import com.peltebex.wedqq.baserooter.manager.ApiUrls
import com.peltebex.wedqq.personal.dialog.AppointmentDialog
import com.peltebex.wedqq.personal.bean.WorkCommentBean
import com.peltebex.wedqq.personal.bean.WorkCommentBeanData
import com.peltebex.wedqq.personal.binder.PersonComment
import com.peltebex.wedqq.personal.binder.PersonCommentViewBinder
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HttpRequest
import me.drakeet.multitype.MultiTypeAdapter

/**
 * description:  用户作品详情页面 之 所有评论 activity
 *
 * @see AppointmentDialog
 */
class PersonWorkAllCommentActivity : HaloBaseRecyclerActivity() {
    private var caseId: String? = null
    private var parentId: String? = null

    companion object {
        /**
         * This request tag routes comment-page responses in both onRequestSuccess and
         * onRequestFailed.
         */
        const val REQUEST_DYNAMIC_COMMENT_DATA = "request_dynamic_comment_data"
        private const val REQUEST_REPLY_COMMENT = "request_reply_comment"

        private const val DETAIL_ID = "detail_id"
        @JvmStatic
        fun startActivity(activity: Activity, detailId: String) {
            val intent = Intent(activity, PersonWorkAllCommentActivity::class.java)
            intent.putExtra(DETAIL_ID, detailId)
            activity.startActivity(intent)
            activity.overridePendingTransition(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left
            )
        }
    }

    override fun setView(savedInstanceState: Bundle?) {
        // On API 24 and above, reflection sets the hidden DecorView field
        // mSemiTransparentStatusBarColor to 0 before the content view is set. Any exception is
        // swallowed, so if the field is absent the default stays.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            try {
                val decorViewClz = Class.forName("com.android.internal.policy.DecorView")
                val filed =
                    decorViewClz.getDeclaredField("mSemiTransparentStatusBarColor")
                filed.isAccessible = true
                filed.setInt(window.decorView, 0x00000000)
            } catch (e: Exception) {
            }
        }
        setContentView(R.layout.activity_base_smart_pull_to_refresh)
    }

    override fun registerItemBinder(adapter: MultiTypeAdapter?) {
        adapter?.register(PersonComment::class.java, PersonCommentViewBinder().setOnCommentClickListener(
            object : PersonCommentViewBinder.OnCommentClickListener {
                override fun onCommentClick(
                    personComment: PersonComment
                ) {
                    // A new dialog is created on every click, bound to the comment that was
                    // clicked.
                    val mAppointmentDialog =
                        AppointmentDialog(
                            this@PersonWorkAllCommentActivity,
                            object :
                                AppointmentDialog.OnCommentSubmitListener {
                                override fun onCommentSubmit(content: String?) {
                                    // parentId is only assigned here on submit. Until then
                                    // requestSavePersonalReply, which needs both caseId and
                                    // parentId, sends nothing.
                                    parentId = personComment.id
                                    log.Logger.e("caseId", "caseId:$caseId" + "**\t" + "parentId:$parentId")
                                    showTranLoadingDialog()
                                    // content!! throws if the dialog submits null.
                                    requestSavePersonalReply(true, content!!)
                                }
                            })
                    mAppointmentDialog.showDialog(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true)
                }
            }))
    }

    override fun loadMoreData() {
        requestWorkDetailCommentData(false)
    }

    override fun refreshData() {
        requestWorkDetailCommentData(true)
    }

    override fun initData() {
        super.initData()
        mTopBarCenterTitle.text = "全部评论"
        caseId = intent.getStringExtra(DETAIL_ID)
    }

    override fun requestNetData() {
        super.requestNetData()
        showLoadingView()
        requestWorkDetailCommentData(false)
    }

    private fun requestWorkDetailCommentData(isRefresh: Boolean) {
        // Without a caseId no request is made at all.
        if (caseId != null) {
            val entity = HLRequestParamsEntity()
                .add("page", if (isRefresh) "0" else "" + (currentPage + 1))
                .add("per_page", pageSize.toString())
                .add("case_id", caseId)
                .build()
            HttpRequest.getInstance(this)
                .request(
                    2001,
                    4002,
                    REQUEST_DYNAMIC_COMMENT_DATA,
                    entity,
                    ApiUrls.CASE_COMMENT,
                    WorkCommentBean::class.java,
                    this
                )
        }
    }

    /**
     * 保存个人动态回复的请求网络
     */
    private fun requestSavePersonalReply(isCommentItem: Boolean, content: String) {
        // Both ids must be set; otherwise the reply is silently not sent.
        if (caseId != null && parentId != null) {
            val entity = HLRequestParamsEntity().add("case_id", caseId)
                .add("parent_id", parentId).add("content", content).build()
            HttpRequest.getInstance(this).request(
                2002,
                4001,
                if (isCommentItem) 3001 else 3002,
                5002,
                REQUEST_REPLY_COMMENT, entity, ApiUrls.CASE_COMMENT, BaseHaloBean::class.java,
                this
            )
        }
    }

    override fun onRequestSuccess(
        requestTag: String?,
        cmd: Int,
        url: String?,
        baseBean: BaseHaloBean?
    ) {
        super.onRequestSuccess(requestTag, cmd, url, baseBean)
        when (requestTag) {
            REQUEST_DYNAMIC_COMMENT_DATA -> {
                showContentView()
                val iRet: String = baseBean!!.iRet
                // Only an iRet of "1" counts as success; any other value shows the server's info
                // message as a toast.
                if ("1".contentEquals(iRet)) {
                    val workOwnerProductionBean: WorkCommentBean =
                        baseBean as WorkCommentBean
                    if (workOwnerProductionBean.data != null) {
                        // The page is read back from the parameters attached to the response, so
                        // the response itself says whether it was a refresh. "0" resets
                        // currentPage to 1 and clears the list, and any other page increments
                        // currentPage.
                        val page = baseBean.requestParamsEntity.paramsMap["page"] as String?
                        if (page == "0") {
                            currentPage = 1
                            clearItems()
                        } else {
                            currentPage++
                        }
                        showPerSonWorkData(workOwnerProductionBean.data)
                    }
                } else {
                    ToastUtil.show(this, baseBean.info)
                }
            }
            REQUEST_REPLY_COMMENT -> {
                //添加评论回复
                hideTranLoadingDialog()
                val iRet = baseBean!!.iRet
                if ("1".contentEquals(iRet)) {
                    // The broadcast lets other screens listening for this action reload.
                    // refreshData then reloads this list from page "0" so the new reply appears.
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_bearneed_refresh_personal_comment")
                    refreshData()
                    ToastUtil.show(this, baseBean.info)
                } else {
                    ToastUtil.show(this, baseBean!!.info)
                }
            }
        }
    }

    private fun showPerSonWorkData(data: WorkCommentBeanData?) {
        // data!! relies on the caller having already checked data for null. A total of 0 shows the
        // empty state instead of items.
        if (data!!.total == 0) {
            mStateLayout.showEmptyView(
                PelteBexApplication.getInstance().getString(R.string.please_wait),
                R.drawable.img_none,
                "暂无评论"
            )
            notifyDataChanged()
            finishLoading()
        } else {
            addItems(data.list)
            notifyDataChanged()
            // Once the loaded items reach the server total, for example 20 of 20, the list
            // switches to its no-more-data state.
            if (getItemCount() >= data.total) {
                showNoMoreData()
            }
            finishLoading()
        }
    }

    override fun onRequestFailed(
        requestTag: String?,
        cmd: Int,
        url: String?,
        baseBean: BaseHaloBean?
    ) {
        when (requestTag) {
            REQUEST_DYNAMIC_COMMENT_DATA -> {
                // If items are already on screen, a failed page only ends the loading state and
                // shows a tip, keeping the list. With no items, the base class handles the
                // failure.
                if (getItemCount() > 0) {
                    finishLoading()
                    showErrorTip(cmd, url)
                } else {
                    super.onRequestFailed(requestTag, cmd, url, baseBean)
                }
            }
            REQUEST_REPLY_COMMENT -> {
                // A failed reply only shows an error tip; the list is left unchanged.
                showErrorTip(cmd, url)
            }
        }
    }
}
