/*
 * Shows the signed-in or signed-out state of the "me" tab and routes taps on its rows to other
 * screens. initView wires the clickable views to onClick, which maps each view id to an activity;
 * the avatar, nickname and edit icon go through LoginHelper instead. onResume reads the user from
 * the view model again each time the fragment resumes, so changes made on other screens appear on
 * return. A null token selects the signed-out layout. Otherwise the nickname, signature and a
 * Base64-encoded avatar are filled in, and the avatar is loaded through Coil.
 */
package app.football.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.ui.AboutUsActivity
import com.raldeza.ballsaintscore.ui.FeedbackActivity
import com.raldeza.ballsaintscore.ui.LoadFragmentActivity
import com.raldeza.ballsaintscore.ui.MeLoginActivity
import com.raldeza.ballsaintscore.ui.MeUserInfoActivity
import com.raldeza.ballsaintscore.ui.PrivateProtocol
import com.raldeza.ballsaintscore.ui.SetActivity
import com.raldeza.ballsaintscore.viewmodel.UserViewModel

import app.base.BaseFragment
import app.common.LoginHelper

import java.util.regex.Pattern

/**
 * Implements View.OnClickListener itself, so a single onClick handles every view registered in
 * initView.
 */
class MeFragment : BaseFragment<UserViewModel>(), View.OnClickListener {

    override fun clearResources() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_my

    override fun getViewModelClass(): Class<UserViewModel> = UserViewModel::class.java

    override fun initData() {
    }

    /**
     * Registers this fragment as the listener for nine views. Each id must also appear in
     * onClick's when, or the tap falls into the empty else branch.
     */
    override fun initView() {

        requireView().findViewById<ImageView>(R.id.my_edit)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.my_user_img)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.textView_Me_Login)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.text_view_me_nickname)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_feedback)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_set)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_about_us)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_private_protocol)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_about_share)
            .setOnClickListener(this)
    }

    override fun initListener() {
    }

    /**
     * A null view gives a null id, which matches no branch. Every row passes null as the second
     * argument to navigateToActivity.
     */
    override fun onClick(iv: View?) {
        when (iv?.id) {
            // These three views share one target, which is launched through the login helper
            // rather than opened directly.
            R.id.my_user_img,R.id.text_view_me_nickname,R.id.my_edit -> openUserInfo()
            R.id.textView_Me_Login -> navigateToActivity(
                MeLoginActivity::class.java, null
            )
            R.id.ll_feedback -> navigateToActivity(
                FeedbackActivity::class.java, null
            )
            R.id.ll_set -> navigateToActivity(
                SetActivity::class.java, null
            )
            R.id.ll_about_us -> navigateToActivity(
                AboutUsActivity::class.java, null
            )
            R.id.ll_private_protocol -> navigateToActivity(
                PrivateProtocol::class.java, null
            )
            R.id.ll_about_share -> navigateToActivity(
                LoadFragmentActivity::class.java, null
            )
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // The !! makes a null user throw here; after that, only the token decides which layout is
        // shown.
        val userEntity = viewModel.getUserInfo()!!
        if (userEntity.token==null) {
            // Signed out: the bundled default picture is shown circle-cropped, the login text
            // replaces the nickname, and the signature line gets a fixed prompt text.
            val userImageView = requireView().findViewById<ImageView>(R.id.my_user_img)
            val imageLoader = Coil.imageLoader(userImageView.context)
            val builder = ImageRequest.Builder(userImageView.context)
                .data(R.drawable.ic_my_user)
                .target(userImageView)
                .transformations(CircleCropTransformation())
            imageLoader.enqueue(builder.build())
            requireView().findViewById<TextView>(R.id.textView_Me_Login).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.text_view_me_nickname).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.text_view_me_sing).text="登录后获取更多精彩内容"
        } else {
            requireView().findViewById<TextView>(R.id.textView_Me_Login).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.text_view_me_nickname).visibility=View.VISIBLE

            val nickName=userEntity.nickName
            // Falls back to the phone number when the nickname is null, empty or only whitespace;
            // for example "  " matches ^\s*$, so the phone is shown.
            requireView().findViewById<TextView>(R.id.text_view_me_nickname).text= if (nickName.isNullOrEmpty() || Pattern.matches("^\\s*$", nickName)) userEntity.phone else nickName
            val sign=userEntity.sign
            // A null signature, or one that trims to empty, shows a fixed default text instead.
            val text=if(sign==null||sign.trim().isEmpty()) "这个人很懒,没有留下什么" else sign
            requireView().findViewById<TextView>(R.id.text_view_me_sing).text=text
            val img=userEntity.img
            val userImageView = requireView().findViewById<ImageView>(R.id.my_user_img)
            val imageLoader = Coil.imageLoader(userImageView.context)
            val builder = ImageRequest.Builder(userImageView.context)
            // With no stored image, the default drawable is loaded without the circle crop
            // transformation.
            if(img==null) {
                builder.data(R.drawable.ic_my_user)
                    .target(userImageView)
            } else {
                var bitmap:Bitmap?=null
                try {
                    // The Base64 payload is the part after the comma
                    val base64=img.split(",").toTypedArray()
                    // With no comma, split returns one element and base64[1] throws. Invalid
                    // Base64 throws as well. Both are caught and leave the bitmap null. Bytes that
                    // are not an image make decodeByteArray return null.
                    val decode = Base64.decode(base64[1], Base64.DEFAULT)
                    bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                } catch (e:Exception) {
                    e.printStackTrace()
                }
                // If decoding failed the default picture is shown.
                builder.data(bitmap ?: R.drawable.ic_my_user).target(userImageView).transformations(CircleCropTransformation())
            }
            // The request is queued and runs asynchronously, drawing into the avatar view when
            // done.
            imageLoader.enqueue(builder.build())
        }
    }
    /**
     * Hands MeUserInfoActivity and the hosting activity to LoginHelper.launchWithLogin;
     * requireActivity throws if the fragment is not attached.
     */
    fun openUserInfo() {
        LoginHelper.instance.launchWithLogin(requireActivity(),
            null, MeUserInfoActivity::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
