/*
 * Shows one dining table from the guest seating list, and lets the user edit its seat count, its
 * sub-title and its guest list, then save or delete the table. The table id and title arrive as
 * intent extras from start. requestNetData loads the table's details, and onRequestSuccess fills
 * the views and the shared guests list from them. Guests are added through dialogs or a
 * picked-contacts result and removed through adapter callbacks; each change refreshes the
 * arranged-guest total. Save and delete each send a request; on success the activity broadcasts
 * "halo_houseseat_changed" and finishes.
 */
package com.peltebex.weddinglightning.knowledge.seat

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.content.ContextCompat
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

import kotlinx.android.synthetic.main.activity_guest_desk_detail.*

import library.base.bean.BaseHaloBean
import library.common.numeric.NumberUtils
import library.http.HLRequestParamsEntity
import library.http.HttpRequestClient

/**
 * 客人分配里的某张餐桌的详情界面。
 * desk list -> desk detail。
 */
class GuestDeskDetailActivity : HaloBaseHttpAppActivity() {

    /**
     * Backing list handed to GuestDeskAdapter at construction; addGuests, removeGuest and the
     * detail response change it in place and then notify the adapter, so it must only be mutated
     * through those paths.
     */
    private val guests = mutableListOf<PhoneUser>()
    private var guestAdapter: GuestDeskAdapter? = null
    private var detailId: String? = null
    /**
     * Filled from guests on each save click, just before addDesk sends it as the "guest" field.
     */
    private var guestsJson: String? = null
    private var subTitle: String? = null
    /**
     * Seat count as text; set by the detail response and by the +/- buttons, checked to be at
     * least 10 on save, and sent as "num".
     */
    private var num: String? = null
    /**
     * Copied from detailTitle when the detail response arrives, and sent as "table" on save.
     */
    private var table: String? = null
    private var detailTitle: String? = null

    override fun initData() {
        super.initData()
        // The top bar's right title acts as the save button, wired in registerListener.
        mTopBarRightTitle.text = "保存"
        detailId = intent.getStringExtra(DETAIL_ID_EXTRA)
        detailTitle = intent.getStringExtra(DETAIL_TITLE_EXTRA)
        mTopBarCenterTitle.text = detailTitle
        //删除餐位的下划线
        tvDeleteDesk.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvDeleteDesk.paint.isAntiAlias = true
    }

    override fun initView() {
        super.initView()
        val mLayoutManager = LinearLayoutManager(this)
        recyclerSwipeView.layoutManager = mLayoutManager
        recyclerSwipeView.itemAnimator = DefaultItemAnimator()
        // removeAt routes swipe removals to removeGuest; onCountChanged writes the adapter's count
        // into tvTotal and ignores the changed flag.
        guestAdapter = GuestDeskAdapter(guests, object : GuestDeskAdapter.GuestChangeListener {
            override fun removeAt(position: Int) {
                removeGuest(position)
            }

            override fun onCountChanged(changed: Boolean, count: Int) {
                tvTotal.text = count.toString()
            }
        })
        recyclerSwipeView.adapter = guestAdapter
    }

