/*
 * Shows the signed-in user's profile (avatar, name, sex and masked phone) and lets the user change
 * it. The name row opens another screen, the sex row opens a two-item sheet that calls the
 * presenter, and the avatar row opens a camera or gallery sheet. Photos go through a TakePhoto
 * instance that is built on first use, crops to a square and compresses, and only the compressed
 * path reaches the presenter's updateAvatar. The presenter answers through onUpdateSex and
 * onUploadImageSuccessed, which read UserHelper again and redraw the rows. Activity results and
 * permission answers must be passed on to the TakePhoto library, or its flows never finish.
 */
package com.bradatra.user.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.allen.library.SuperTextView
import com.blankj.utilcode.util.ToastUtils
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.ActionSheetDialog
import com.flyco.dialog.widget.MaterialDialog
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.utils.ImageOptionsFactory
import com.bradatra.bradatra.common.image.ImageLoder
import com.bradatra.bradatra.common.utils.PermissionUtils
import com.bradatra.bradatra.common.utils.RegularUtil
import com.bradatra.bradatra.common.utils.ToastUtil
import com.bradatra.my.R
import com.bradatra.user.contracts.UpdateUserInfoContract
import com.bradatra.user.entities.UserHelper
import com.bradatra.user.enums.ESex
import com.bradatra.user.presenters.UpdateUserInfoPresenter
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.File

import kotlinx.android.synthetic.main.activity_personal.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

/**
 * 用户-个人设置
 */
