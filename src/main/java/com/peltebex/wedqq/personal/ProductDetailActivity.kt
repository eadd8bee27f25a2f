/*
 * Shows the detail screen for one personal work. It resolves a detail id from the launching
 * intent, fetches the work over HTTP, and fills a header with the date, text, view count and
 * either a video cover or up to nine image thumbnails. Below the header a ViewPager holds comment
 * and praise fragments; their tab titles show counts kept in commentCount and praiseCount. Posting
 * a comment or toggling a like also goes through HttpRequest with this activity as the callback,
 * and onRequestSuccess and onRequestFailed dispatch on the request-name constants to re-enable
 * buttons and adjust counts. A local broadcast receiver, registered in initView and unregistered
 * in onDestroy, bumps the comment count when its action arrives.
 */
package com.peltebex.wedqq.personal

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.peltebex.app.listener.ViewClickListener
import screen.ScreenUtils
import com.peltebex.app.util.ToastUtil
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity
import com.peltebex.wedqq.R
import com.peltebex.wedqq.adapter.MyTabLayoutAdapter
import com.peltebex.wedqq.imageloader.ImageLoaderUtil
import com.peltebex.wedqq.manager.BroadcastManager
import com.peltebex.wedqq.baserooter.manager.ApiUrls
import com.peltebex.wedqq.offlinestore.showpic.activity.PhotoBrowseActivity
import com.peltebex.wedqq.offlinestore.showpic.bean.PhotoBrowseInfo
import com.peltebex.wedqq.offlinestore.utils.TextLinkHelper
import com.peltebex.wedqq.personal.adapter.WorksContainerAdapter
import com.peltebex.wedqq.personal.bean.PersonWorDetailBean
import com.peltebex.wedqq.personal.bean.V3DynamicBeanDataList
import com.peltebex.wedqq.personal.dialog.ReplyDialog
import com.peltebex.wedqq.personal.fragment.BasePersonalInterface
import com.peltebex.wedqq.personal.fragment.CommentFragment
import com.peltebex.wedqq.personal.fragment.PraiseFragment
import com.peltebex.wedqq.personal.view.HeaderScrollHelper
import com.peltebex.wedqq.view.DrawableIndicator
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard
import kotlinx.android.synthetic.main.activity_personal_detail.*
import library.base.bean.BaseHaloBean
import library.common.base.util.DimenUtil
import util.ListUtils
import com.peltebex.app.util.ViewUtil
import library.http.HttpRequest
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import razerdp.github.com.widget.PhotoContents

class ProductDetailActivity : HaloBaseHttpAppActivity() {

    /**
     * Kept so that registration happens once and the same instance can be unregistered in
     * onDestroy.
     */
    private var localReceiver: LocalBroadcastReceiver? = null
    private var adapter: WorksContainerAdapter? = null
    /**
     * Filled in initData from either intent extra; every request method does nothing while this is
     * null.
     */
    private var detailId: String? = null
    /**
     * Sent as parent_id with each reply; the llTalk click handler resets it to "0" before opening
     * the dialog.
     */
    private var parentId = "0"
    /**
     * Passed to WorksContainerAdapter in initView and then mutated in place before
     * notifyDataSetChanged; showHeadData caps it at nine entries.
     */
    private val imgBigUrlData = arrayListOf<String>()
    /**
     * Holds every image URL with no cap, so the photo browser can page through all images, not
     * just the thumbnails shown.
     */
    private val imgAllBigUrlData = arrayListOf<String>()
    /**
     * Seeded from the server in showHeadData, then adjusted locally; both tab titles are rebuilt
     * from this and praiseCount together.
     */
    private var commentCount: Int = 0
    private var praiseCount: Int = 0
    /**
     * Author id sent as to_user_id, so like requests are skipped until the detail has loaded.
     */
    private var userId: String? = null
    /**
     * Mirrors btnLike's selected state and is flipped only after a successful praise response.
     */
    private var isCurrentLike = false

