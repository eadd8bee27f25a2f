/*
 * Shows a guest list in a RecyclerView with floating group headers and a letter index bar, and
 * returns the guests the user selects to the calling screen. The list comes either from a
 * serialized extra or, when that extra is absent, from a guest-list request keyed by seat id. Both
 * paths fill the single phoneUsers list in place and then refresh the adapter, index bar and
 * decoration. Tapping the top-bar right title sends the adapter's selection back with result code
 * 8249 and finishes. The companion helpers launch the screen with a slide animation, two of them
 * for a result with request code 8248.
 */
package com.peltebex.wedqq.knowledge.seat

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.peltebex.app.listener.OnSingleClickListener
import com.peltebex.app.util.ToastUtil
import com.peltebex.wedqq.R
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity
import com.peltebex.wedqq.baserooter.manager.ApiUrls
import com.peltebex.wedqq.knowledge.seat.adapter.PhoneUserAdapter
import com.peltebex.wedqq.knowledge.seat.bean.GuestListBean
import com.peltebex.wedqq.knowledge.seat.binder.PhoneUser
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import java.io.Serializable

import kotlin.jvm.JvmStatic

import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HttpRequest

/**
 * 手机通讯录activity
 */
@NBSInstrumented
class PhoneUsersActivity : HaloBaseHttpAppActivity() {
    var nbsTraceUnit: NBSTraceUnit? = null
    private var adapter: PhoneUserAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var indexDecoration: SuspensionDecoration? = null
    private var detailTitle: String? = null
    private var seatId: String? = null

