// Stand-in for the Kotlin Android Extensions' synthetic view properties of layout activity_guest_wait_desk_detail:
// each view id that GuestWaitDeskActivity uses, looked up on the activity.
package kotlinx.android.synthetic.main.activity_guest_wait_desk_detail

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.peltebex.weddinglightning.R

/**
 * Unlike the plugin's generated code, which keeps a per-activity cache of looked-up views, each
 * getter here searches the view tree anew.
 */
val Activity.tvTotal: TextView get() = findViewById<TextView>(R.id.tvTotal)
val Activity.tvDeleteDesk: TextView get() = findViewById<TextView>(R.id.tvDeleteDesk)
val Activity.recyclerSwipeView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerSwipeView)
val Activity.tvAddNewGuest: TextView get() = findViewById<TextView>(R.id.tvAddNewGuest)
val Activity.etDeskType: EditText get() = findViewById<EditText>(R.id.etDeskType)
val Activity.frDeleteDesk: FrameLayout get() = findViewById<FrameLayout>(R.id.frDeleteDesk)
val Activity.tvSelectorSubtraction: TextView get() = findViewById<TextView>(R.id.tvSelectorSubtraction)
val Activity.tvSelectorNum: TextView get() = findViewById<TextView>(R.id.tvSelectorNum)
val Activity.tvGuestNumber: TextView get() = findViewById<TextView>(R.id.tvGuestNumber)
val Activity.tvSelectorAdd: TextView get() = findViewById<TextView>(R.id.tvSelectorAdd)
val Activity.llHasAddGuest: LinearLayout get() = findViewById<LinearLayout>(R.id.llHasAddGuest)
