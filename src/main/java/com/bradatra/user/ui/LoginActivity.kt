/*
 * Logs in by SMS code. The send button asks the presenter to send a code, and the presenter reads
 * the number through getPhone. Once the code box is full, its text goes to login.
 */
package com.bradatra.user.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.my.R
import com.bradatra.user.contracts.LoginContract
import com.bradatra.user.presenters.LoginPresenter
import com.bradatra.user.view.InputCaptchaView

/**
 * 登录: the phone number, then the SMS code; a full code logs in.
 */
@Route(path = "/user/login")
class LoginActivity : BaseHstActivity<LoginContract.Presenter>(), LoginContract.View {

    override fun setupPresenter(): LoginContract.Presenter = LoginPresenter(this)

    override fun getContentLayoutId(): Int = R.layout.user_activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "登录"
        findViewById<TextView>(R.id.txt_send_code).setOnClickListener { mPresenter.sendSms() }
        findViewById<InputCaptchaView>(R.id.input_captcha).setOnFullInputListener { mPresenter.login(it) }
    }

    /**
     * Spaces around the typed number are trimmed, so " 123 " is read as "123".
     */
    override fun getPhone(): String = findViewById<EditText>(R.id.edit_phone).text.toString().trim()

    override fun onSendCodeSuccessed() {
        // After a code is sent, focus moves to the code box so the user can type it straight away.
        findViewById<InputCaptchaView>(R.id.input_captcha).requestFocus()
    }
}
