/*
 * Edits the nickname. launch passes the current nickname as an extra, save sends the trimmed text
 * to the presenter, and onUpdateNickName closes the screen once the presenter reports success.
 */
package com.bradatra.user.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.my.R
import com.bradatra.user.contracts.UpdateUserInfoContract
import com.bradatra.user.presenters.UpdateUserInfoPresenter

/**
 * 修改昵称: the new nickname is saved on the server and in the stored user.
 */
class UpdateNickNameActivity : BaseHstActivity<UpdateUserInfoContract.Presenter>(), UpdateUserInfoContract.View {

    override fun setupPresenter(): UpdateUserInfoContract.Presenter = UpdateUserInfoPresenter(this)

    override fun getContentLayoutId(): Int = R.layout.user_activity_update_nickname

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "修改昵称"
        val editNickname = findViewById<EditText>(R.id.edit_nickname)
        // Without the extra, getStringExtra gives null, and TextView.setText(null) shows an empty
        // field.
        editNickname.setText(intent.getStringExtra(EXTRA_NICKNAME))
        findViewById<TextView>(R.id.txt_save).setOnClickListener {
            // Surrounding spaces are removed before sending, so an entry of only spaces reaches
            // the presenter as an empty string.
            mPresenter.updateNickname(editNickname.text.toString().trim())
        }
    }

    override fun onUpdateNickName() {
        ViewManager.getInstance().finishActivity(this)
    }

    /**
     * The shared UpdateUserInfoContract.View requires this method and onUpdateSex. This screen
     * takes no action on either.
     */
    override fun onUploadImageSuccessed(filePath: String) {
    }

    override fun onUpdateSex() {
    }

    companion object {
        private const val EXTRA_NICKNAME = "EXTRA_NICKNAME"

        /**
         * nickname may be null, and putExtra stores it as given.
         */
        fun launch(context: Context, nickname: String?) {
            context.startActivity(Intent(context, UpdateNickNameActivity::class.java).putExtra(EXTRA_NICKNAME, nickname))
        }
    }
}