    /**
     * The list handed to the adapter, the decoration and the index bar; every refill clears and
     * adds into this same instance instead of assigning a new list.
     */
    private val phoneUsers = ArrayList<PhoneUser>()

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_phone_user)
    }

    override fun initData() {
        super.initData()

        // Set only by the startForResult helpers; start() passes no title.
        detailTitle = getIntent().getStringExtra(EXTRA_DETAIL_TITLE)
        mTopBarCenterTitle.setText("从宾客名单导入")
        mTopBarRightTitle.setText("导入")

        val title: TextView = findViewById(R.id.tvTitle)
        title.setText("请选择导入至\t" + detailTitle + "\t的宾客们")

    }

    override fun initView() {
        super.initView()
        // Kept in a field because the same manager is also handed to the index bar at the end of
        // this method.
        layoutManager = LinearLayoutManager(this)
        val recyclerView: RecyclerView = findViewById(R.id.recycleView)
        recyclerView.setLayoutManager(layoutManager)

        // 添加默认状态的动画
        val animatedRecyclerView: RecyclerView = findViewById(R.id.recycleView)
        animatedRecyclerView.setItemAnimator(DefaultItemAnimator())

        // Tells RecyclerView that item changes do not resize the view itself.
        findViewById<RecyclerView>(R.id.recycleView).setHasFixedSize(true)

        adapter = PhoneUserAdapter(phoneUsers)
        val adapterRecyclerView: RecyclerView = findViewById(R.id.recycleView)
        adapterRecyclerView.setAdapter(adapter)

        // Draws the floating group titles over the rows, using phoneUsers as its data.
        val decoration: SuspensionDecoration = SuspensionDecoration(this, phoneUsers)
        val resources: Resources = getResources()
        // Unit 1 is TypedValue's dip unit, so 20 is scaled by density and truncated to Int; at
        // density 3.0 the title height is 60 px.
        val styledDecoration: SuspensionDecoration =
                decoration.setmTitleHeight(TypedValue.applyDimension(1, 20f, resources.getDisplayMetrics()).toInt())
                        .setColorTitleBg(ContextCompat.getColor(this, R.color.app_default_bg_color))
        val textResources: Resources = getResources()
        // Unit 2 is the sp unit, scaled by scaledDensity; at 3.0 the font is 36 px. Each setter
        // returns the decoration, so the end of the chain is what gets stored.
        this.indexDecoration = styledDecoration.setTitleFontSize(
                TypedValue.applyDimension(
                        2,
                        12f,
                        textResources.getDisplayMetrics()
                ).toInt()
        )
                .setColorTitleFont(ContextCompat.getColor(this, R.color.a8b909d))

        // Copying the nullable field to a local value lets Kotlin smart-cast it to non-null for
        // addItemDecoration.
        val itemDecoration = this.indexDecoration
        if (itemDecoration != null) {
            (findViewById<View>(R.id.recycleView) as RecyclerView).addItemDecoration(itemDecoration)
        }

        val indexBar: IndexBar = findViewById(R.id.indexBar)
        // Wires the hint TextView and the layout manager into the index bar; its letter data is
        // set later, once phoneUsers has been filled.
        indexBar.setmPressedShowTextView(findViewById<View>(R.id.tvSideBarHint) as TextView).setNeedRealIndex(true).setmLayoutManager(layoutManager)
    }

    /**
     * Tracing starts before super.onCreate and ends after it, so the base class setup falls inside
     * the traced span.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.getName())
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.getName())
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Reacts only to the guest-list call; callbacks for any other method name go just to the base
     * class.
     */
    override fun onRequestSuccess(methodName: String?, statusCode: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean)
        if (methodName != null) {
            // The hash match is followed by an exact equals check, so a different name that
            // happens to share the hash is ignored.
            when (methodName.hashCode()) {
                -1797937579 -> {
                    if (methodName.equals("request_guest_list")) {
                        showContentView()
                        // The !! throws if a success callback arrives without a bean. Only the
                        // value "1" fills the list; any other value shows the bean's info as a
                        // toast.
                        val iRet: String = baseHaloBean!!.iRet
                        if ("1" == iRet) {
                            // The cast relies on the response being parsed as GuestListBean, the
                            // class passed in requestGuestList.
                            val bean: GuestListBean = baseHaloBean as GuestListBean
                            // When data is null nothing changes, and whatever list was shown
                            // before stays on screen.
                            if (bean.data != null) {
                                phoneUsers.clear()
                                phoneUsers.addAll(bean.list)
                                adapter?.notifyDataSetChanged()

                                val indexBar: IndexBar = findViewById(R.id.indexBar)
                                // The index bar gets the new list, then requestLayout schedules a
                                // layout pass so it is laid out again for the new data.
                                val updatedIndexBar: IndexBar = indexBar.setmSourceDatas(phoneUsers)
                                updatedIndexBar.requestLayout()

                                // The safe call skips this update if initView never built the
                                // decoration.
                                indexDecoration?.setmDatas(phoneUsers)
                            }
                        } else {
                            ToastUtil.show(this, baseHaloBean.info)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each lifecycle override wraps its super call in NBS begin/end or state-monitor calls; apart
     * from the tracing they add no behaviour.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.getName())
        super.onStop()
    }

    override fun registerListener() {
        super.registerListener()
        // The import action builds a result from the adapter's current selection.
        mTopBarRightTitle.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                val intent = Intent(this@PhoneUsersActivity, GuestDeskDetailActivity::class.java)
                val bundle = Bundle()
                // If the adapter is null, both extras are put as null.
                bundle.putString("selectedInfo", adapter?.getSelectedInfo())
                // The cast requires the returned guest collection to be Serializable, or it throws
                // ClassCastException.
                bundle.putSerializable("guest", adapter?.getSelectedGuests() as Serializable?)

                intent.putExtras(bundle)

                // The caller receives 8249 in onActivityResult, together with the 8248 request
                // code used by the startForResult helpers.
                setResult(8249, intent)
                this@PhoneUsersActivity.finish()
            }
        })

    }

    /**
     * Exactly one of the two branches below runs. A passed-in list is shown at once with no
     * network call; otherwise a loading view is shown and the list is fetched.
     */
    override fun requestNetData() {
        super.requestNetData()
        // Null when the extra is absent, as with start(), or when a helper was given a null list.
        val selectedContactList = intent.getSerializableExtra(EXTRA_PHONE_USERS)

        //已传入宾客名单
        if (selectedContactList != null) {
            showContentView()

            phoneUsers.clear()
            // An unchecked cast: the elements must really be PhoneUser, or the error appears later
            // when they are used.
            phoneUsers.addAll(selectedContactList as MutableList<PhoneUser>)

            adapter?.notifyDataSetChanged()

            val indexBar: IndexBar = findViewById(R.id.indexBar)
            indexBar.setmSourceDatas(phoneUsers).requestLayout()

            indexDecoration?.setmDatas(phoneUsers)
        }


        //没有传入时拉取接口
        if (selectedContactList == null) {
            showLoadingView()
            // Only startForResultWithSeat sets this extra; with the other launchers seatId stays
            // null and is sent as such.
            seatId = intent.getStringExtra(EXTRA_SEAT_ID)
            requestGuestList(true)
        }
    }


    //获取宾客名单
    private fun requestGuestList(showLoading: Boolean) {
        val params: HLRequestParamsEntity = HLRequestParamsEntity().add("seat_id", seatId)
            .build()

        // The numeric arguments go to HttpRequest as given, and showLoading picks 3001 or 3002.
        // Passing this as the callback brings the parsed GuestListBean to onRequestSuccess under
        // METHOD_REQUEST_GUEST_LIST.
        HttpRequest.getInstance(this).request(
            2001,
            4001,
            if (showLoading) 3001 else 3002,
            5001,
            METHOD_REQUEST_GUEST_LIST, params, ApiUrls.GUEST_LIST, GuestListBean::class.java, this
        )
    }

    companion object {

        /**
         * Must match the literal that onRequestSuccess compares against.
         */
        private const val METHOD_REQUEST_GUEST_LIST = "request_guest_list"

        private const val EXTRA_PHONE_USERS = "phone_users"
        private const val EXTRA_DETAIL_TITLE = "detail_title"
        private const val EXTRA_SEAT_ID = "seat_id"

        /**
         * Puts no extras, so requestNetData takes the fetch path with a null seat id, and no
         * result is delivered back.
         */
        @JvmStatic
        fun start(activity: Activity){
            val intent = Intent(activity, PhoneUsersActivity::class.java);
            activity.startActivity(intent);
            activity.overridePendingTransition(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left
            );

        }

        /**
         * Launches for a result with request code 8248; a non-null list is displayed as given and
         * no request is made.
         */
        @JvmStatic
        fun startForResult(activity: Activity, phoneUsers: ArrayList<PhoneUser>?, detailTitle: String?){
            val intent = Intent(activity, PhoneUsersActivity::class.java)
            intent.putExtra(EXTRA_PHONE_USERS, phoneUsers as Serializable?)
            intent.putExtra(EXTRA_DETAIL_TITLE, detailTitle)

            activity.startActivityForResult(intent, 8248)
            activity.overridePendingTransition(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left
            )
        }

        /**
         * The seat id is used only when phoneUsers is null, because a passed list skips the fetch
         * entirely.
         */
        @JvmStatic
        fun startForResultWithSeat(
            activity: Activity,
            phoneUsers: ArrayList<PhoneUser>?,
            detailTitle: String?,
            seatId: String?
        ){
            val intent = Intent(activity, PhoneUsersActivity::class.java)
            intent.putExtra(EXTRA_PHONE_USERS, phoneUsers as Serializable?)
            intent.putExtra(EXTRA_DETAIL_TITLE, detailTitle)
            intent.putExtra(EXTRA_SEAT_ID, seatId)

            activity.startActivityForResult(intent, 8248)
            activity.overridePendingTransition(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left
            )
        }

    }
}