    /**
     * The request names come back as methodName in the callbacks and pick the branch there; the
     * other two are intent extra keys.
     */
    companion object {
        /**
         * 获取详情数据
         */
        private const val REQUEST_PERSONAl_WORK_DETAIL = "request_work_detail"
        /**
         * 保存评论
         */
        private const val REQUEST_REPLY_COMMENT = "request_reply_comment"
        /**
         * 点赞
         */
        private const val REQUEST_PRAISE_WORK = "request_praise_work_detail"

        /**
         * 详情页id
         */
        private const val DETAIL_ID = "detail_id"

        /**
         * 详情页data
         */
        private const val DETAIL_DATA = "detail_data"

        /**
         * Opens the screen with only an id; the slide animation runs after startActivity.
         */
        @JvmStatic
        fun startActivity(activity: Activity, detailId: String) {
            val intent = Intent(activity, ProductDetailActivity::class.java)
            intent.putExtra(DETAIL_ID, detailId)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

        /**
         * Opens the screen with a whole bean, but initData reads only its id back, and the rest of
         * the screen still comes from the network request.
         */
        @JvmStatic
        fun startActivity(activity: Activity, detailData: V3DynamicBeanDataList) {
            val intent = Intent(activity, ProductDetailActivity::class.java)
            intent.putExtra(DETAIL_DATA, detailData)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    /**
     * Empty until showHeadData adds the comment and praise fragments, so the pager has no pages
     * before the detail loads.
     */
    private val mFragmentList = java.util.ArrayList<Fragment>()
    /**
     * Titles the navigator actually draws; MyTabLayoutAdapter gets a separate list from resources
     * in initData.
     */
    private var mTabCourseTitleList = java.util.ArrayList<String>()
    private var mTabLayoutAdapter: MyTabLayoutAdapter? = null
    private var commonNavigatorAdapter: CommonNavigatorAdapter? = null


    /**
     * On API 24 and above, uses reflection to set the decor view's semi-transparent status bar
     * colour field to transparent; any exception is swallowed, so the layout is still set.
     */
    override fun setView(savedInstanceState: Bundle?) {
        //去掉状态栏的半透明底色
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                val clazz = Class.forName("com.android.internal.policy.DecorView")
                val field = clazz.getDeclaredField("mSemiTransparentStatusBarColor")
                field.isAccessible = true
                field.setInt(window.decorView, Color.TRANSPARENT)  //改为透明
            } catch (e: Exception) {
            }
        }
        setContentView(R.layout.activity_personal_detail)
    }

    override fun initView() {
        super.initView()
        // Registered before any data loads, so a refresh broadcast can arrive at any time after
        // this.
        startRegisterReceiver()
        // Fills the screen below the status bar and a 48dp bar; e.g. at density 3 on a 1920px
        // screen with a 72px status bar: 1920 - 72 - 144 = 1704px.
        llMain.layoutParams.height = ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight(this) - ScreenUtils.dp2px(this, 48f)
        adapter = WorksContainerAdapter(this, imgBigUrlData)
        photoContent.setAdapter(adapter)
        //视频封面按906:540的比例缩放
        val coverHeight = DimenUtil.getScaledHeight(906, 540, (ScreenUtils.getScreenWidth(this) * 906f / 1125).toInt())
        // The cast needs roundedImageView's parent to be a FrameLayout.
        val layoutParams = roundedImageView.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = coverHeight

    }

    override fun registerListener() {
        super.registerListener()
        // Only onPageSelected does work; the other two callbacks are empty.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Re-points the header scroll helper to the newly selected tab's scrollable view; each
            // fragment in mFragmentList must implement BasePersonalInterface or the cast fails.
            override fun onPageSelected(position: Int) {
                view_hover.setCurrentScrollableContainer(object : HeaderScrollHelper.ScrollableContainerProvider {
                    override fun getScrollableView(): View {
                        return (mFragmentList[position] as BasePersonalInterface).getScrollableView()
                    }
                })

            }
        })
    }

    override fun initData() {
        super.initData()
        mTopBarCenterTitle.text = "作品详情"
        // The string extra wins; otherwise the id comes from the serialized bean; if neither
        // exists, detailId stays null, every request is skipped and the loading view stays up.
        detailId = intent.getStringExtra(DETAIL_ID) ?: (intent.getSerializableExtra(DETAIL_DATA) as? V3DynamicBeanDataList)?.id
        val titleList: Array<String> = resources.getStringArray(R.array.muban)
        val courseTabTitle = titleList.toList()
        mTabLayoutAdapter = MyTabLayoutAdapter(supportFragmentManager, courseTabTitle, mFragmentList)
        // A limit of 2 keeps both tabs alive, so switching tabs does not recreate the comment or
        // praise fragment.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = mTabLayoutAdapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        commonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Reads mTabCourseTitleList, which is empty until showHeadData fills it, so no
                // titles show before the detail loads.
                return ListUtils.getSize(mTabCourseTitleList)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.b(context)
                simplePagerTitleView.text = mTabCourseTitleList[index]
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                // Tapping a title selects its page; ViewPagerHelper.bind below keeps the indicator
                // in step with swipes.
                simplePagerTitleView.setOnClickListener { viewPager.setCurrentItem(index) }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val drawable = DrawableIndicator(context)
                drawable.mode = 2
                // The indicator drawable is 20dp wide and 2dp tall.
                drawable.drawableWidth = UIUtil.dip2px(context, 20.0)
                drawable.drawableHeight = UIUtil.dip2px(context, 2.0)
                drawable.indicatorDrawable = ContextCompat.getDrawable(context, R.drawable.shape_personal_indicator)
                return drawable
            }
        }
        magicIndicator.setNavigator(commonNavigator)
        ViewPagerHelper.bind(magicIndicator, viewPager)
        commonNavigator.adapter = commonNavigatorAdapter

        // requestNetData shows the loading view again before issuing the detail request.
        showLoadingView()
    }


    override fun requestNetData() {
        super.requestNetData()
        showLoadingView()
        requestPersonalWorkDetail(true)
    }


    /**
     * 请求个人主页的详情作品信息
     */
    private fun requestPersonalWorkDetail(isRefresh: Boolean) {
        // Copied to a local val so the nullable var can be smart-cast to a non-null String inside
        // the block.
        val id = detailId
        if (id != null) {
            val build = library.http.HLRequestParamsEntity().addUrlPart("id", id).build()
            // The third code depends on isRefresh; the response is parsed into PersonWorDetailBean
            // and delivered to this activity's callbacks under REQUEST_PERSONAl_WORK_DETAIL.
            HttpRequest.get(this).request(2001,
                    4001,
                    if (isRefresh) 3001 else 3002,
                    5002,
                    REQUEST_PERSONAl_WORK_DETAIL,
                    build,
                    ApiUrls.PERSONAL_WORK_DETAIL,
                    PersonWorDetailBean::class.java,
                    this)
        }
    }


    /**
     * 保存评论
     */
    private fun requestSavePersonalReply(isRefresh: Boolean, content: String) {
        val id = detailId
        if (id != null) {
            // Stays disabled until onRequestSuccess or onRequestFailed re-enables it, so taps
            // cannot stack duplicate posts.
            btnTalk.isEnabled = false
            val build = library.http.HLRequestParamsEntity().add("case_id", id)
                    .add("parent_id", parentId)
                    .add("content", content)
                    .build()
            HttpRequest.get(this).request(
                    2002,
                    4001,
                    if (isRefresh) 3001 else 3002,
                    5002,
                    REQUEST_REPLY_COMMENT,
                    build,
                    ApiUrls.PERSONAL_REPLY_COMMENT,
                    BaseHaloBean::class.java, this)
        }
    }


    /**
     * 点赞
     */
    private fun requestCollectPersonalReply(isRefresh: Boolean) {
        val id = detailId
        val userId = userId
        if (id != null && userId != null) {
            // Disabled until a callback answers, so one tap gives one toggle and isCurrentLike
            // cannot flip twice for a single request.
            btnLike.isEnabled = false
            val build = library.http.HLRequestParamsEntity().add("case_id", id).add("to_user_id", userId).build()
            library.http.HttpRequest.get(this).request(
                    2002,
                    4001,
                    if (isRefresh) 3001 else 3002,
                    5002,
                    REQUEST_PRAISE_WORK,
                    build,
                    ApiUrls.PERSONAL_PRAISE,
                    BaseHaloBean::class.java, this)
        }
    }


    override fun onRequestSuccess(methodName: String?, statusCode: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean)
        if (methodName != null)
            when (methodName) {
                REQUEST_PERSONAl_WORK_DETAIL -> {
                    showContentView()
                    // Only iRet "1" counts as success; any other value shows the server's info
                    // text, while showContentView runs either way.
                    if ("1".contentEquals(baseHaloBean!!.iRet)) {
                        val data = (baseHaloBean as PersonWorDetailBean).data
                        showHeadData(data)
                        return
                    }
                    ToastUtil.show(this, baseHaloBean.info)
                }
                REQUEST_REPLY_COMMENT -> {
                    btnTalk.isEnabled = true
                    if ("1".contentEquals(baseHaloBean!!.iRet)) {
                        ToastUtil.show(this, baseHaloBean.info)
                        //增加评论数
                        refreshCommentTabTitle(true)
                        return
                    }
                    ToastUtil.show(this, baseHaloBean.info)

                }
                REQUEST_PRAISE_WORK -> {
                    btnLike.isEnabled = true
                    if ("1".contentEquals(baseHaloBean!!.iRet)) {
                        ToastUtil.show(this, baseHaloBean.info)
                        // The new like state is inferred by toggling locally; nothing in the
                        // response is read to confirm it.
                        isCurrentLike = !isCurrentLike
                        btnLike.isSelected = isCurrentLike
                        //更新点赞数
                        refreshPraiseTabTitle(isCurrentLike)
                        return
                    }
                    ToastUtil.show(this, baseHaloBean.info)
                }
            }
    }


    /**
     * 设置评论个数据
     */
    private fun refreshCommentTabTitle(isNeedRefreshCommentFragment: Boolean) {
        // Local posts broadcast so the comment fragment can reload; the receiver path passes
        // false, so handling an incoming broadcast does not send another one.
        if (isNeedRefreshCommentFragment) {
            BroadcastManager.getInstance().sendBroadcast(this, "halo_bearrefresh_personal_comment")
        }
        // e.g. 4 comments become 5; titles are rebuilt in comment-then-praise order to match the
        // fragment order in mFragmentList.
        commentCount++
        mTabCourseTitleList.clear()
        mTabCourseTitleList.add("评论" + commentCount)
        mTabCourseTitleList.add("赞" + praiseCount)
        commonNavigatorAdapter?.notifyDataSetChanged()
    }

    /**
     * 设置点赞个数据
     */
    private fun refreshPraiseTabTitle(isPraise: Boolean) {
        // Both branches send the same broadcast and rebuild the titles; only the direction of the
        // count differs, e.g. 10 becomes 11 on like and returns to 10 on unlike.
        if (isPraise) {
            BroadcastManager.getInstance().sendBroadcast(this, "halo_bearrefresh_personal_praise")
            praiseCount++
            mTabCourseTitleList.clear()
            mTabCourseTitleList.add("评论" + commentCount)
            mTabCourseTitleList.add("赞" + praiseCount)
            commonNavigatorAdapter?.notifyDataSetChanged()
        } else {
            BroadcastManager.getInstance().sendBroadcast(this, "halo_bearrefresh_personal_praise")
            praiseCount--
            mTabCourseTitleList.clear()
            mTabCourseTitleList.add("评论" + commentCount)
            mTabCourseTitleList.add("赞" + praiseCount)
            commonNavigatorAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Detail failures go to the base class handling; comment and like failures show a tip and
     * re-enable their button instead, without calling super.
     */
    override fun onRequestFailed(methodName: String?, statusCode: Int, error: String?, baseHaloBean: BaseHaloBean?) {
        if (methodName != null)
            when (methodName) {
                REQUEST_PERSONAl_WORK_DETAIL -> {
                    super.onRequestFailed(methodName, statusCode, error, baseHaloBean)
                }
                REQUEST_REPLY_COMMENT -> {
                    showErrorTip(statusCode, error)
                    btnTalk.isEnabled = true
                }
                REQUEST_PRAISE_WORK -> {
                    showErrorTip(statusCode, error)
                    btnLike.isEnabled = true
                }
            }
    }

    /**
     * 设置头部数据data
     */
    private fun showHeadData(dynamicDataBean: V3DynamicBeanDataList) {
        val month = dynamicDataBean.month
        val day = dynamicDataBean.day
        val content = dynamicDataBean.content
        // Server counts overwrite any local adjustments each time the detail loads.
        commentCount = dynamicDataBean.comment_num
        praiseCount = dynamicDataBean.like_num
        userId = dynamicDataBean.user_id
        val time = dynamicDataBean.time
        val views = dynamicDataBean.views
        val cate = dynamicDataBean.cate
        val isLike = dynamicDataBean.is_like
        // is_like "1" means liked; any other value, including null, leaves the button unselected.
        btnLike.isSelected = "1".contentEquals(isLike)
        isCurrentLike = "1".contentEquals(isLike)

        ViewUtil.setText(tvSeeCount, "浏览" + views + "次")
        ViewUtil.setText(tv_month, month)
        ViewUtil.setText(tv_day, day)
        //设置话题评论
        if (content != null) {
            log.Logger.e("content", "content:" + content)
            // TextLinkHelper renders the content into tvContent and reports link taps; here every
            // callback only shows a toast, and a phone tap does nothing.
            TextLinkHelper().bind(this, content, tvContent, false, object : TextLinkHelper.TextLinkListener {
                override fun onPhoneClick(phone: String) {

                }

                override fun onUserClick() {
                    ToastUtil.show(this@ProductDetailActivity, "点击了用户")
                }

                override fun onTopicClick() {
                    ToastUtil.show(this@ProductDetailActivity, "点击了话题：" + time)
                }

                override fun onUrlClick() {
                    ToastUtil.show(this@ProductDetailActivity, "点击了网址：")
                }
            })
        }
        //设置图文
        if (!TextUtils.isEmpty(cate)) {
            if (cate != null)
                when (cate) {
                    "0" -> {
                        photoContent.visibility = View.GONE
                        frTwo.visibility = View.VISIBLE
                        // Cover, path and duration all come from the first src entry.
                        val coverUrl = dynamicDataBean.src[0].cover_url
                        val videoPath = dynamicDataBean.src[0].path
                        val time = dynamicDataBean.src[0].time
                        ImageLoaderUtil.load(this, coverUrl, R.drawable.img_default_bg, roundedImageView)
                        ViewUtil.setText(tvTime, time)

                        roundedImageView.setOnClickListener(object : ViewClickListener() {
                            override fun onViewClick(v: View) {
                                JCVideoPlayerStandard.a(this@ProductDetailActivity, JCVideoPlayerStandard::class.java, videoPath, "")
                            }

                        })
                    }
                    "1" -> {
                        frTwo.visibility = View.GONE
                        photoContent.visibility = View.VISIBLE
                        if (dynamicDataBean.src != null) {
                            // Both lists are cleared first so a reload does not append duplicates.
                            imgBigUrlData.clear()
                            imgAllBigUrlData.clear()
                            var index = 0
                            while (index < dynamicDataBean.src.size) {
                                val url = dynamicDataBean.src[index].path
                                imgAllBigUrlData.add(url)
                                index++
                            }
                            // e.g. 12 images: the grid gets the first 9 while the browser list
                            // keeps all 12; a tapped position below 9 indexes the same image in
                            // both lists.
                            if (dynamicDataBean.src.size < 9) {
                                //data.src.size < 9 : imgBigUrlData 添加 所有数据
                                for (index in dynamicDataBean.src.indices) {
                                    val url = dynamicDataBean.src[index].path
                                    imgBigUrlData.add(url)
                                }
                            } else {
                                //imgBigUrlData.size = 9
                                for (index in 0..8) {
                                    val url = dynamicDataBean.src[index].path
                                    imgBigUrlData.add(url)
                                }
                            }
                            adapter?.notifyDataSetChanged()
                            //图片点击事件
                            photoContent.setmOnItemClickListener(object : PhotoContents.OnItemClickListener {
                                override fun onItemClick(v: ImageView, position: Int) {
                                    // The browser gets every URL, the on-screen rectangles of the
                                    // visible thumbnails and the tapped index.
                                    val info = PhotoBrowseInfo.create(
                                            imgAllBigUrlData,
                                            photoContent.contentViewsGlobalVisibleRects,
                                            position)
                                    PhotoBrowseActivity.start(this@ProductDetailActivity, info)
                                }

                            })

                        } else {
                            photoContent.visibility = View.GONE
                        }
                        photoContent.visibility = View.VISIBLE
                    }
                }
        }

        //评论赞上数据
        val caseId = detailId
        // Tabs are built only once the detail and id are present; clearing first lets a reload
        // rebuild them instead of doubling them.
        if (caseId != null) {
            mFragmentList.clear()
            mTabCourseTitleList.clear()
            mTabCourseTitleList.add("评论" + commentCount)
            mTabCourseTitleList.add("赞" + praiseCount)
            // Fragment order must match title order: comments first, praise second.
            mFragmentList.add(CommentFragment.newInstance(caseId))
            mFragmentList.add(PraiseFragment.newInstance(caseId))
            commonNavigatorAdapter?.notifyDataSetChanged()
            mTabLayoutAdapter?.notifyDataSetChanged()
            // Sets the first tab as the scroll target because onPageSelected fires only when the
            // page changes, not on initial display.
            view_hover.setCurrentScrollableContainer(object : HeaderScrollHelper.ScrollableContainerProvider {
                override fun getScrollableView(): View {
                    return (mFragmentList[0] as BasePersonalInterface).getScrollableView()
                }
            })
        }
        //点击事件
        llTalk.setOnClickListener {
            // Replies from this entry point are top-level, so the parent id is reset before each
            // dialog.
            this.parentId = "0"
            val dialog = ReplyDialog(this, object : ReplyDialog.OnReplyListener {
                override fun onContentSubmit(result: String) {
                    //请求保存作品评论接口
                    requestSavePersonalReply(true, result)
                }
            })
            dialog.show(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true)

        }
        //点赞
        btnLike.setOnClickListener {
            requestCollectPersonalReply(true)
        }
    }

    /**
     * The receiver is unregistered after the base class has finished onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopReceiver()
    }

    private fun startRegisterReceiver() {
        // The null check makes a second call a no-op, so only one receiver is ever registered per
        // activity instance.
        if (localReceiver == null) {
            localReceiver = LocalBroadcastReceiver()
            val list = java.util.ArrayList<String>()
            list.clear()
            list.add("halo_bearneed_refresh_personal_comment")
            BroadcastManager.getInstance().registerReceiver(this, list, localReceiver)
        }
    }

    private fun stopReceiver() {
        if (localReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, localReceiver)
        }
    }


    /**
     * An inner class, so onReceive can update this activity's counts and tab titles directly.
     */
    inner class LocalBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "halo_bearneed_refresh_personal_comment" -> {
                    // Passes false so the count and titles update without broadcasting back.
                    refreshCommentTabTitle(false)
                }
            }

        }
    }
}
