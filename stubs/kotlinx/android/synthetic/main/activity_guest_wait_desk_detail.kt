// Stand-in for the Kotlin Android Extensions synthetic accessors of layout activity_guest_wait_desk_detail (the retired
// kotlinx.android.synthetic; Kotlin 1.8 and later refuse its compiler plugin): each view id the Kotlin code
// uses, looked up in the activity's content view.
package kotlinx.android.synthetic.main.activity_guest_wait_desk_detail

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.peltebex.wedqq.R

val Activity.recyclerSwipeView: RecyclerView get() = findViewById(R.id.recyclerSwipeView)
val Activity.tvTotal: TextView get() = findViewById(R.id.tvTotal)
val Activity.tvAddNewGuest: TextView get() = findViewById(R.id.tvAddNewGuest)
val Activity.etDeskType: EditText get() = findViewById(R.id.etDeskType)
val Activity.frDeleteDesk: FrameLayout get() = findViewById(R.id.frDeleteDesk)
val Activity.tvSelectorSubtraction: TextView get() = findViewById(R.id.tvSelectorSubtraction)
val Activity.tvSelectorNum: TextView get() = findViewById(R.id.tvSelectorNum)
val Activity.tvGuestNumber: TextView get() = findViewById(R.id.tvGuestNumber)
val Activity.tvSelectorAdd: TextView get() = findViewById(R.id.tvSelectorAdd)
val Activity.llHasAddGuest: LinearLayout get() = findViewById(R.id.llHasAddGuest)
val Activity.tvDeleteDesk: TextView get() = findViewById(R.id.tvDeleteDesk)
