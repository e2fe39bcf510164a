// Stand-in for the Kotlin Android Extensions' synthetic view properties of layout activity_phone_user:
// each view id that PhoneUsersActivity uses, looked up on the activity.
package kotlinx.android.synthetic.main.activity_phone_user

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar
import com.peltebex.weddinglightning.R

val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)
val Activity.recycleView: RecyclerView get() = findViewById<RecyclerView>(R.id.recycleView)
val Activity.indexBar: IndexBar get() = findViewById<IndexBar>(R.id.indexBar)
val Activity.tvSideBarHint: TextView get() = findViewById<TextView>(R.id.tvSideBarHint)
