/*
 * Shows and edits one seat table's detail: it loads the table from the server, then lets the user
 * change the guest list, the seat count and a subtitle, and save or delete the table. The detail
 * request starts in requestNetData, and the response fills the fields and the guest list. Guests
 * arrive from dialogs and from another screen's result, and each change updates the list, the
 * adapter and the "需要N座" total together. Every request passes this activity as the callback, so
 * responses return through onRequestSuccess and onRequestFailed and are routed by their tag
 * string.
 */
package com.peltebex.weddinglightning.knowledge.seat

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.common.log.Logger
import com.google.gson.Gson
import com.peltebex.app.listener.OnViewClickListener
import library.util.ToastUtil
import com.peltebex.invitationcard.manager.CardBroadcastManager
import com.peltebex.weddinglightning.R
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants
import com.peltebex.weddinglightning.knowledge.seat.adapter.GuestDeskAdapter
import com.peltebex.weddinglightning.knowledge.seat.dialog.AddGuestDialog
import com.peltebex.weddinglightning.knowledge.seat.dialog.ChoosePhoneGuestDialog
import com.peltebex.weddinglightning.knowledge.seat.dialog.DeleteGuestDialog
import com.peltebex.weddinglightning.knowledge.seat.bean.SeatDeskDetailBean
import com.peltebex.weddinglightning.knowledge.seat.binder.PhoneUser

import kotlinx.android.synthetic.main.activity_guest_wait_desk_detail.*

import library.base.bean.BaseHaloBean
import library.common.numeric.NumberUtils
import library.http.HLRequestParamsEntity
import library.http.HttpRequestClient

//座位详情页
class GuestWaitDeskActivity : HaloBaseHttpAppActivity() {
    /**
     * Sent as the "id" URL part of every request this screen makes.
     */
    private var detailId: String? = null //座位iD
    /**
     * The list given to the adapter; every change here is followed by a matching notify call on
     * the adapter.
     */
    private val guests = ArrayList<PhoneUser>()
    private var adapter: GuestDeskAdapter? = null
    /**
     * Filled only in the save click handler, so submitDesk must run after it.
     */
    private var guest: String? = null //客人json
    private var subTitle: String? = null //用户输入的标题
    /**
     * Stays null until the detail response arrives or a plus or minus button is pressed.
     */
    private var num: String? = null			//座位数
    /**
     * Set to detailTitle when the detail loads and sent as "table" on save.
     */
    private var table: String? = null
    private var detailTitle: String? = null    //详情页标题 

