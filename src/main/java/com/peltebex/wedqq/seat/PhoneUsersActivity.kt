/*
 * Shows a selectable list of PhoneUser guests with an index bar and sticky section headers, then
 * returns the chosen guests to the caller. The list comes either from a serialized extra or, when
 * that extra is absent, from a seat guest-list request whose reply arrives in onRequestSuccess.
 * One users list is shared by the adapter, the decoration and the index bar, so every reload
 * refills it in place and then notifies all three. Tapping the right top-bar title packs the
 * adapter's selection into a result intent and finishes.
 */
package com.peltebex.wedqq.seat

import android.app.Activity
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.View
import com.peltebex.app.listener.OnSingleClickListener
import library.util.ToastUtil
import com.peltebex.weddinglightning.R
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants
import com.peltebex.weddinglightning.seat.adapter.GuestSelectAdapter
import com.peltebex.weddinglightning.seat.bean.GuestListBean
import com.peltebex.weddinglightning.seat.binder.PhoneUser
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import kotlinx.android.synthetic.main.activity_phone_user.*
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HttpRequestClient
import java.io.Serializable

class PhoneUsersActivity : HaloBaseHttpAppActivity() {

    /**
     * Assigned in initView; nullable so the reload paths can skip notifying it if the adapter does
     * not exist yet.
     */
    private var adapter: GuestSelectAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var itemDecoration: SuspensionDecoration? = null

    private var title: String? = null
    private var seatId: String? = null

