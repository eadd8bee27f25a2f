// Stand-in for the Kotlin Android Extensions synthetic accessors of layout activity_hotel_list (the retired
// kotlinx.android.synthetic; Kotlin 1.8 and later refuse its compiler plugin): each view id the Kotlin code
// uses, looked up in the activity's content view.
package kotlinx.android.synthetic.main.activity_hotel_list

import android.app.Activity
import androidx.cardview.widget.CardView
import com.peltebex.wedqq.R

val Activity.cardView: CardView get() = findViewById(R.id.cardView)
