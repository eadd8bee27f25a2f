/*
 * Shows the PlanFlowerItem list passed in through the intent as a two-column grid, with
 * pull-to-refresh and load-more turned off. startActivity stores the list as a Serializable extra
 * along with a title, and initView reads both back. requestNetData dereferences that list, so it
 * relies on initView having already run. It then sets layout flags on each item and replaces the
 * adapter contents with the list.
 */
package com.peltebex.wedqq.homepage2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity
import com.peltebex.wedqq.R
import com.peltebex.wedqq.homepage2.binder.PlanFlowerItem
import com.peltebex.wedqq.homepage2.binder.PlanFlowerItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import java.io.Serializable

/**
 * description: 以两列网格展示传入的 PlanFlowerItem 列表
 * @see PlanFlowerItemViewBinder
 */
class PropertyListActivity : HaloBaseRecyclerActivity() {
    private var planFlowerItems: List<PlanFlowerItem>? = null

    companion object {
        @JvmStatic
        fun startActivity(context: Context?, planFlowerItems: List<PlanFlowerItem>?, title: String?) {
            val intent = Intent(context, PropertyListActivity::class.java)
            // The list goes in under the key "planFlowerItems", the same key initView reads it
            // back from.
            intent.putExtra("planFlowerItems", planFlowerItems as Serializable)
            intent.putExtra("title", title)
            context?.startActivity(intent)
            (context as Activity).overridePendingTransition(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left
            )
        }
    }

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh)
    }

    override fun initView() {
        super.initView()
        // 去除顶部下部和刷新控件
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        // This is an unchecked cast of the extra, and the list it yields is the one requestNetData
        // later flags and adds.
        planFlowerItems = intent.getSerializableExtra("planFlowerItems") as List<PlanFlowerItem>
        mTopBarCenterTitle.text = intent.getStringExtra("title")
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val columnCount = 2
        return GridLayoutManager(this, columnCount)
    }

    override fun registerItemBinder(adapter: MultiTypeAdapter?) {
        adapter?.register(PlanFlowerItem::class.java, PlanFlowerItemViewBinder())
    }

    /**
     * Both are empty because initView disables the refresh and load-more gestures that would
     * trigger them.
     */
    override fun loadMoreData() {}
    override fun refreshData() {}
    override fun requestNetData() {
        super.requestNetData()
        // With five items, indices 0 and 1 get need_top and indices 0, 2 and 4 get need_right. In
        // a two-column grid these are the first row and the left column.
        for (i in 0 until planFlowerItems!!.size) {
            if (i < 2) {
                planFlowerItems?.get(i)?.need_top = true
            }
            if (i % 2 == 0) {
                planFlowerItems?.get(i)?.need_right = true
            }
        }
        // Clearing first keeps repeated calls from adding the same items twice.
        clearItems()
        addItems(planFlowerItems)
    }
}