    override fun registerListener() {
        super.registerListener()
        tvAddNewGuest.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(v: View?) {
                //“+” 按钮，手动添加，或者取手机通讯录数据页面。
                AddGuestDialog(this@GuestDeskDetailActivity, object : AddGuestDialog.AddGuestListener {
                    // Opens the contact-import dialog for this table, passing detailTitle.
                    override fun onPhoneImport() {
                        ChoosePhoneGuestDialog(this@GuestDeskDetailActivity, detailTitle)
                                .showCardDialogCancelable(false, true, true, R.style.dialog_slide_in_from_bottom, false, true, Gravity.CENTER, true)
                    }

                    // Manual additions go to the end of the list; guests.size is read before
                    // addGuests appends, so it is the first inserted position.
                    override fun onGuestsAdded(list: List<PhoneUser>) {
                        addGuests(guests.size, list)
                    }
                })
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .setGravity(Gravity.BOTTOM)
                        .setUseBlackBackground(true)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .show()
            }
        })
        // Save flow: serialize guests, read the sub-title, validate, then send addDesk behind a
        // loading dialog.
        mTopBarRightTitle.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(v: View?) {

                // Serialized before validation, so guestsJson is refreshed even when the checks
                // below stop the save.
                guestsJson = Gson().toJson(guests)
                //餐位总数num；
                //餐位标题sub_title；
                subTitle = etDeskType.text.toString().trim()
                // An empty guest list is checked first; only a non-empty list reaches the
                // seat-count check, so a table with 8 seats and no guests reports the missing
                // guests.
                if (guests.isEmpty()) {
                    ToastUtil.show(this@GuestDeskDetailActivity, "请先添加宾客再保存")
                    return
                } else if (NumberUtils.parseIntOrZero(num) < 10) {
                    ToastUtil.show(this@GuestDeskDetailActivity, "座位数至少10人")
                    return
                }
                Logger.e("currentGuest", "currentGuest:" + guestsJson + "\n" +
                        "sub_title:" + subTitle + "\n" +
                        "num:" + num + "\n" +
                        "table:" + table)
                // The loading dialog is hidden in the ADD_DESK_REQUEST success branch.
                showTranLoadingDialog()
                addDesk(true)

            }
        })
        frDeleteDesk.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(v: View?) {
                // Deletion happens only after the user confirms in DeleteGuestDialog.
                DeleteGuestDialog(this@GuestDeskDetailActivity, object : DeleteGuestDialog.DeleteConfirmListener {
                    override fun onDeleteConfirmed() {
                        showTranLoadingDialog()
                        deleteDesk(true)
                    }
                }).showCardDialogCancelable(false, true, true, R.style.dialog_slide_in_from_bottom, false, false, Gravity.CENTER, true)
            }
        })
        //餐位数-1
        tvSelectorSubtraction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The count is read back from tvSelectorNum rather than from num, so the view is
                // the source of truth for +/-.
                var currentNum = NumberUtils.parseIntOrZero(tvSelectorNum.text.toString().trim())
                --currentNum
                // Stops at 1: from "2" the count becomes 1 and the minus button turns grey; from
                // "1" it would be 0, so nothing changes.
                if (currentNum < 1) {
                    return
                }
                tvSelectorNum.text = "$currentNum"
                tvGuestNumber.text = "/" + currentNum + "座位已安排"
                num = tvSelectorNum.text.toString().trim()
                // Grey marks that minus can go no lower; any higher count restores the normal
                // colour.
                if (currentNum == 1) {
                    tvSelectorSubtraction.setTextColor(ContextCompat.getColor(this@GuestDeskDetailActivity, R.color.BCBCC1))
                } else {
                    tvSelectorSubtraction.setTextColor(ContextCompat.getColor(this@GuestDeskDetailActivity, R.color.a333333))
                }
            }
        })
        //餐位数+1
        tvSelectorAdd.setOnClickListener(object : View.OnClickListener {
            // No upper bound: "10" becomes "11", with num and the "/N座位已安排" label updated to
            // match.
            override fun onClick(v: View?) {
                var currentNum = NumberUtils.parseIntOrZero(tvSelectorNum.text.toString().trim())
                ++currentNum
                tvSelectorNum.text = "$currentNum"
                tvGuestNumber.text = "/" + currentNum + "座位已安排"
                num = tvSelectorNum.text.toString().trim()
                if (currentNum == 1) {
                    tvSelectorSubtraction.setTextColor(ContextCompat.getColor(this@GuestDeskDetailActivity, R.color.BCBCC1))
                } else {
                    tvSelectorSubtraction.setTextColor(ContextCompat.getColor(this@GuestDeskDetailActivity, R.color.a333333))
                }
            }
        })
        // Opens PhoneUsersActivity with no preselected users, passing the table title and id.
        llHasAddGuest.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //传来的数据是卓号！
                PhoneUsersActivity.startWithUsersAndSeat(this@GuestDeskDetailActivity, null, detailTitle, detailId)
            }
        })
    }

    /**
     * Appends the guest list returned by the contact picker when both the request and result codes
     * match.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8248 && resultCode == 8249) {
            val extras = data?.extras
            extras?.getString("selectedInfo")
            val guest: List<PhoneUser>
            guest = extras?.getSerializable("guest") as List<PhoneUser>
            // Size taken before appending so the insert notification starts at the first new row,
            // e.g. 3 existing plus 2 picked gives positions 3 and 4.
            val guestSize = guests.size
            addGuests(guestSize, guest)
            Logger.e("selectedInfo", "selectedInfo:" + Gson().toJson(guest))
        }
    }

    /**
     * Responses are routed by the request tag given when each request was sent; an iRet of "1" is
     * treated as success.
     */
    override fun onRequestSuccess(method: String?, statusCode: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
        super.onRequestSuccess(method, statusCode, msg, baseHaloBean)
        when (method) {
            WORK_DETAIL_REQUEST -> {
                showContentView()
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    val seatDeskDetailBean = baseHaloBean as SeatDeskDetailBean
                    val data = seatDeskDetailBean.data
                    if (data != null) {
                        // This local num shadows the field; the field is set explicitly through
                        // this.num below.
                        val num = data.num
                        val sub_title = data.sub_title
                        val guest_total = data.guest_total
                        tvSelectorNum.text = num//餐位总数
                        this.num = num//餐位总数
                        table = detailTitle
                        // The total row is hidden when guest_total parses to 0 and shown
                        // otherwise.
                        if (NumberUtils.parseIntOrZero(guest_total) == 0) {
                            ll_total.visibility = View.GONE
                        } else {
                            ll_total.visibility = View.VISIBLE
                        }
                        tvTotal.text = guest_total//已安排总人数
                        tvGuestNumber.text = "/" + num + "座位已安排"//座位已安排
                        // Same minus-button colouring rule as the +/- handlers, applied to the
                        // loaded count.
                        if (NumberUtils.parseIntOrZero(num) == 1) {
                            tvSelectorSubtraction.setTextColor(ContextCompat.getColor(this@GuestDeskDetailActivity, R.color.BCBCC1))
                        } else {
                            tvSelectorSubtraction.setTextColor(ContextCompat.getColor(this@GuestDeskDetailActivity, R.color.a333333))
                        }
                        etDeskType.setText(sub_title)

                        // Replaces, rather than appends to, any guests already in the list, then
                        // redraws the whole adapter.
                        val seatDetailData = seatDeskDetailBean.data
                        seatDetailData?.let {
                            guests.clear()
                            guests.addAll(it.guest)
                            Logger.e("guestSize", "guestSize:" + it.guest.size)
                            guestAdapter?.notifyDataSetChanged()
                        }
                    }

                } else {
                    ToastUtil.show(this, baseHaloBean.info)
                }
            }
            // On success the broadcast lets other screens refresh the seating data before this
            // screen closes; on failure only the server message is shown.
            ADD_DESK_REQUEST -> {
                hideTranLoadingDialog()
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    ToastUtil.show(this, baseHaloBean.info)
                    CardBroadcastManager.getInstance().sendAction(this, "halo_houseseat_changed")
                    finish()
                } else {
                    ToastUtil.show(this, baseHaloBean.info)
                }
            }
            DELETE_DESK_REQUEST -> {
                hideTranLoadingDialog()
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    ToastUtil.show(this, baseHaloBean.info)
                    CardBroadcastManager.getInstance().sendAction(this, "halo_houseseat_changed")
                    finish()
                } else {
                    ToastUtil.show(this, baseHaloBean.info)
                }
            }
            else -> {

            }
        }
    }

    //添加一组宾客到list里
    private fun addGuests(atPosition: Int, list: List<PhoneUser>) {
        // The total comes from GuestDeskAdapter.countGuests over all guests, not from list.size,
        // so one entry may count for more or fewer seats.
        guests.addAll(list)
        val hasBindSeatCount = GuestDeskAdapter.countGuests(guests)
        if (hasBindSeatCount == 0) {
            findViewById<View>(R.id.ll_total).visibility = View.GONE
        } else {
            findViewById<View>(R.id.ll_total).visibility = View.VISIBLE
        }
        tvTotal.text = hasBindSeatCount.toString().trim()
        // atPosition must be the size before addAll, since the new items were appended at the end.
        guestAdapter?.notifyItemRangeInserted(atPosition, list.size)
    }

    //从宾客list里删除一个人
    private fun removeGuest(position: Int) {
        // The list is changed before notifyItemRemoved so the adapter sees the new size, and the
        // total is recomputed over the remaining guests.
        guests.removeAt(position)
        val hasBindSeatCount = GuestDeskAdapter.countGuests(guests)
        if (hasBindSeatCount == 0) {
            findViewById<View>(R.id.ll_total).visibility = View.GONE
        } else {
            findViewById<View>(R.id.ll_total).visibility = View.VISIBLE
        }
        tvTotal.text = hasBindSeatCount.toString().trim()
        guestAdapter?.notifyItemRemoved(position)
    }

    /**
     * Only a failed detail load goes to the base handler; save and delete failures show an error
     * tip and leave the screen open.
     */
    override fun onRequestFailed(method: String?, statusCode: Int, error: String?, baseHaloBean: BaseHaloBean?) {
        when (method) {
            WORK_DETAIL_REQUEST -> {
                super.onRequestFailed(method, statusCode, error, baseHaloBean)
            }
            ADD_DESK_REQUEST -> {
                showErrorTip(statusCode, error)
            }
            DELETE_DESK_REQUEST -> {
                showErrorTip(statusCode, error)
            }
            else -> {
            }
        }
    }

    /**
     * Sends the table id as a URL part; isTry only switches one argument between two values, and
     * every caller here passes true.
     */
    private fun loadDeskDetail(isTry: Boolean) {
        val params = HLRequestParamsEntity().addUrlPart("id", detailId).build()
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001, 4001, if (isTry) 3001 else 3002, 5001, WORK_DETAIL_REQUEST, params, ApiConstants.SEAT_URL, SeatDeskDetailBean::class.java, this)
    }

    /**
     * Sends the fields gathered by the save click, so guestsJson, subTitle, num and table must be
     * set before this is called.
     */
    private fun addDesk(isTry: Boolean) {
        val params = HLRequestParamsEntity().addUrlPart("id", detailId)
                .add("guest", guestsJson)
                .add("sub_title", subTitle)
                .add("num", num)
                .add("table", table)
                .build()
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2004, 4001, if (isTry) 3001 else 3002, 5001, ADD_DESK_REQUEST, params, ApiConstants.SEAT_URL, BaseHaloBean::class.java, this)
    }

    private fun deleteDesk(isTry: Boolean) {
        // Sends only the table id.
        val params = HLRequestParamsEntity().addUrlPart("id", detailId).build()
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2005, 4001, if (isTry) 3001 else 3002, 5001, ADD_DESK_REQUEST, params, ApiConstants.SEAT_URL, BaseHaloBean::class.java, this)
    }

    override fun requestNetData() {
        super.requestNetData()
        // The loading view stays until the WORK_DETAIL_REQUEST success branch calls
        // showContentView.
        showLoadingView()
        loadDeskDetail(true)
    }

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_guest_desk_detail)
    }

    companion object {

        /**
         * Request tags; each must match a branch in onRequestSuccess or onRequestFailed for its
         * response to be handled.
         */
        private const val WORK_DETAIL_REQUEST = "request_work_detail"
        private const val DELETE_GUEST_DESK_REQUEST = "request_delete_guest_desk"
        private const val ADD_DESK_REQUEST = "request_add_desk"
        private const val DELETE_DESK_REQUEST = "request_delete_desk"

        /**
         * Intent extra keys shared by start and initData.
         */
        private const val DETAIL_ID_EXTRA = "detail_id"
        private const val DETAIL_TITLE_EXTRA = "detail_title"

        @JvmStatic
        fun start(activity: Activity, detailId: String, detailTitle: String) {
            val intent = Intent(activity, GuestDeskDetailActivity::class.java)
            intent.putExtra(DETAIL_ID_EXTRA, detailId)
            intent.putExtra(DETAIL_TITLE_EXTRA, detailTitle)
            activity.startActivity(intent)
            // Slide transition applied to the launching activity right after the start.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }
}
