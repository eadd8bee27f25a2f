// Stand-in for the Kotlin Android Extensions synthetic accessors of layout activity_phone_user (the retired
// kotlinx.android.synthetic; Kotlin 1.8 and later refuse its compiler plugin): each view id the Kotlin code
// uses, looked up in the activity's content view.
package kotlinx.android.synthetic.main.activity_phone_user

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar
import com.peltebex.wedqq.R

val Activity.recycleView: RecyclerView get() = findViewById(R.id.recycleView)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.indexBar: IndexBar get() = findViewById(R.id.indexBar)
val Activity.tvSideBarHint: TextView get() = findViewById(R.id.tvSideBarHint)