    /**
     * 添加客人显示
     */
    private fun appendGuests(guestSize: Int, mutableList: List<PhoneUser>) {
        // guestSize is the list size before adding, so it is the insert position: with 3 guests,
        // adding 2 calls notifyItemRangeInserted(3, 2), and the total is recounted over all 5.
        guests.addAll(mutableList)
        tvTotal.text = "需要${GuestDeskAdapter.countGuests(guests)}座"
        adapter?.notifyItemRangeInserted(guestSize, mutableList.size)
    }

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_guest_wait_desk_detail)
    }

    override fun initData() {
        super.initData()
        // The right top-bar title acts as the save button; its click handler is set in
        // registerListener.
        mTopBarRightTitle.text = "保存"
        detailId = intent.getStringExtra(EXTRA_DETAIL_ID)
        detailTitle = intent.getStringExtra(EXTRA_DETAIL_TITLE)
        mTopBarCenterTitle.text = detailTitle
        //添加下划线
        tvDeleteDesk.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvDeleteDesk.paint.isAntiAlias = true//抗锯齿
    }

    override fun initView() {
        super.initView()
        recyclerSwipeView.layoutManager = LinearLayoutManager(this)
        recyclerSwipeView.itemAnimator = DefaultItemAnimator()
        // The adapter reports removals and count changes here, so the list and the total stay
        // owned by this activity.
        adapter = GuestDeskAdapter(guests, object : GuestDeskAdapter.GuestChangeListener {
            override fun removeAt(position: Int) {
                //删除后刷新界面
                removeGuest(position)
            }

            override fun onCountChanged(isIncrease: Boolean, newCount: Int) {
                // The total is the guests' seats, as the adapter counts them.
                tvTotal.text = "需要${newCount}座"
            }
        })
        recyclerSwipeView.adapter = adapter
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //选择客人后返回客人信息
        if (requestCode == 8248 && resultCode == 8249) {
            val bundle = data?.extras
            bundle?.getString("selectedInfo")
            // This local shadows the guests field, so the insert position is taken from
            // this.guests.
            val guests = bundle?.getSerializable("guest")
            appendGuests(this.guests.size, guests as List<PhoneUser>)
            Logger.e("selectedInfo", "selectedInfo:" + Gson().toJson(guests))
        }
    }

    private fun removeGuest(position: Int) {
        // The item is removed before the total is recounted and the adapter is notified, so the
        // total matches the remaining list.
        guests.removeAt(position)
        tvTotal.text = "需要${GuestDeskAdapter.countGuests(guests)}座"
        adapter?.notifyItemRemoved(position)
    }

    override fun registerListener() {
        super.registerListener()

        //添加新的来宾
        tvAddNewGuest.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(view: View?) {
                AddGuestDialog(this@GuestWaitDeskActivity, object : AddGuestDialog.AddGuestListener {
                    override fun onPhoneImport() {
                        // Opens the phone-import dialog centered and non-cancelable, passing the
                        // table title.
                        ChoosePhoneGuestDialog(this@GuestWaitDeskActivity, detailTitle).showCardDialogCancelable(false, true, true, R.style.dialog_slide_in_from_bottom, false, true, Gravity.CENTER, true)
                    }

                    override fun onGuestsAdded(guests: List<PhoneUser>) {
                        // The parameter shadows the field, so the insert position comes from the
                        // activity's own list.
                        appendGuests(this@GuestWaitDeskActivity.guests.size, guests)
                    }
                }).setCancelable(true).setCanceledOnTouchOutside(false).setGravity(Gravity.BOTTOM).setUseBlackBackground(true)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).show()
            }

        })
        mTopBarRightTitle.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(view: View?) {
                // The guests JSON and the subtitle are captured at click time, before validation,
                // so the latest edits are what gets submitted.
                guest = Gson().toJson(this@GuestWaitDeskActivity.guests)
                subTitle = etDeskType.text.toString().trim() //用户输入的标题
                if (this@GuestWaitDeskActivity.guests.isEmpty()) {
                    ToastUtil.show(this@GuestWaitDeskActivity, "请先添加宾客再保存")
                } else if(NumberUtils.parseIntOrZero(num)<10) {
                    ToastUtil.show(this@GuestWaitDeskActivity, "座位数至少10人")
                }else {
                    Logger.e("currentGuest", "currentGuest:$guest\nsub_title:$subTitle\nnum:$num\ntable:$table")
                    // The loading dialog is hidden in the matching tag branch of onRequestSuccess.
                    showTranLoadingDialog()
                    submitDesk(true)
                }
            }

        })

        //弹出删除的弹窗
        frDeleteDesk.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(view: View?) {
                // The delete request is sent only after the dialog confirms.
                var deleteGuestsDialog = DeleteGuestDialog(this@GuestWaitDeskActivity, object : DeleteGuestDialog.DeleteConfirmListener {
                    override fun onDeleteConfirmed() {
                        //删除请求
                        showTranLoadingDialog()
                        deleteDesk(true)
                    }
                })
                deleteGuestsDialog.showCardDialogCancelable(false, true, true, R.style.dialog_slide_in_from_bottom, false,
                        false, Gravity.CENTER, true)
            }

        })

        /* 加减按钮事件*/
        tvSelectorSubtraction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The count never drops below 1: from "2" it becomes "1", and from "1" nothing
                // changes, so num is left as it was.
                val subtraction = NumberUtils.parseIntOrZero(tvSelectorNum.text.toString().trim())
                if (subtraction - 1 >= 1) {
                    tvSelectorNum.text = (subtraction - 1).toString()
                    tvGuestNumber.text = "/" + (subtraction - 1) + "座位已安排"
                    num = tvSelectorNum.text.toString().trim()
                }
            }

        })
        tvSelectorAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // There is no upper limit. The selector, the "/N座位已安排" label and num are always
                // updated together.
                val add = NumberUtils.parseIntOrZero(tvSelectorNum.text.toString().trim())
                tvSelectorNum.text = (add + 1).toString()
                tvGuestNumber.text = "/" + (add + 1) + "座位已安排"
                num = tvSelectorNum.text.toString().trim()
            }

        })


        llHasAddGuest.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //跳转到已添加的客人编辑页面
                PhoneUsersActivity.startWithUsersAndSeat(this@GuestWaitDeskActivity, null, detailTitle, detailId)
            }

        })

    }

    /**
     * 请求座位详情
     */
    private fun loadDeskDetail(isRetry: Boolean) {
        // isRetry chooses which of the two codes goes to the client. The response comes back as
        // TAG_WORK_DETAIL.
        val params = HLRequestParamsEntity().addUrlPart("id", detailId).build()
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001, 4001, if (isRetry) 3001 else 3002, 5001, TAG_WORK_DETAIL, params, ApiConstants.SEAT_URL, SeatDeskDetailBean::class.java, this)
    }

    override fun requestNetData() {
        super.requestNetData()
        // The loading view is replaced by showContentView when the detail response arrives.
        showLoadingView()
        loadDeskDetail(true)

    }

    /**
     * 提交座位详情信息
     */
    private fun submitDesk(isRetry: Boolean) {
        // Sends the current id, guests JSON, subtitle, seat count and table name.
        val params = HLRequestParamsEntity().addUrlPart("id", detailId).add("guest", guest).add("sub_title", subTitle).add("num", num).add("table", table).build()
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2004, 4001, if (isRetry) 3001 else 3002, 5001, TAG_ADD_DESK, params, ApiConstants.SEAT_URL, BaseHaloBean::class.java, this)
    }

    /**
     * 删除座位详情信息
     */
    private fun deleteDesk(isRetry: Boolean) {
        // Only the table id is sent.
        val params = HLRequestParamsEntity().addUrlPart("id", detailId).build()
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2005, 4001, if (isRetry) 3001 else 3002, 5001, TAG_ADD_DESK, params, ApiConstants.SEAT_URL, BaseHaloBean::class.java, this)
    }


    override fun onRequestSuccess(methodName: String?, statusCode: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean)

        // Each branch treats iRet "1" as success; for any other value it shows the server's info
        // text.
        when (methodName) {
        //请求座位详情
            TAG_WORK_DETAIL -> {
                // The content view is shown even when iRet reports failure, so the screen does not
                // stay on the loading view.
                showContentView()
                when {
                    "1".contentEquals(baseHaloBean!!.iRet) -> {
                        // Casting lets the detail fields be read from the response's data.
                        baseHaloBean as SeatDeskDetailBean
                        baseHaloBean.data?.let {
                            val numDetail = it.num
                            val subTitle = it.sub_title
                            val guestTotal = it.guest_total
                            // Seat count, table name, total and subtitle come from the server. The
                            // total uses guest_total instead of a recount over the list.
                            tvSelectorNum.text = numDetail
                            num = numDetail
                            table = detailTitle
                            tvTotal.text = "需要${guestTotal}座"
                            etDeskType.setText(subTitle)
                            // The list is cleared before refilling, so a repeated load replaces
                            // guests instead of duplicating them. The whole adapter is refreshed
                            // because every row may have changed.
                            guests.clear()
                            guests.addAll(it.guest)
                            Logger.e("guestSize", "guestSize:" + it.guest.size)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                    else -> {
                        ToastUtil.show(this@GuestWaitDeskActivity, baseHaloBean.info)
                    }
                }
            }

        //请求添加或编辑新的座位
            TAG_ADD_DESK -> {
                // Hides the dialog shown before the save request.
                hideTranLoadingDialog()
                when {
                    "1".contentEquals(baseHaloBean!!.iRet) -> {
                        ToastUtil.show(this@GuestWaitDeskActivity, baseHaloBean.info)
                        // Broadcasts the change so other screens can react, then closes this one.
                        CardBroadcastManager.getInstance().sendAction(this@GuestWaitDeskActivity, "halo_houseseat_changed")
                        finish()
                    }
                    else -> {
                        ToastUtil.show(this@GuestWaitDeskActivity, baseHaloBean.info)
                    }
                }
            }
        //删除座位
            TAG_DELETE_DESK -> {
                // Hides the dialog shown when deletion was confirmed.
                hideTranLoadingDialog()
                when {
                    "1".contentEquals(baseHaloBean!!.iRet) -> {
                        ToastUtil.show(this@GuestWaitDeskActivity, baseHaloBean.info)
                        CardBroadcastManager.getInstance().sendAction(this@GuestWaitDeskActivity, "halo_houseseat_changed")
                        finish()
                    }
                    else -> {
                        ToastUtil.show(this@GuestWaitDeskActivity, baseHaloBean.info)
                    }
                }
            }
        }

    }

    override fun onRequestFailed(methodName: String?, statusCode: Int, error: String?, baseHaloBean: BaseHaloBean?) {

        // Detail failures go to the base class; save and delete failures show an error tip, and
        // other tags are ignored.
        when (methodName) {
        //请求详情
            TAG_WORK_DETAIL -> super.onRequestFailed(methodName, statusCode, error, baseHaloBean)

        //添加或编辑新的座位
            TAG_ADD_DESK -> showErrorTip(statusCode, error)
            TAG_DELETE_DESK -> showErrorTip(statusCode, error)
        }

    }

    companion object {

        /**
         * Opens this screen for one table, passing its id and title as extras, with a
         * slide-from-right transition.
         */
        @JvmStatic
        fun launch(activity: Activity, detailId: String, detailTitle: String) {
            val intent = Intent(activity, GuestWaitDeskActivity::class.java)
            intent.putExtra(EXTRA_DETAIL_ID, detailId)
            intent.putExtra(EXTRA_DETAIL_TITLE, detailTitle)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

        // 接口TAG
        private const val TAG_WORK_DETAIL = "request_work_detail"
        // 删除客人座位的TAG
        private const val TAG_DELETE_GUEST_DESK = "request_delete_guest_desk"
        // 添加新的座位的TAG
        private const val TAG_ADD_DESK = "request_add_desk"
        // 删除座位的TAG
        private const val TAG_DELETE_DESK = "request_delete_desk"
        /**
         * initData reads the extras back using the same keys that launch writes.
         */
        private const val EXTRA_DETAIL_ID = "detail_id"
        private const val EXTRA_DETAIL_TITLE = "detail_title"
    }
}
