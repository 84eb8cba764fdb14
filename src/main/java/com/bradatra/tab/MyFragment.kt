/*
 * Shows the "我的" (mine) tab: the signed-in user's name, avatar, masked phone number, app version
 * and service number, and routes each row's tap to another screen or action. onCreate registers
 * the fragment with the event bus and with ViewManager, and onDestroy unregisters it from the bus.
 * Each onResume asks the presenter for fresh info and then rebuilds the views from the locally
 * stored login state with setupDatas. The onPartnerInfo callback fills in the budget row's
 * right-hand text, and the budget row's click handler reads that text back to decide whether to
 * navigate.
 */
package com.bradatra.tab

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.allen.library.SuperTextView
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SpanUtils
import com.flyco.dialog.listener.OnBtnClickL
import com.bradatra.bradatra.base.base.BaseHstFragment
import com.bradatra.bradatra.base.base.CustomMaterialDialog
import com.bradatra.bradatra.base.event.LoginEvent
import com.bradatra.bradatra.base.event.UserHPCheckedEvent
import com.bradatra.bradatra.base.helper.Config
import com.bradatra.bradatra.base.utils.ImageOptionsFactory
import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.base.IMainFragmentDelegate
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.common.image.ImageLoder
import com.bradatra.bradatra.common.utils.RegularUtil
import com.bradatra.bradatra.common.utils.Utils
import com.bradatra.my.R
import com.bradatra.user.contracts.MyContract
import com.bradatra.user.entities.UserHelper
import com.bradatra.user.entities.UserInfo
import com.bradatra.user.presenters.MyPresenter
import com.bradatra.user.ui.AboutUsActivity
import com.bradatra.user.ui.PersonalActivity
import com.bradatra.user.ui.ProductColletionActivity
import com.lib.router.navigation.RouterProduct
import com.lib.router.navigation.RouterUser
import com.lib.router.service.UserModuleService
import com.squareup.otto.Subscribe
import com.umeng.analytics.MobclickAgent

/**
 * Registers this fragment under the "/user/home" route so the router can open it by path.
 */
@Route(path = "/user/home")
class MyFragment : BaseHstFragment<MyContract.Presenter>(), IMainFragmentDelegate, MyContract.View {
    override fun setupPresenter(): MyContract.Presenter = MyPresenter(this)
    override fun getTitle(): String = "我的"

    override fun getTabIcon(): Int = R.drawable.my_layout_tab

    override fun getFragmentInstance(): BaseFragment<*> = this

