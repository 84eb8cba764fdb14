package com.bradatra.bradatra.common.base

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.FrameLayout
import android.widget.TextView
import com.bradatra.bradatra.common.R
import com.bradatra.bradatra.common.contract.IPresenter
import com.bradatra.bradatra.common.contract.IView
import com.bradatra.bradatra.common.utils.ApiError
import com.bradatra.bradatra.common.utils.ToastUtil

/**
 * Activity with an optional toolbar above its content and a presenter.
 *
 * onCreate sets the content view (nothing when getContentLayoutId() is 0) and the title of
 * setTitleId(), then stores setupPresenter() in mPresenter (declared in BasePresenterActivity;
 * null for screens without a presenter). With isShowToolbar() the content goes below the toolbar
 * of common_toolbar, which becomes the support action bar; its centred tool_bar_title shows the
 * activity title and follows every later title change. Unless this is the main activity, the up
 * arrow (homeAsUpIndicator) acts like the back key.
 */
abstract class ToolBarActivity<P : IPresenter> : BasePresenterActivity<P>(), IView<P> {

    private var mToolbarTitle: TextView? = null

    /**
     * Drawable of the up arrow; 0 keeps the theme's default.
     */
    open val homeAsUpIndicator: Int
        get() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContentView()
        val titleId = setTitleId()
        if (titleId != 0) {
            setTitle(titleId)
        }
        mPresenter = setupPresenter()
    }

    private fun setupContentView() {
        val layoutId = getContentLayoutId()
        if (layoutId == 0) {
            return
        }
        if (!isShowToolbar()) {
            setContentView(layoutId)
            return
        }

        setContentView(R.layout.common_activity_toolbar)
        layoutInflater.inflate(layoutId, findViewById<FrameLayout>(R.id.common_content), true)

        val toolbar = findViewById<Toolbar>(R.id.toolbar) ?: return
        setSupportActionBar(toolbar)
        // The centred title view replaces the action bar's own title.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        mToolbarTitle = toolbar.findViewById<TextView>(R.id.tool_bar_title)
        mToolbarTitle?.text = title

        if (!isMainActivity()) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(homeAsUpIndicator)
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        mToolbarTitle?.text = title
    }

    /**
     * Layout of the screen's content; 0 for a screen without a content view.
     */
    abstract fun getContentLayoutId(): Int

    /**
     * Creates the presenter; null for a screen without one.
     */
    abstract fun setupPresenter(): P?

    /**
     * Whether the content is shown below the common toolbar.
     */
    open fun isShowToolbar(): Boolean = true

    /**
     * The main activity shows no up arrow.
     */
    open fun isMainActivity(): Boolean = false

    /**
     * String resource of the title set when the screen is created; 0 keeps the activity's title.
     */
    open fun setTitleId(): Int = 0

    override fun onShowStart() {
    }

    override fun onShowCompleted() {
    }

    /**
     * Shows the error's message as a short toast (nothing when it has none).
     */
    override fun onShowError(ex: ApiError) {
        ToastUtil.showShort(ex.message)
    }
}
