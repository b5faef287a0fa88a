/*
 * Shows the stored user's profile and lets the user edit the avatar, nickname, age, gender and
 * signature, sending each change through UserViewModel.updateUserInfo. Edits go into a local
 * userInfo copy taken from the view model in initData. The updateResult observer either copies
 * that copy back and saves it on success, or restores it from the view model on failure, and then
 * redraws through refreshViews. The avatar path runs from a permission request to a picker dialog,
 * then a gallery or camera result, a square crop into outputPath and an upload as a base64 data
 * URI.
 */
package com.raldeza.ballsaintscore.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.FileProvider

import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.bean.UserInfo
import com.raldeza.ballsaintscore.model.UserModel
import com.raldeza.ballsaintscore.viewmodel.UserViewModel
import com.yalantis.ucrop.UCrop

import app.base.BaseViewModelActivity
import app.common.SnackbarHelper
import app.common.SnackbarRunnable
import app.dialog.GenderDialogFragment
import app.dialog.SelectPhotoDialog

import com.tbruyelle.rxpermissions3.RxPermissions

import io.reactivex.rxjava3.functions.Consumer

import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

import java.io.ByteArrayOutputStream
import java.io.File

class MeUserInfoActivity : BaseViewModelActivity<UserViewModel>(), View.OnClickListener {
    /**
     * Content URI of a temporary JPEG in a cache subfolder. The camera writes the photo here, and
     * the crop step reads it back for request code 104. Being lateinit, it must be set by initData
     * before any avatar flow uses it.
     */
    lateinit var cameraSavePath: Uri
    /**
     * File URI that UCrop writes the cropped avatar to. It is read back for upload and, while
     * imageChanged is true, loaded directly by refreshViews.
     */
    lateinit var outputPath: Uri
    /**
     * Set true once a crop succeeds and reset only by a failed update. It makes refreshViews show
     * the cropped file instead of decoding userInfo.img.
     */
    var imageChanged = false
    /**
     * Working copy edited by the UI. It is written into the view model's user only after the
     * server accepts an update.
     */
    var userInfo = UserInfo()
    /**
     * Maximum crop width and height in pixels. With the 1:1 aspect ratio the avatar is at most 240
     * by 240.
     */
    val cropSize = 240
    override fun getLayoutId(): Int {
        return R.layout.activity_me_user_info
    }

    override fun getViewModelClass(): Class<UserViewModel> {
        return UserViewModel::class.java
    }

    public override fun onResume() {
        super.onResume()
        // Redraws whenever the screen comes back to the front, for example after a child editing
        // activity closes.
        refreshViews()
    }

    override fun initData() {
        // Creates the cache subfolder named by file_provider_path if it is missing, so the
        // temporary camera file has a parent directory. The FileProvider authority is the package
        // name plus ".fileprovider".
        val pathFile = File(
            cacheDir.toString() + File.separator + resources.getString(R.string.file_provider_path)
        )
        if (!pathFile.exists()) {
            pathFile.mkdir()
        }
        val tmpFile = File(pathFile, "temporary_img.jpg")
        cameraSavePath = FileProvider.getUriForFile(this, packageName + ".fileprovider", tmpFile)
        outputPath =
            Uri.fromFile(File((filesDir.path.toString() + File.separator + "user_img.jpg")))
        // Fills the working copy from the view model's user. The !! throws if no user is stored.
        copyUserInfo(userInfo, viewModel.getUserInfo()!!)
    }

