// Stand-in for the Kotlin Android Extensions synthetic accessors of layout activity_new_home_page (the retired
// kotlinx.android.synthetic; Kotlin 1.8 and later refuse its compiler plugin): each view id the Kotlin code
// uses, looked up in the activity's content view.
package kotlinx.android.synthetic.main.activity_new_home_page

import android.app.Activity
import com.flyco.tablayout.CommonTabLayout
import com.peltebex.wedqq.R

val Activity.commonTabLayout: CommonTabLayout get() = findViewById(R.id.commonTabLayout)