    /**
     * The same instance is handed to the adapter and the decoration, so it must be cleared and
     * refilled, never reassigned, or they would keep showing the old list.
     */
    private val users = arrayListOf<PhoneUser>()

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_phone_user)
    }

    override fun initView() {
        super.initView()
        layoutManager = LinearLayoutManager(this)
        recycleView.layoutManager = layoutManager
        recycleView.itemAnimator = DefaultItemAnimator()
        recycleView.setHasFixedSize(true)
        adapter = GuestSelectAdapter(users)
        recycleView.adapter = adapter
        // Header height and font size are converted from dp and sp to whole pixels, e.g. 20dp at
        // density 2.0 gives 40px.
        itemDecoration = SuspensionDecoration(this, users)
                .setmTitleHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt())
                .setColorTitleBg(ContextCompat.getColor(this, com.m7.imkfsdk.R.color.app_default_bg_color))
                .setTitleFontSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics).toInt())
                .setColorTitleFont(ContextCompat.getColor(this, R.color.a8B909D))
        recycleView.addItemDecoration(itemDecoration)
        // The index bar uses the layout manager to scroll the list and the hint view to show the
        // pressed letter.
        indexBar.setmPressedShowTextView(tvSideBarHint).setNeedRealIndex(true).setmLayoutManager(layoutManager)
    }

    override fun registerListener() {
        super.registerListener()
        mTopBarRightTitle.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                val intent = Intent(this@PhoneUsersActivity, GuestDeskDetailActivity::class.java)
                val bundle = Bundle()
                // If adapter is null both extras are null; the caller reads them under these exact
                // keys.
                bundle.putString("selectedInfo", adapter?.getSelectedInfo())
                bundle.putSerializable("guest", adapter?.getSelectedGuests() as Serializable?)
                intent.putExtras(bundle)
                // Only the startWith… entry points use startActivityForResult (request 8248), so
                // only they receive this result; start() uses plain startActivity.
                setResult(8249, intent)
                finish()
            }
        })


    }


    override fun initData() {
        super.initData()

        // The literal keys here and below must match the KEY_ constants used by the companion
        // starters.
        title = intent.getStringExtra("detail_title")
        mTopBarCenterTitle.text = "从宾客名单导入"
        mTopBarRightTitle.text = "导入"
        tvTitle.text = "请选择导入至" + "\t" + title + "\t" + "的宾客们"

    }

    override fun requestNetData() {
        super.requestNetData()
        // A non-null extra is shown at once with no network call; a missing extra falls through to
        // the loading view and the request below.
        var userList: List<PhoneUser>? = intent.getSerializableExtra("phone_users") as List<PhoneUser>?
        if (userList != null) {
            if (userList != null) {
                showContentView()
                users.clear()
                users.addAll(userList)
                if (adapter != null) adapter!!.notifyDataSetChanged()
                // The index bar and the decoration both get the refilled list so that letters and
                // headers match the rows.
                indexBar.setmSourceDatas(users).requestLayout()
                itemDecoration?.setmDatas(users)
            }
        }
        if (userList == null) {
            showLoadingView()
            // Only startWithUsersAndSeat puts a seat id, so the other starters reach the request
            // without one.
            this.seatId = intent.getStringExtra("seat_id")
            requestGuestList(true)
        }
    }

    private fun requestGuestList(isCache: Boolean) {
        val entity = HLRequestParamsEntity().add("seat_id", seatId).build()
        // isCache picks the third code, 3001 when true and 3002 when false; the only call passes
        // true. The tag routes the reply back to onRequestSuccess through this activity.
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001, 4001,
                if (isCache) {
                    3001
                } else {
                    3002
                }, 5001, TAG_REQUEST_GUEST_LIST,
                entity, ApiConstants.SEAT_GUEST_LIST, GuestListBean::class.java, this)
    }


    override fun onRequestSuccess(requestCode: String?, responseCode: Int, result: String?, bean: BaseHaloBean?) {
        super.onRequestSuccess(requestCode, responseCode, result, bean)
        // Replies with any other tag are left to the superclass.
        when (requestCode) {
            TAG_REQUEST_GUEST_LIST -> {
                showContentView()
                // Only an iRet of "1" refreshes the list; any other value shows the server's info
                // text as a toast and keeps the current rows.
                if ("1".contentEquals(bean!!.iRet)) {
                    val data = bean as GuestListBean
                    // The list is copied only when data is non-null; otherwise the content view
                    // shows whatever rows were already there.
                    if (data.data != null) {
                        users.clear()
                        users.addAll(data.list)
                        if (adapter != null) adapter!!.notifyDataSetChanged()
                        indexBar.setmSourceDatas(users).requestLayout()
                        itemDecoration?.setmDatas(users)
                    }
                } else {
                    ToastUtil.show(this, bean.info)
                }
            }
        }
    }

    companion object {
        private val TAG_REQUEST_GUEST_LIST = "request_guest_list"
        private val KEY_PHONE_USERS = "phone_users"
        private val KEY_DETAIL_TITLE = "detail_title"
        private val KEY_SEAT_ID = "seat_id"

        /**
         * Passes no extras, so the screen goes straight to the request with no seat id.
         */
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PhoneUsersActivity::class.java))
            activity.overridePendingTransition(com.m7.imkfsdk.R.anim.slide_in_from_right, com.m7.imkfsdk.R.anim.slide_out_to_left)

        }

        /**
         * Opens the screen for a result. The users list may be null, which makes the screen fetch
         * the list instead.
         */
        @JvmStatic
        fun startWithUsers(activity: Activity, users: ArrayList<PhoneUser>?, detailTitle: String?) {
            val intent = Intent(activity, PhoneUsersActivity::class.java)
            intent.putExtra(KEY_PHONE_USERS, users)
            intent.putExtra(KEY_DETAIL_TITLE, detailTitle)
            activity.startActivityForResult(intent, 8248)
            activity.overridePendingTransition(com.m7.imkfsdk.R.anim.slide_in_from_right, com.m7.imkfsdk.R.anim.slide_out_to_left)

        }

        @JvmStatic
        fun startWithUsersAndSeat(activity: Activity, users: ArrayList<PhoneUser>?, detailTitle: String?, seatId: String?) {
            val intent = Intent(activity, PhoneUsersActivity::class.java)
            intent.putExtra(KEY_PHONE_USERS, users)
            intent.putExtra(KEY_DETAIL_TITLE, detailTitle)
            intent.putExtra(KEY_SEAT_ID, seatId)
            activity.startActivityForResult(intent, 8248)
            activity.overridePendingTransition(com.m7.imkfsdk.R.anim.slide_in_from_right, com.m7.imkfsdk.R.anim.slide_out_to_left)

        }
    }
}
