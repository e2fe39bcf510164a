/*
 * Shows a list of guests under floating section headers with a side index bar, and hands the
 * adapter's current selection back to the activity that started it. Guests come from the launch
 * intent when a list was passed, and otherwise from a guest-list request keyed by seat id. Either
 * way, the same phoneUsers list is refilled and then pushed to the adapter, SuspensionDecoration
 * and index bar. Tapping the right top-bar title returns the selected names and users with result
 * code 8249 and finishes. The launchers that pass a list start the activity for result with
 * request code 8248.
 */
package com.peltebex.weddinglightning.knowledge.seat

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.app.Activity
import android.util.TypedValue
import android.view.View
import com.peltebex.app.listener.OnViewClickListener
import library.util.ToastUtil
import com.peltebex.weddinglightning.R
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants
import com.peltebex.weddinglightning.knowledge.seat.adapter.PhoneUserAdapter
import com.peltebex.weddinglightning.knowledge.seat.bean.GuestListBean
import com.peltebex.weddinglightning.knowledge.seat.binder.PhoneUser
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import kotlinx.android.synthetic.main.activity_phone_user.*
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HttpRequestClient
import java.io.Serializable

class PhoneUsersActivity : HaloBaseHttpAppActivity() {
    private var layoutManager: LinearLayoutManager? = null
    private var itemDecoration: SuspensionDecoration? = null
    private var detailTitle: String? = null
    private var seatId: String? = null
    private var adapter: PhoneUserAdapter? = null
    /**
     * One list instance is shared with the adapter and the decoration, so it must be cleared and
     * refilled. Assigning a new list to this var would leave both of them reading the old one.
     */
    private var phoneUsers = ArrayList<PhoneUser>()

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_phone_user)
    }

    override fun initData() {
        super.initData()
        // start() sets no title extra, so detailTitle is null there, and the Kotlin template below
        // prints it as the text null.
        detailTitle = intent.getStringExtra(DETAIL_TITLE_EXTRA)
        mTopBarCenterTitle.text = "从宾客名单导入"
        mTopBarRightTitle.text = "导入"
        tvTitle.text = "请选择导入至\t$detailTitle\t的宾客们"
    }

    override fun initView() {
        super.initView()
        layoutManager = LinearLayoutManager(this)
        recycleView.layoutManager = layoutManager
        recycleView.itemAnimator = DefaultItemAnimator()
        recycleView.setHasFixedSize(true)

        adapter = PhoneUserAdapter(phoneUsers)
        recycleView.adapter = adapter
        // Converts 20dp and 12sp to pixels for the current screen. For example, with a density of
        // 3.0 the title height becomes 60px.
        itemDecoration = SuspensionDecoration(this, phoneUsers).setTitleHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt()).setColorTitleBg(ContextCompat.getColor(this, R.color.app_default_bg_color))
                .setTitleFontSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics).toInt()).setColorTitleFont(ContextCompat.getColor(this, R.color.a8b909d))
        // Adds the decoration only if it was built. It reads the shared list to draw the floating
        // headers.
        itemDecoration?.let { recycleView.addItemDecoration(it) }
        //init IndexBar
        indexBar.setmPressedShowTextView(tvSideBarHint).setNeedRealIndex(true).setmLayoutManager(layoutManager)
    }

    override fun registerListener() {
        super.registerListener()
        mTopBarRightTitle.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(view: View?) {
                var intent = Intent(this@PhoneUsersActivity, GuestDeskDetailActivity::class.java)
                var bundle = Bundle()
                bundle.putString("selectedInfo", adapter?.getSelectedNamesText())
                bundle.putSerializable("guest", adapter?.getSelectedUsers() as Serializable?)
                intent.putExtras(bundle)
                // Result code 8249 and the keys selectedInfo and guest make up the contract with
                // the activity that launched this one for result. Changing any of them changes
                // what that caller receives.
                setResult(8249, intent)
                finish()
            }
        })
    }

    override fun requestNetData() {
        super.requestNetData()
        // Any non-null extra takes the local path, even an empty list. In that case no request is
        // made, even if a seat id was also supplied.
        val users = intent.getSerializableExtra(PHONE_USERS_EXTRA)
        if (users != null) {
            if (users != null) {
                showContentView()
                phoneUsers.clear()
                // Refilled in place because this same list object was handed to the adapter and to
                // SuspensionDecoration in initView.
                phoneUsers.addAll(users as List<PhoneUser>)
                adapter?.notifyDataSetChanged()
                // Hands the refreshed list to the index bar and asks for a relayout so the side
                // letters are redrawn.
                indexBar.setmSourceDatas(phoneUsers).requestLayout()
                itemDecoration?.setmDatas(phoneUsers)
            }
        }
        // Reached through start(), or when the caller passed a null list. With start() no seat id
        // extra is set, so the request carries a null seat_id.
        if (users == null) {
            showLoadingView()
            seatId = intent.getStringExtra(SEAT_ID_EXTRA)
            requestGuestList(true)
        }

    }

    /**
     * The flag picks 3001 or 3002 as the third argument. The only call passes true. Passing this
     * activity as the callback routes the response to onRequestSuccess under
     * REQUEST_GUEST_LIST_METHOD.
     */
    private fun requestGuestList(isShowLoading: Boolean) {
        val params = HLRequestParamsEntity().add("seat_id", seatId).build()
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001,
                4001,
                if (isShowLoading) 3001 else 3002,
                5001, REQUEST_GUEST_LIST_METHOD,
                params, ApiConstants.GUEST_URL, GuestListBean::class.java, this@PhoneUsersActivity)
    }

    /**
     * A null baseHaloBean throws at the !! below. An iRet other than "1" only shows the returned
     * info as a toast and leaves the list unchanged.
     */
    override fun onRequestSuccess(methodName: String?, statusCode: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean)
        when (methodName) {
            REQUEST_GUEST_LIST_METHOD -> {
                showContentView()
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    val bean = baseHaloBean as GuestListBean
                    // The check is on data, but the rows are copied from list.
                    if (bean.data != null) {
                        phoneUsers.clear()
                        phoneUsers.addAll(bean.list)
                        adapter?.notifyDataSetChanged()
                        indexBar.setmSourceDatas(phoneUsers).requestLayout()
                        itemDecoration?.setmDatas(phoneUsers)
                    }
                } else {
                    ToastUtil.showToast(this, baseHaloBean.info)
                }
            }
        }
    }

    companion object {

        /**
         * This method name links the request sent in requestGuestList to its branch in
         * onRequestSuccess.
         */
        private val REQUEST_GUEST_LIST_METHOD = "request_guest_list"
        private val PHONE_USERS_EXTRA = "phone_users"
        private val DETAIL_TITLE_EXTRA = "detail_title"
        private val SEAT_ID_EXTRA = "seat_id"
        /**
         * Launches with no extras and not for result. The activity therefore loads from the
         * network, and the result set on import is not delivered to the launcher.
         */
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, PhoneUsersActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

        @JvmStatic
        fun startWithUsers(activity: Activity, phoneUsers: ArrayList<PhoneUser>?, detailTitle: String?) {
            val intent = Intent(activity, PhoneUsersActivity::class.java)
            intent.putExtra(PHONE_USERS_EXTRA, phoneUsers as Serializable?)
            intent.putExtra(DETAIL_TITLE_EXTRA, detailTitle)
            activity.startActivityForResult(intent, 8248)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

        /**
         * The seat id is used only when phoneUsers is null; otherwise the passed list is shown
         * instead.
         */
        @JvmStatic
        fun startWithUsersAndSeat(activity: Activity, phoneUsers: ArrayList<PhoneUser>?, detailTitle: String?, seatId: String?) {
            val intent = Intent(activity, PhoneUsersActivity::class.java)
            intent.putExtra(PHONE_USERS_EXTRA, phoneUsers as Serializable?)
            intent.putExtra(DETAIL_TITLE_EXTRA, detailTitle)
            intent.putExtra(SEAT_ID_EXTRA, seatId)
            activity.startActivityForResult(intent, 8248)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

    }
}