    override fun initObserver() {
        viewModel.updateResult.observe(this) { resultBean: BaseBean<UserInfo> ->
            dismissLoading()
            // A non-zero code is handled as a request or decoding failure. The local edits are
            // discarded by copying the view model's user back over userInfo, and the cropped-file
            // display is switched off.
            if (resultBean.code != 0) {
                SnackbarHelper.instance.showSnackbar("Decode Error " + resultBean.message)
                copyUserInfo(userInfo, viewModel.getUserInfo()!!)
                imageChanged = false
            } else if ("登录失效" == resultBean.data?.message) {
                val application: Application = viewModel.getApplication()
                UserModel.clearUserData(application)
                viewModel.flagLiveData.setValue(true)
            } else if (resultBean.data?.statusCode != 0) {
                SnackbarHelper.instance.showSnackbar(resultBean.data?.message ?: "Update Error")
                copyUserInfo(userInfo, viewModel.getUserInfo()!!)
                imageChanged = false
            } else {
                SnackbarHelper.instance.showSnackbar(resultBean.data!!.message ?: "remote error")
                copyUserInfo(viewModel.getUserInfo()!!, userInfo)
                val application: Application = viewModel.getApplication()
                UserModel.saveUser(application)
            }
            // Runs after every branch, so the views show either the accepted values or the
            // restored ones.
            refreshViews()
        }
        // The observer ignores the emitted value, so any emission ends this screen and opens
        // login.
        viewModel.flagLiveData.observe(this) { _: Boolean ->
            startActivity(Intent(this@MeUserInfoActivity, MeLoginActivity::class.java))
            finish()
            val toast = "登录失效"
            if (!TextUtils.isEmpty(toast)) {
                val activity = SnackbarHelper.currentActivity
                // The snackbar is posted 500 ms later on whichever activity SnackbarHelper reports
                // as current, so it can appear over the login screen that was just started.
                activity?.window?.decorView?.postDelayed(SnackbarRunnable(toast), 500)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nickname editor result. It goes on only when the returned extras have nickname_change
        // set to true, then takes the new name from nickname_key and uploads it without an image.
        if (requestCode == 20) {
            if (data == null) {
                return
            }
            val bundle = data.extras ?: return
            if (!bundle.getBoolean("nickname_change")) {
                return
            }
            showLoading("修改中...")
            userInfo.nickName = bundle.getString("nickname_key")
            uploadUserInfo()
        } else if (requestCode == 21) {
            if (data == null) {
                return
            }
            val bundle = data.extras ?: return
            if (!bundle.getBoolean("sign_change")) {
                return
            }
            showLoading("修改中...")
            userInfo.sign = bundle.getString("sign_key")
            uploadUserInfo()
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // The cropped file is read fully in 1024-byte chunks, Base64-encoded and prefixed with
            // a data URI header, the same form refreshViews splits on the comma. If the stream
            // cannot be opened, img becomes null and an empty string is sent in its place.
            if (resultCode == Activity.RESULT_OK) {
                imageChanged = true
                val stringBuilder = StringBuilder()
                val img: String?
                val inStream = contentResolver.openInputStream(outputPath)
                if (inStream != null) {
                    val writeStream = ByteArrayOutputStream()
                    val buff = ByteArray(1024)
                    while (true) {
                        val len = inStream.read(buff)
                        if (len <= 0) {
                            break
                        }
                        writeStream.write(buff, 0, len)
                    }
                    inStream.close()
                    val imageData: ByteArray = writeStream.toByteArray()
                    val imageBase64 = Base64.encodeToString(imageData, Base64.DEFAULT)
                    stringBuilder.append("data:image/jpg;base64,").append(imageBase64)
                    img = stringBuilder.toString()
                } else {
                    img = null
                }
                userInfo.img = img
                showLoading("上传中...")
                // Unlike uploadUserInfo, this call sends the image. Null text fields become empty
                // strings, and the token and id are also passed as strings.
                viewModel.updateUserInfo(
                    userInfo.id,
                    if (userInfo.nickName == null) "" else userInfo.nickName,
                    if (userInfo.age == null) "" else userInfo.age,
                    if (userInfo.gender == null) "" else userInfo.gender,
                    if (userInfo.sign == null) "" else userInfo.sign,
                    if (userInfo.img == null) "" else userInfo.img,
                    userInfo.token.toString(),
                    userInfo.id.toString()
                )
            }
        } else {
            // Gallery (102) needs a returned data URI. Camera (104) relies on the photo already
            // written to cameraSavePath, so only the result code is checked. Any other request
            // code is ignored.
            val sourceUri: Uri
            if (requestCode == 102) {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                if (data == null) {
                    return
                }
                sourceUri = data.data ?: return
            } else if (requestCode == 104) {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                sourceUri = cameraSavePath
            } else {
                return
            }
            // Crops to a square of at most cropSize on each side. The result comes back to
            // onActivityResult under UCrop.REQUEST_CROP.
            UCrop.of(sourceUri, outputPath)
                .withAspectRatio(1F, 1F)
                .withMaxResultSize(cropSize, cropSize)
                .start(this)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.my_info_back -> finish()
            R.id.ll_avatar -> {
                // Both storage permissions must be granted. If either is refused, a snackbar is
                // shown instead of the photo dialog.
                val permission = RxPermissions(this).request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                permission.subscribe(
                        { granted: Boolean ->
                            if (granted) {
                                val fragment = SelectPhotoDialog()
                                val manager = supportFragmentManager
                                // Gallery pick, result handled with request code 102
                                fragment.selectPhotoConsumer = Consumer {
                                    val intent = Intent(
                                        Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                    )
                                    startActivityForResult(intent, 102)
                                }
                                // Camera capture into cameraSavePath, result handled with request code 104
                                fragment.takePhotoConsumer = Consumer {
                                    // If starting the camera intent fails, the exception is
                                    // printed and swallowed, so the choice has no effect.
                                    try {
                                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                        // Lets the camera app use the content URI from initData.
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        intent.putExtra(
                                            MediaStore.EXTRA_OUTPUT,
                                            cameraSavePath
                                        )
                                        startActivityForResult(intent, 104)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                fragment.show(manager, "SelectPhotoBottomDialog")
                            } else {
                                SnackbarHelper.instance.showSnackbar("请打开读取相册权限")
                            }
                        }
                )
            }
            R.id.ll_nickName -> {
                val intent: Intent =
                    Intent(this@MeUserInfoActivity, MeModifyNickNameActivity::class.java)
                val bundle = Bundle()
                // The current nickname goes out under nickname_key, and the editor returns the
                // edited value under the same key.
                bundle.putString("nickname_key", userInfo.nickName)
                intent.putExtras(bundle)
                startActivityForResult(intent, 20)
            }
            R.id.ll_age -> {
                // OptionSelectConsumer kind 0 stores the chosen label string itself as
                // userInfo.age and uploads it.
                val ages: MutableList<String> = ArrayList()
                ages.add("18岁")
                ages.add("18~23岁")
                ages.add("23~28岁")
                ages.add("28~33岁")
                ages.add("33~38岁")
                ages.add("38~43岁")
                ages.add("43~48岁")
                ages.add("48~53岁")
                ages.add(">53岁")
                val fragment = GenderDialogFragment()
                fragment.genders = ages
                fragment.callback = OptionSelectConsumer<String>(0, this)
                fragment.show(supportFragmentManager, "age")
            }
            R.id.ll_gender -> {
                // With kind 1 the first label becomes gender "1" and any other label "2".
                // refreshViews maps those codes back to these two labels.
                val genders: MutableList<String> = ArrayList()
                genders.add("男")
                genders.add("女")
                val fragment = GenderDialogFragment()
                fragment.genders = genders
                fragment.callback = OptionSelectConsumer<String>(1, this)
                fragment.show(supportFragmentManager, "gender")
            }
            R.id.ll_signature -> {
                val intent: Intent =
                    Intent(this@MeUserInfoActivity, MeModifySignatureActivity::class.java)
                val bundle = Bundle()
                bundle.putString("sign_key", userInfo.sign)
                intent.putExtras(bundle)
                startActivityForResult(intent, 21)
            }
        }
    }

    /**
     * Chooses the avatar source in order: the freshly cropped file, then the default drawable when
     * no image is stored, else the stored data URI decoded to a bitmap. Null text fields show
     * placeholder prompts.
     */
    fun refreshViews() {
        if (imageChanged) {
            findViewById<ImageView>(R.id.image_view_user_info).let {
                val loader: ImageLoader = Coil.imageLoader(it.context)
                val builder: ImageRequest.Builder = ImageRequest.Builder(it.context)
                builder.data(outputPath)
                builder.target(it)
                builder.transformations(CircleCropTransformation())
                val iconRequest = builder.build()
                loader.enqueue(iconRequest)
            }
        } else if (userInfo.img == null) {
            findViewById<ImageView>(R.id.image_view_user_info).let {
                val loader: ImageLoader = Coil.imageLoader(it.context)
                val builder: ImageRequest.Builder = ImageRequest.Builder(it.context)
                builder.data(R.drawable.ic_my_user)
                builder.target(it)
                val iconRequest = builder.build()
                loader.enqueue(iconRequest)
            }
        } else {
            var bitmap: Bitmap? = null
            val img = userInfo.img!!
            try {
                // "data:image/jpg;base64,<data>": the part after the comma is the image
                val base64Imgs = img.split(",").toTypedArray()
                val bitmapArray = Base64.decode(base64Imgs[1], Base64.DEFAULT)
                bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            findViewById<ImageView>(R.id.image_view_user_info).let {
                val loader: ImageLoader = Coil.imageLoader(it.context)
                val builder: ImageRequest.Builder = ImageRequest.Builder(it.context)
                builder.data(bitmap)
                builder.target(it)
                builder.transformations(CircleCropTransformation())
                val iconRequest = builder.build()
                loader.enqueue(iconRequest)
            }
        }
        findViewById<TextView>(R.id.text_view_user_info_nickname).text =
            if (userInfo.nickName == null) "请输入" else userInfo.nickName
        findViewById<TextView>(R.id.text_view_user_info_age).text =
            if (userInfo.age == null) "请选择" else userInfo.age
        // The stored codes "1" and "2" are shown as their labels. Any other non-null value is
        // shown as stored.
        findViewById<TextView>(R.id.text_view_user_info_gender).text = when (userInfo.gender) {
            null -> "请选择"
            "1" -> "男"
            "2" -> "女"
            else -> userInfo.gender
        }
        findViewById<TextView>(R.id.text_view_user_info_sign).text =
            if (userInfo.sign == null) "请输入" else userInfo.sign
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.my_info_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_avatar).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_nickName).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_age).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_gender).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_signature).setOnClickListener(this)
    }

    /**
     * Sends the text fields only, with a null image argument, so a nickname, signature, age or
     * gender edit never re-sends the avatar. Callers set the changed field on userInfo first.
     */
    fun uploadUserInfo() {
        viewModel.updateUserInfo(
            userInfo.id,
            if (userInfo.nickName == null) "" else userInfo.nickName,
            if (userInfo.age == null) "" else userInfo.age,
            if (userInfo.gender == null) "" else userInfo.gender,
            if (userInfo.sign == null) "" else userInfo.sign,
            null,
            userInfo.token.toString(),
            userInfo.id.toString()
        )
    }

    /**
     * Copies every field from source into target. The direction is set by argument order only.
     */
    fun copyUserInfo(target: UserInfo, source: UserInfo) {
        target.id = source.id
        target.token = source.token
        target.img = source.img
        target.nickName = source.nickName
        target.age = source.age
        target.gender = source.gender
        target.sign = source.sign
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
