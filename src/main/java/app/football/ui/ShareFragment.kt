/*
 * A screen with two share buttons. One puts a fixed plain-text link on the clipboard. The other
 * asks for storage permissions and, if granted, saves a bundled QR image as a JPEG in the public
 * DCIM folder and adds it to the media store. Both buttons share one click listener, which finds
 * the clicked button by looking up the views again through requireView(). It therefore only works
 * while the fragment's view exists. Every action ends with a snackbar message.
 */
package app.football.ui

import android.Manifest
import android.content.ClipData
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.base.BaseFragment
import app.common.SnackbarHelper
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.viewmodel.UserViewModel
import com.tbruyelle.rxpermissions3.RxPermissions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ShareFragment : BaseFragment<UserViewModel>() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun clearResources() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_main_share

    override fun getViewModelClass(): Class<UserViewModel> = UserViewModel::class.java

    override fun initData() {

    }

    override fun initView() {
        // Both buttons get the same listener. The !! throws if the layout lacks either id.
        requireView().findViewById<AppCompatButton>(R.id.button_share_copy_url)!!.setOnClickListener(clickListener)
        requireView().findViewById<AppCompatButton>(R.id.button_share_copy_qr)!!.setOnClickListener(clickListener)
    }

    override fun initListener() {

    }

    /**
     * The lambda is built when the fragment is created, but requireView() runs only on a click,
     * after initView has attached the listener.
     */
    private val clickListener = View.OnClickListener {
        // Each branch compares the clicked view with a fresh lookup of a button. A click from any
        // other view matches no branch and does nothing.
        when (it) {
            requireView().findViewById<AppCompatButton>(R.id.button_share_copy_url) -> {
                val cmb =
                    requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                val data = ClipData.newPlainText("text", "https://app-share.example")
                cmb.setPrimaryClip(data)
                SnackbarHelper.instance.showSnackbar("复制成功")
            }
            requireView().findViewById<AppCompatButton>(R.id.button_share_copy_qr) -> {
                // RxPermissions emits one combined result, which is true only when both
                // permissions are granted. A denial skips the save and shows the permission
                // message.
                RxPermissions(this).request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe({ result ->
                    val message = if (result) {
                        // Render the QR drawable into a bitmap of its intrinsic size
                        val drawable = resources.getDrawable(R.mipmap.share_qr, null)
                        // The bitmap takes the drawable's intrinsic size. Bitmap.createBitmap
                        // needs both values to be positive.
                        val w = drawable.intrinsicWidth
                        val h = drawable.intrinsicHeight
                        val bitmap: Bitmap
                        // A BitmapDrawable gives its own bitmap directly. Other drawables are
                        // drawn onto a new ARGB_8888 bitmap.
                        if (drawable is BitmapDrawable) {
                            if (w == drawable.intrinsicWidth && h == drawable.intrinsicHeight) {
                                bitmap = drawable.bitmap
                            } else {
                                bitmap = Bitmap.createScaledBitmap(drawable.bitmap, w, h, true)
                            }
                        } else {
                            // The bounds are saved, set to 0,0,w,h for drawing, then restored, so
                            // the drawable's bounds are the same after the call.
                            val bounds = drawable.bounds
                            val left = bounds.left
                            val top = bounds.top
                            val right = bounds.right
                            val bottom = bounds.bottom
                            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                            drawable.setBounds(0, 0, w, h)
                            val canvas = Canvas(bitmap)
                            drawable.draw(canvas)
                            drawable.setBounds(left, top, right, bottom)
                        }

                        // The try yields the compress result. Any IOException, such as the file
                        // failing to open, gives false.
                        val resultSaveImage = try {
                            val folder =
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            if (!folder.exists()) {
                                folder.mkdir()
                            }

                            // The file name is fixed, so each save overwrites the previous file in
                            // DCIM.
                            val picturePath = File(folder, "app_rq.jpg")

                            val stream = FileOutputStream(picturePath)

                            // Quality 60 out of 100. compress returns false if encoding or writing
                            // fails, and that becomes the save result.
                            val compress =
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream)
                            // The stream is flushed and closed before insertImage, so the media
                            // store reads a complete file.
                            stream.flush()
                            stream.close()

                            MediaStore.Images.Media.insertImage(
                                requireContext().contentResolver,
                                picturePath.absolutePath, picturePath.name, null
                            )
                            // The result depends only on compress. The value returned by
                            // insertImage is not checked.
                            compress
                        } catch (e: IOException) {
                            e.printStackTrace()
                            false
                        }

                        if (resultSaveImage) "保存成功" else "保存失败"
                    } else {
                        "需要文件读写权限"
                    }

                    // One snackbar is shown for each of the three outcomes: saved, failed, or
                    // permission denied.
                    SnackbarHelper.instance.showSnackbar(message)
                })
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