    override fun getLayoutId(): Int = R.layout.my_fragment_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration with the bus is needed before onUserHPCheckedEvent can receive events, and
        // it is undone only in onDestroy.
        BusProvider.getInstance().register(this)
        ViewManager.getInstance().addFragment(0, this)
    }

    /**
     * Order value 3 for this main tab, as reported through IMainFragmentDelegate.
     */
    override fun sort(): Int = 3

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must be called before the view is built so this fragment takes part in the host's
        // options menu.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(rootView: View?) {
        // The toolbar may be absent, so the title is set only when it exists.
        if (mToolbar != null) {
            holdingActivity?.setDisplayShowTitleEnabled(false)
            val txtTitle = mToolbar.findViewById<TextView>(R.id.tool_bar_title)
            txtTitle.text = "我的"
        }

        setupBudgetManager()

        val txtVersion = requireView().findViewById<TextView>(R.id.txt_version)
        txtVersion.text = "V${Utils.getVersionName()}"

        setupServiceNumber()

        setupListener()
    }

    private fun setupBudgetManager() {
        // The view is looked up again inside the click lambda, so the handler reads whatever right
        // text onPartnerInfo last set.
        requireView().findViewById<SuperTextView>(R.id.stxt_budget_manager).setOnClickListener {
            val txtBudget = requireView().findViewById<SuperTextView>(R.id.stxt_budget_manager)
            val txt = txtBudget.rightTextView
            val rightStr = txt.text
            // "暂无" (none) is the text onPartnerInfo sets when there is no contract state. Empty
            // text means no partner info has arrived yet. In both cases the tap does nothing.
            if ("暂无" == rightStr) {
                return@setOnClickListener
            } else if (TextUtils.isEmpty(rightStr)) {
                return@setOnClickListener
            }
            RouterUser.goBudgetManager()
        }
    }

    private fun setupServiceNumber() {
        val txtServiceNumber = requireView().findViewById<TextView>(R.id.txt_service_number)
        // The string template converts whatever the config returns into text for the label.
        txtServiceNumber.text = "${Config.getServiceNumber()}"
    }

    private fun setupListener() {
        // Tapping the user header opens the personal page when signed in and the login flow
        // otherwise.
        requireView().findViewById<ConstraintLayout>(R.id.ll_user_info).setOnClickListener {
            if (UserHelper.isLogined()) {
                PersonalActivity.launch(mActivity)
            } else {
                RouterUser.login()
            }
        }

        requireView().findViewById<TextView>(R.id.txt_my_colletion).setOnClickListener {
            ProductColletionActivity.launch(mActivity)
        }

        requireView().findViewById<TextView>(R.id.txt_address_manager).setOnClickListener {
            RouterUser.goPageAddress(2)
        }

        requireView().findViewById<TextView>(R.id.txt_about_us).setOnClickListener {
            AboutUsActivity.launch(mActivity)
        }

        // Shows a confirmation dialog. The first button only closes it. The second closes it,
        // signs the analytics profile off, clears the stored login, broadcasts LoginEvent(false)
        // and calls setupDatas, so this page switches to its signed-out layout right away instead
        // of waiting for the next resume.
        requireView().findViewById<TextView>(R.id.txt_exit_login).setOnClickListener {
            CustomMaterialDialog(mActivity)
                    .run {
                        content("确定退出登录吗?")
                        btnText("取消", "确定")
                        setOnBtnClickL(OnBtnClickL {
                            dismiss()
                        }, OnBtnClickL {
                            dismiss()
                            MobclickAgent.onProfileSignOff()
                            UserHelper.logout()
                            BusProvider.getInstance().post(LoginEvent(false))
                            setupDatas()
                        })
                        show()
                    }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_update_app).setOnClickListener {
            mPresenter.updateApp()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_service_phone).setOnClickListener {
            PhoneUtils.dial(Config.getServiceNumber())
        }

        requireView().findViewById<TextView>(R.id.txt_my_product).setOnClickListener {
            RouterProduct.home()
        }
        //        我的卡包
        requireView().findViewById<TextView>(R.id.txt_bank_card).setOnClickListener {
            // Login is checked first. A signed-out user is sent to log in and never reaches the HP
            // status check.
            if (!UserModuleService.getInstance().isLogin) {
                RouterUser.login()
                return@setOnClickListener
            }

            // When the HP status is already checked, the card list opens directly. Otherwise the
            // presenter is asked to verify, and the UserHPCheckedEvent handler then reloads the
            // info.
            if (UserModuleService.getInstance().isHpStatusChecked) {
                RouterUser.goHuPoCardList()
            } else {
                mPresenter.hupoVerified()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The remote request is started first, but setupDatas runs immediately on the cached login
        // state and does not wait for the reply.
        mPresenter.getInfo()
        setupDatas()
    }

    /**
     * Uses requireView, so it must only run while the fragment has a view.
     */
    fun setupDatas() {

        if (UserHelper.isLogined()) {
            val user = UserHelper.getUserInfo()
            requireView().findViewById<TextView>(R.id.txt_user_info).text = user.realname
            ImageLoder.getInstance().loadImage(requireView().findViewById<ImageView>(R.id.img_avatar), user.avatar, ImageOptionsFactory.getAvatarImageOptions(mActivity))
            // The phone number is masked before display instead of showing the raw account value.
            requireView().findViewById<TextView>(R.id.txt_phone).text = RegularUtil.hideMiddlePhone(user.account)
            requireView().findViewById<TextView>(R.id.txt_login).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.txt_user_info).text = ""
            requireView().findViewById<ImageView>(R.id.img_avatar).setImageResource(R.drawable.ic_default_avatar)
            requireView().findViewById<TextView>(R.id.txt_phone).text = ""
            requireView().findViewById<TextView>(R.id.txt_login).visibility = View.VISIBLE
        }

        // The logout row appears only while signed in, so it hides itself after the confirm action
        // calls setupDatas.
        requireView().findViewById<TextView>(R.id.txt_exit_login).visibility = if (UserHelper.isLogined()) View.VISIBLE else View.GONE

        val isSeller = UserModuleService.getInstance().isSeller
        requireView().findViewById<TextView>(R.id.txt_my_product).visibility = if (isSeller) View.VISIBLE else View.GONE

        // The partner flag controls both the budget row and its flag label, so the two always show
        // or hide together.
        requireView().findViewById<SuperTextView>(R.id.stxt_budget_manager).visibility = if (UserModuleService.getInstance().isPartner) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.txt_budget_flag).visibility = if (UserModuleService.getInstance().isPartner) View.VISIBLE else View.GONE

    }

    override fun onPartnerInfo(userInfo: UserInfo) {
        // With a contract state, the text becomes "剩" (remaining) followed by the budget in red: a
        // remainBudget of "500" shows as "剩500". Without one, it is the plain "暂无" that the budget
        // click handler checks for.
        val budgetSting = if (userInfo.hasContractState()) {
            SpanUtils().append("剩").append(userInfo.remainBudget).setForegroundColor(Color.RED).create()
        } else {
            "暂无"
        }
        // Setting this text is what later lets the budget row's click through to the budget
        // manager.
        requireView().findViewById<SuperTextView>(R.id.stxt_budget_manager).setRightString(budgetSting)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the bus stops delivering events to this
        // fragment.
        BusProvider.getInstance().unregister(this)
    }

    @Subscribe
    fun onUserHPCheckedEvent(event: UserHPCheckedEvent) {
        mPresenter.getInfo()
    }
}