class PersonalActivity : BaseHstActivity<UpdateUserInfoContract.Presenter>(),
        UpdateUserInfoContract.View, TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Built on first use by getTakePhoto and then reused, so the compression set in configCompress
     * stays on the same instance that later receives onActivityResult.
     */
    private var takePhoto: TakePhoto? = null
    /**
     * Holds the call the library paused while it waits for a permission answer; it is set in
     * invoke only when the check returns WAIT, and read back in onRequestPermissionsResult.
     */
    private var invokeParam: InvokeParam? = null
    /**
     * Created on the first camera request and kept for later ones.
     */
    private var rxPermissions: RxPermissions? = null

    override fun setupPresenter(): UpdateUserInfoContract.Presenter {
        return UpdateUserInfoPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_personal
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "个人资料"
        setupListener()
    }

    override fun onResume() {
        super.onResume()
        // Redrawing here, not only at creation, lets a name changed in UpdateNickNameActivity show
        // when this screen comes back to the front.
        setupUserInfo()
    }

    private fun setupUserInfo() {
        val userInfo = UserHelper.getUserInfo()
        ImageLoder.getInstance().loadImage(
                stxt_avatar.rightIconIV,
                userInfo.avatar,
                ImageOptionsFactory.getAvatarImageOptions(this))
        stxt_nickname.setRightString(userInfo.realname)
        stxt_sex.setRightString(userInfo.sexStr)
        // The account is shown through RegularUtil.hideMiddlePhone, never as the raw value.
        val phoneSecurity = RegularUtil.hideMiddlePhone(userInfo.account)
        stxt_phone.setRightString(phoneSecurity)
    }

    private fun setupListener() {
        stxt_nickname.setOnSuperTextViewClickListener(object : SuperTextView.OnSuperTextViewClickListener {
            override fun onClickListener(superTextView: SuperTextView?) {
                // Reads the current name fresh from UserHelper, so the edit screen starts from the
                // stored value.
                UpdateNickNameActivity.launch(this@PersonalActivity, UserHelper.getUserInfo().realname)
            }
        })
        stxt_sex.setOnSuperTextViewClickListener(object : SuperTextView.OnSuperTextViewClickListener {
            override fun onClickListener(superTextView: SuperTextView?) {
                val sexList = arrayOf("男", "女")
                val dialog = ActionSheetDialog(this@PersonalActivity, sexList, null)
                dialog.isTitleShow(false).show()
                // The row position follows the sexList order: 0 is 男 (ESex.MAN) and 1 is 女
                // (ESex.WOMAN); any other position only closes the sheet.
                dialog.setOnOperItemClickL { parent, view, position, id ->
                    when (position) {
                        0 -> mPresenter.updateSex(ESex.MAN)
                        1 -> mPresenter.updateSex(ESex.WOMAN)
                    }
                    dialog.dismiss()
                }
            }
        })
        stxt_avatar.setOnClickListener {
            showTakePhotoDialog()
        }
    }

    /**
     * Called by the presenter after updateSex; redrawing reads UserHelper again, so the row shows
     * whatever sex is stored there now.
     */
    override fun onUpdateSex() {
        //更新成功刷新UserInfo
        ToastUtil.showShort("修改成功")
        setupUserInfo()
    }

    fun showTakePhotoDialog() {
        // The button order matters: index 0 is the camera and index 1 is the gallery, to match the
        // branches in the click handler.
        val btns = arrayOf(resources.getString(R.string.take_photo), resources.getString(R.string.take_gallery))
        val dialog = ActionSheetDialog(this, btns, null)
        dialog.isTitleShow(false)
        //设置dialog的样式
        dialog.setOnOperItemClickL { parent, view, position, id ->
            configCompress(getTakePhoto()!!)
            // Compression is set before either branch, so a gallery pick and a camera capture both
            // come back compressed. A gallery pick starts at once, while a capture first waits for
            // the CAMERA permission.
            if (position == 1) {
                getTakePhoto()?.onPickFromGalleryWithCrop(getUri(), getCropOptions())
            } else if (position == 0) {
                // The permission answer arrives later, so the sheet is closed before any capture
                // starts.
                checkTakePhotoPermission(position)
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Sets a size limit of 50 * 1024 = 51200, with quality compression on and without keeping the
     * raw file.
     */
    private fun configCompress(takePhoto: TakePhoto) {
        val config = CompressConfig.Builder()
                .setMaxSize(50 * 1024)
                .enableQualityCompress(true)
                .enableReserveRaw(false)
                .create()
        takePhoto.onEnableCompress(config, true)
    }

    override fun takeSuccess(result: TResult?) {
        // Only the compressed path is used; if it is null, nothing is uploaded and no message is
        // shown.
        val filePath = result?.image?.compressPath
        if (filePath != null) {
            mPresenter.updateAvatar(filePath)
        }

    }

    override fun takeFail(result: TResult?, msg: String?) {
        // Shows the library's failure message as a toast.
        ToastUtils.showShort(msg)
    }

    /**
     * A cancelled pick or capture leaves the profile unchanged and shows nothing.
     */
    override fun takeCancel() {
    }

    private fun getTakePhoto(): TakePhoto? {
        if (takePhoto == null) {
            // The handler wraps the implementation and reports permission checks to this
            // activity's invoke(); if of() returns null, the field stays null and every caller
            // using ?. does nothing.
            val handler = TakePhotoInvocationHandler.of(this)
            if (handler != null) {
                takePhoto = handler.bind(TakePhotoImpl(this, this)) as TakePhoto
            }
        }
        return takePhoto
    }

    /**
     * The fixed 1:1 aspect with an 800 x 800 output gives a square avatar; setWithOwnCrop(true)
     * uses the library's own crop screen.
     */
    private fun getCropOptions(): CropOptions {
        val aspectX = 1
        val aspectY = 1
        val outputX = 800
        val outputY = 800
        val builder = CropOptions.Builder()
        builder.setAspectX(aspectX).setAspectY(aspectY)
        builder.setOutputX(outputX).setOutputY(outputY)
        builder.setWithOwnCrop(true)
        return builder.create()
    }


    /**
     * 创建个临时的文件夹用来保证裁剪图片输出
     */
    private fun getUri(): Uri {
        // Each crop gets a new name from the current time in milliseconds, under the temp folder
        // in cacheDir.
        val file = File(cacheDir, "/temp/" + System.currentTimeMillis() + ".jpg")
        // Creates the temp folder on first use, so the crop output has a place to be written.
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        // Removes any file already at that name, so the output starts empty.
        if (file.exists()) {
            file.delete()
        }
        return Uri.fromFile(file)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this call the library never sees the camera, gallery or crop result, and
        // takeSuccess is never called.
        getTakePhoto()?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A null param or a null method gives a null type. A WAIT result means a permission prompt is
     * pending, so the param is saved for onRequestPermissionsResult to resume.
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType? {
        val type = invokeParam?.method?.let {
            return@let PermissionManager.checkPermission(TContextWrap.of(this), it)
        }
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the answer back to the library, which resumes the call stored by invoke().
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    //动态申请相机权限，授权后拍照裁剪
    private fun checkTakePhotoPermission(position: Int) {
        if (rxPermissions == null) {
            rxPermissions = RxPermissions(this)
        }
        // Only an explicit grant (true) starts capture with crop; false or null shows the dialog
        // that points to the settings page.
        rxPermissions?.request(android.Manifest.permission.CAMERA)
                ?.subscribe(object : Consumer<Boolean> {
                    override fun accept(granted: Boolean?) {
                        if (granted == true) {
                            getTakePhoto()?.onPickFromCaptureWithCrop(getUri(), getCropOptions())
                        } else {
                            showPermissionDeniedDialog()
                        }
                    }
                })
    }

    private fun showPermissionDeniedDialog() {
        // The left button 取消 only closes the dialog; the right button 确定 opens the app's
        // permission page through PermissionUtils and then closes it.
        val dialog = MaterialDialog(this)
        dialog.isTitleShow(false)
                .content("请开启相机权限")
                .btnText("取消", "确定")
        dialog.setOnBtnClickL(
                OnBtnClickL {
                    dialog.dismiss()
                }, OnBtnClickL {
            PermissionUtils.gotoPermissionPage(this)
            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * Left empty; the name row is redrawn by setupUserInfo in onResume instead.
     */
    override fun onUpdateNickName() {
    }

    override fun onUploadImageSuccessed(filePath: String?) {
        // A redraw happens only for a non-null path, and the image is reloaded from UserHelper,
        // not from filePath.
        filePath?.run {
            setupUserInfo()
        }
    }

    companion object {
        /**
         * Opens the screen with no extras and no login check.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, PersonalActivity::class.java))
        }
    }
}
