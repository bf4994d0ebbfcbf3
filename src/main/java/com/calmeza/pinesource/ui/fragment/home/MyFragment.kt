/*
 * Drives the home "my" screen. On every resume it reads the stored token and either resets the
 * screen to a logged-out look or asks MyFmViewModel and SpeedViewModel for profile, order counts,
 * menu and speed status, whose LiveData observers then fill the views. Clicks go to login when no
 * token is held; otherwise they open activities, popups or WebActivity pages, many with the token
 * in the URL. Two paid real-name flows share one path: a view model emits an amount,
 * BottomPayDialog picks a pay type, a successful payment leads to postCertifyId, and mSpeedType
 * picks which view model gets the form. Fields such as mToken, mUserID, mPayType, mSpeedType,
 * isDealWx and mPayDialog carry state between these steps.
 */
package com.calmeza.pinesource.ui.fragment.home

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.tbruyelle.rxpermissions3.RxPermissions
import com.calmeza.pinesource.R
import com.calmeza.pinesource.base.BaseFragment
import com.calmeza.pinesource.bean.OrderPayBean
import com.calmeza.pinesource.bean.UserMember
import com.calmeza.pinesource.constant.Constants
import com.calmeza.pinesource.constant.ConstantsValue
import com.calmeza.pinesource.extends_.getFromMMKV
import com.calmeza.pinesource.extends_.setOnClickNoRepeat
import com.calmeza.pinesource.extends_.showToast
import com.calmeza.pinesource.extends_.subTwoDot
import com.calmeza.pinesource.ui.activity.goods.ShopAddressActivity
import com.calmeza.pinesource.ui.activity.home.MainActivity
import com.calmeza.pinesource.ui.activity.home.PromoteActivity
import com.calmeza.pinesource.ui.activity.home.WebActivity
import com.calmeza.pinesource.ui.activity.my.OrderListActivity
import com.calmeza.pinesource.ui.activity.task.ChooseRealTypeActivity
import com.calmeza.pinesource.ui.activity.task.ChooseSpeedTypeActivity
import com.calmeza.pinesource.ui.activity.user.LoginActivity
import com.calmeza.pinesource.ui.activity.user.UserInfoActivity
import com.calmeza.pinesource.ui.dialog.BottomPayDialog
import com.calmeza.pinesource.ui.dialog.BottomRealDialog
import com.calmeza.pinesource.ui.dialog.MemberDialog
import com.calmeza.pinesource.ui.dialog.SettingDialog
import com.calmeza.pinesource.ui.dialog.SunCodeDialog
import com.calmeza.pinesource.ui.viewmodel.home.MyFmViewModel
import com.calmeza.pinesource.ui.viewmodel.home.SpeedViewModel
import com.calmeza.pinesource.utils.DialogUtil
import com.calmeza.pinesource.utils.PayManagerUtil
import com.calmeza.pinesource.weiget.shape.ShapeTextView
import kotlinx.android.synthetic.main.fragment_my.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFragment : BaseFragment<MyFmViewModel>() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Photos are requested once per view creation, unlike the user data, which reloads on
        // every resume.
        mViewModel.getMiddlePhoto()
        mViewModel.getBottomPhoto()
    }

    override fun onResume() {
        super.onResume()
        // The token is re-read on each resume, so a login or logout made on another screen shows
        // up on return. A missing token becomes the "noToken" sentinel, which every login check in
        // this class compares against.
        mToken = getFromMMKV("token") ?: "noToken"
        if (mToken == "noToken") {
            // No request is made when logged out, so identity rows are hidden and the four
            // balances are reset by hand.
            tv_go_login.visibility = View.VISIBLE
            tv_user_name.visibility = View.GONE
            ll_certification_no.visibility = View.GONE
            ll_certification_ok.visibility = View.GONE
            ly_user_id.visibility = View.GONE
            iv_head.setImageDrawable(mActivity.getDrawable(R.drawable.ic_my_head))
            tv_reward_num.text = "0.00"
            tv_welfare_num.text = "0.00"
            tv_green_num.text = "0.00"
            tv_dedication_num.text = "0.00"
        } else {
            // Certification rows are not touched here; the userInfo observer decides which of the
            // two to show.
            requestData()
            tv_go_login.visibility = View.GONE
            tv_user_name.visibility = View.VISIBLE
            ly_user_id.visibility = View.VISIBLE
        }

    }


    private fun requestData() {
        // The four requests are independent; each result arrives through its own observer in
        // createObserver.
        mViewModel.getMyInfo()
        mViewModel.getMyOrderNum()
        mViewModel.getMyMenu()
        mSpeedViewModel.getSpeedStatus()
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.bottomPhoto.observe(this) {
            Glide.with(this).load(it.picPath).into(img_center)
        }
        // mUserID stored here feeds the promote, copy-ID, sun-code, join-center and distribution
        // actions, which use "" until this result has arrived.
        mViewModel.userInfo.observe(this) {
            Glide.with(mActivity).load(it.umsMember?.avatarUrl).placeholder(R.drawable.ic_my_head).into(iv_head)
            tv_user_name.text = it.umsMember?.nickName
            mUserID = it.umsMember?.id ?: ""
            tv_user_id.text = mUserID
            // Both rows are hidden first so exactly one ends up visible: isAuth 1 shows the
            // certified row; any other value, including a null umsMember, shows the uncertified
            // row.
            ll_certification_no.visibility = View.GONE
            ll_certification_ok.visibility = View.GONE
            if (it.umsMember?.isAuth == 1) {
                //  已认证
                ll_certification_ok.visibility = View.VISIBLE
            } else {
                // 未认证
                ll_certification_no.visibility = View.VISIBLE
            }

            tv_reward_num.text = subTwoDot(it.reward)
            tv_welfare_num.text = subTwoDot(it.welfare)
            tv_green_num.text = subTwoDot(it.green)
            tv_dedication_num.text = subTwoDot(it.dedication)
        }
        mViewModel.angleNum.observe(this) {
            // A null count is treated as 0, which hides that badge.
            setAngleNum(tv_pay_num, it.status101 ?: 0)
            setAngleNum(tv_deliver_num, it.status301 ?: 0)
            setAngleNum(tv_take_num, it.status401 ?: 0)
        }
        mViewModel.memberPopup.observe(this) {
            if (it.status) {
                // Touching outside and pressing back are both disabled, so the popup can only be
                // closed from inside the dialog.
                XPopup.Builder(mActivity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(
                    MemberDialog(mActivity, it.value)
                ).show()
            }
        }
        mViewModel.distribution.observe(this) {
            // Status 1 opens a page built from mUserID, the stored userName and the token; any
            // other status shows the reason, or "" when it is null, in a MemberDialog.
            if (it.status == 1) {
                val intent = Intent(activity, WebActivity::class.java)
                val userInfo = getFromMMKV<UserMember>("userInfo")
                val url = Constants.WEB_H5_HEAD + "operation/#/takes/${mUserID}/${userInfo?.userName}/${mToken}"
                intent.putExtra("url", url)
                startActivity(intent)
            } else {
                XPopup.Builder(mActivity)
                    .asCustom(
                        MemberDialog(
                            mActivity, it.reason ?: ""
                        )
                    ).show()
            }
        }
        mViewModel.storeInfo.observe(this) {
            if (it) {
                val intent = Intent(activity, WebActivity::class.java)
                val url = Constants.WEB_H5_HEAD + "trees/#/partner/${mToken}"
                intent.putExtra("url", url)
                startActivity(intent)
            } else {
                mActivity.showToast("您还不是代理商")
            }
        }
        mViewModel.realPayMoney.observe(this) {
            // A positive amount means payment is due. The chosen type is saved in mPayType before
            // the order request so that pay() can later pick Alipay or WeChat. Zero or less skips
            // payment and opens the real-name form at once.
            if (it > 0.0) {
                mPayDialog = BottomPayDialog(activity ?: mActivity, it)
                XPopup.Builder(context).asCustom(mPayDialog).show()
                mPayDialog?.setPayClickListener { it ->
                    mPayType = it
                    mViewModel.getPayCount(it, mActivity as MainActivity)
                }
            } else {
                //    已经支付过，直接去进行实名
                postCertifyId()
            }
        }
        mViewModel.payCount.observe(this) {
            //   支付
            pay(it)
        }
        mViewModel.pushRealInfoStatus.observe(this) {
            // Any emission opens the next step; the emitted value is not read.
            startActivity(Intent(activity, ChooseRealTypeActivity::class.java))
        }

        mViewModel.myMenu.observe(this) {
            // At least three entries are needed, and order matters: index 0 fills join center, 1
            // distribution and 2 sun code. A shorter list leaves these views as they were.
            if (it.size < 3) return@observe
            Glide.with(this).load(it[0].picUrl).into(img_join_center)
            Glide.with(this).load(it[1].picUrl).into(img_distribution)
            Glide.with(this).load(it[2].picUrl).into(img_sun_code)
            tv_join_center.text = it[0].name
            tv_distribution.text = it[1].name
            tv_sun_code.text = it[2].name
            if (it[2].status == 1)
                // INVISIBLE hides the sun-code row but keeps its space in the layout.
                ll_sun_code.visibility = View.INVISIBLE
        }
        mSpeedViewModel.speedStatus.observe(this) {
            // Both images are hidden first. With memberIsShow "0" the return comes before
            // mSpeedStatus and mSpeedLink are set, so the speed entry stays hidden and keeps its
            // previous status.
            img_speed_edition.visibility = View.GONE
            img_welfare.visibility = View.GONE
            if ("1" == it.isSwitch) {
                img_welfare.visibility = View.VISIBLE
            }
            if ("0" == it.memberIsShow) {
                return@observe
            }
            mSpeedStatus = it.userStatus
            // The token is appended straight onto jumpLink, e.g. jumpLink "…/speed?t=" with token
            // "abc" gives "…/speed?t=abc".
            mSpeedLink = it.jumpLink + mToken
            img_speed_edition.visibility = View.VISIBLE
            Glide.with(this).load(ConstantsValue.ENTRANCE_B).placeholder(R.drawable.ic_speed_enter).into(img_speed_edition)
        }

        mSpeedViewModel.payMoney.observe(this) {
            // Same shape as the realPayMoney observer, but the order is requested from
            // SpeedViewModel.
            if (it > 0.0) {
                mPayDialog = BottomPayDialog(mActivity, it)
                XPopup.Builder(mActivity).asCustom(mPayDialog).show()
                mPayDialog?.setPayClickListener { it ->
                    mPayType = it
                    mSpeedViewModel.getSpeedCount(it, mActivity as MainActivity)
                }
            } else {
                //    已经支付过，直接去进行实名
                postCertifyId()
            }
        }

        mSpeedViewModel.payCount.observe(this) {
            //   支付
            pay(it)
        }

        // Opened after the speed form is accepted, just as pushRealInfoStatus opens
        // ChooseRealTypeActivity for the plain real-name flow.
        mSpeedViewModel.pushSpeedInfoStatus.observe(this) {
            //   提交数据成功，等待结果
            startActivity(Intent(activity, ChooseSpeedTypeActivity::class.java))
        }
    }

    /**
     * Badge rules: 150 shows "99+", 5 shows "5", and 0 or less hides the badge with INVISIBLE, so
     * the layout around it does not shift.
     */
    private fun setAngleNum(view: ShapeTextView, num: Int) {
        when {
            num > 99 -> {
                view.visibility = View.VISIBLE
                view.text = "99+"
            }
            num > 0 -> {
                view.visibility = View.VISIBLE
                view.text = num.toString()
            }
            else -> {
                view.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Filled only by the userInfo observer; stays "" until profile data arrives.
     */
    private var mUserID = ""

    var mToken = "noToken"

    override fun onViewClick() {
        // Customer service and the newbie guide sit in their own listener because they run before
        // the login check below. The service value goes to the clipboard for the user to paste
        // into WeChat.
        setOnClickNoRepeat(img_service, ll_customer_service, img_my_new) {
            if (it == img_service || it == ll_customer_service) {
                val clipboard: ClipboardManager = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData = ClipData.newPlainText("Label", ConstantsValue.WEB_WECHAT_SERVICE)
                clipboard.setPrimaryClip(clip)
                mActivity.showToast("链接已复制，请在微信打开")
            } else if (it == img_my_new) {
                val intent = Intent(mActivity, WebActivity::class.java)
                intent.putExtra("url", Constants.WEB_Newbie_Guide)
                startActivity(intent)
            }
        }
        // These views share one handler and are passed a 500 ms globalClickDelay.
        setOnClickNoRepeat(
            ll_address, iv_setting, rl_user, rl1, rl2, rl3, rl4, ll_county_apply,
            ll_small_program, ll_certification_no, ll_to_promote_code, ll_contribute, ll_green,
            ll_welfare, ll_reward, ly_user_id, ll_sun_code, ll_join_center, img_speed_edition,
            ll_distribution, ll_community_store, ll_merchant, globalClickDelay = 500L
        ) {
            // Every view in this handler needs a token; without one the login screen opens and
            // nothing else runs.
            if (mToken == "noToken") {
                startActivity(Intent(activity, LoginActivity::class.java))
                return@setOnClickNoRepeat
            }
            when (it) {
                iv_setting -> {
                    XPopup.Builder(context)
                        .popupPosition(PopupPosition.Left)
                        .hasStatusBarShadow(true) //启用状态栏阴影
                        .asCustom(SettingDialog(activity ?: mActivity)).show()
                }

                rl_user -> {
                    if (mToken == "noToken") {
                        startActivity(Intent(activity, LoginActivity::class.java))
                    } else {
                        startActivity(Intent(activity, UserInfoActivity::class.java))
                    }
                }

                ll_certification_no -> {
                    // The handler runs only after the three permissions are granted. mSpeedType is
                    // set to 0 before the amount request, so the form later submits to
                    // MyFmViewModel.
                    checkPermissions { granted ->
                        if (granted) {
                            mSpeedType = 0
                            mViewModel.getRealNameAmount()
                        }
                    }
                }

                ll_reward -> {
                    // Each of the four balance rows appends the token to its own list URL.
                    val intent = Intent(activity, WebActivity::class.java)
                    val url = Constants.WEB_BONUS_LIST + mToken
                    intent.putExtra("url", url)
                    startActivity(intent)
                }

                ll_welfare -> {
                    val intent = Intent(activity, WebActivity::class.java)
                    val url = Constants.WEB_WELFARE_LIST + mToken
                    intent.putExtra("url", url)
                    startActivity(intent)
                }

                ll_green -> {
                    val intent = Intent(activity, WebActivity::class.java)
                    val url = Constants.WEB_GREEN_LIST + mToken
                    intent.putExtra("url", url)
                    startActivity(intent)
                }

                ll_contribute -> {
                    val intent = Intent(activity, WebActivity::class.java)
                    val url = Constants.WEB_CONTRIBUTE_LIST + mToken
                    intent.putExtra("url", url)
                    startActivity(intent)
                }

                ll_address -> {
                    startActivity(Intent(activity, ShopAddressActivity::class.java))
                }

                ll_small_program -> {
                    //  微信小程序 调取代理商使用
                    mViewModel.storeInfo()
                }

                ll_to_promote_code -> {
                    val intent = Intent(activity, PromoteActivity::class.java)
                    // PromoteActivity reads the user ID under the key "mId".
                    intent.putExtra("mId", mUserID)
                    startActivity(intent)
                }

                ly_user_id -> {
                    // Copies the displayed user ID; copies "" if the profile has not loaded yet.
                    val clipboard: ClipboardManager = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip: ClipData = ClipData.newPlainText("Label", mUserID)
                    clipboard.setPrimaryClip(clip)
                    mActivity.showToast("复制成功")
                }

                ll_county_apply -> {
                    // The county application page opens only after all requested permissions are
                    // granted.
                    checkPermissions {
                        if (it) {
                            //    跳转h5 县级申请
                            val intent = Intent(activity, WebActivity::class.java)
                            val url = Constants.WEB_H5_HEAD + "trees/#/" + mToken
                            intent.putExtra("url", url)
                            startActivity(intent)
                        }
                    }
                }

                rl1 -> {
                    // rl1 to rl4 open the same order list; positionType "1" to "4" is passed as a
                    // string.
                    val intent = Intent(activity, OrderListActivity::class.java)
                    intent.putExtra("positionType", "1")
                    startActivity(intent)
                }

                rl2 -> {
                    val intent = Intent(activity, OrderListActivity::class.java)
                    intent.putExtra("positionType", "2")
                    startActivity(intent)
                }

                rl3 -> {
                    val intent = Intent(activity, OrderListActivity::class.java)
                    intent.putExtra("positionType", "3")
                    startActivity(intent)
                }

                rl4 -> {
                    val intent = Intent(activity, OrderListActivity::class.java)
                    intent.putExtra("positionType", "4")
                    startActivity(intent)
                }

                ll_sun_code -> {
                    // The share link shown in the dialog ends with the user ID.
                    XPopup.Builder(context).asCustom(
                        SunCodeDialog(
                            mActivity,
                            "https://app.sample-share.example/share?id=${mUserID}"
                        )
                    ).show()
                }

                ll_join_center -> {
                    //    跳转H5
                    val userInfo = getFromMMKV<UserMember>("userInfo")
                    //加盟中心
                    val url = Constants.WEB_JOIN_CENTER + "${mUserID}/${userInfo?.userName}/${mToken}"
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("url", url)
                    startActivity(intent)

                }
                ll_distribution -> {
                    // The result goes to the distribution observer, which opens the page or
                    // explains the refusal.
                    mViewModel.getDistribution(mUserID)
                }
                img_speed_edition -> {
                    checkPermissions {
                        if (it) {
                            // "0" and "1" start the paid speed flow with mSpeedType 1, and "2"
                            // opens mSpeedLink. Any other value, including "" before the speed
                            // status arrives, does nothing.
                            when (mSpeedStatus) {
                                "0", "1" -> {
                                    //    未开通、被拒绝 开通极速版
                                    mSpeedType = 1
                                    mSpeedViewModel.getSpeedAmount()
                                }
                                "2" -> {
                                    //    通过 开通极速版
                                    val intent = Intent(mActivity, WebActivity::class.java)
                                    intent.putExtra("url", mSpeedLink)
                                    startActivity(intent)
                                }
                            }
                        }

                    }


                }
                ll_community_store -> {
                    //    跳转h5
                    val url = Constants.WEB_H5_HEAD + "operation/#/community/${mToken}"
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("url", url)
                    startActivity(intent)
                }
                ll_merchant -> {
                    //    跳转h5
                    val url = Constants.WEB_H5_HEAD + "speed/#/merchant/${mToken}"
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("url", url)
                    startActivity(intent)
                }

            }

        }
    }

    private fun checkPermissions(callback: (Boolean) -> Unit) {
        // RxPermissions emits a single true only when all three permissions are granted. On denial
        // the callback gets false first, then the explanation dialog is shown.
        RxPermissions(this)
            .request(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { granted ->
                if (granted) {
                    callback(true)
                } else {
                    callback(false)
                    DialogUtil.showPerDialog(
                        mActivity, "电话与相册"
                    )
                }
            }
    }


    private fun pay(orderInfo: OrderPayBean) {
        // mPayType 2 pays by Alipay, whose callback reports the result here; a success goes
        // straight to the real-name form. Any other type pays by WeChat, whose result comes back
        // through onEvent.
        if (mPayType == 2) {
            PayManagerUtil.aliPay(activity as AppCompatActivity, orderInfo.orderData) {
                if (it) {
                    //   支付成功
                    postCertifyId()
                } else {
                    activity?.showToast("支付失败")
                }
            }
        } else {
            // Set before the WeChat call so that onEvent knows this fragment started the payment.
            isDealWx = true
            PayManagerUtil.wxPay(activity as AppCompatActivity, orderInfo)
        }
    }


    //弹窗填写实名信息
    private fun postCertifyId() {
        // Closes the pay dialog left from the payment step; the safe call skips this when no pay
        // dialog was ever created.
        mPayDialog?.setCancelDialog()
        val bottomRealDialog = BottomRealDialog(mActivity)
        XPopup.Builder(mActivity).asCustom(bottomRealDialog).show()
        // mSpeedType picks the target: 1 submits name and ID to SpeedViewModel; any other value
        // submits them to MyFmViewModel. Each then emits its status and opens its next screen.
        bottomRealDialog.setPayClickListener { name, cardId ->
            if (mSpeedType != 1) {
                mViewModel.pushRealInfo(name, cardId)
            } else {
                mSpeedViewModel.pushSpeedInfo(name, cardId)
            }
        }
    }

    /**
     * Both payment flows share this field; it holds whichever pay dialog was shown last.
     */
    private var mPayDialog: BottomPayDialog? = null

    /**
     * Cleared after every event, so a second event does not reopen the form.
     */
    private var isDealWx = false
    /**
     * Defaults to 2, the Alipay branch in pay(), until the pay dialog reports a choice.
     */
    var mPayType: Int = 2

    /**
     * Receives any String event on the main thread; its content is not read. The form opens only
     * when a WeChat payment was started here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBean: String) {
        if (isDealWx) {
            postCertifyId()
        }
        isDealWx = false
    }

    override fun isOpenEventBus(): Boolean {
        // onEvent depends on this returning true.
        return true
    }

    override fun layoutId() = R.layout.fragment_my

    /**
     * Scoped to this fragment, separate from the base class's mViewModel.
     */
    val mSpeedViewModel: SpeedViewModel by viewModels()
    /**
     * 0 sends the real-name form to MyFmViewModel, 1 sends it to SpeedViewModel; set just before
     * each amount request.
     */
    var mSpeedType = 0
    /**
     * The userStatus string from the speed status; "" until a status with memberIsShow other than
     * "0" arrives.
     */
    var mSpeedStatus = ""
    /**
     * Full speed page URL with the token already appended; opened when mSpeedStatus is "2".
     */
    var mSpeedLink = ""
}
