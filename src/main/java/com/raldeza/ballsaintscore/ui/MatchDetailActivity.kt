/*
 * Shows the header and tabbed pages for one match received through the launching intent. initData
 * first posts four tab titles to the view model, then reads the match bean and page position and
 * fills the score header, team icons and time area. The observer on matchDetailResult turns the
 * titles into tabs on a ViewPager2 whose adapter hands mItemBean and pagePosition to each page
 * fragment. For some status codes a blinking pointer and a one-second Timer task start, and
 * onDestroy stops both.
 */
package com.raldeza.ballsaintscore.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseViewModelActivity
import app.ui.callback.MatchTimeUpdateTask
import app.football.ui.ChatFragment
import app.football.ui.ExponentFragment
import app.football.ui.HistoryMatchFragment
import app.football.ui.MatchStatsFragment
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.load
import coil.request.CachePolicy
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.bean.FootBallListBean
import com.raldeza.ballsaintscore.viewmodel.MatchDetailViewModel
import okhttp3.OkHttpClient
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer

/**
 * Base class supplies the view model from getViewModelClass and calls initView, initObserver and
 * initData; this class also listens for clicks on the back button.
 */
class MatchDetailActivity :BaseViewModelActivity<MatchDetailViewModel>(), View.OnClickListener {
    /**
     * Set in initData from the "result" extra; fragments created by the adapter read it, so it
     * must be assigned before any page is built.
     */
    private lateinit var mItemBean: FootBallListBean.BallListContent
    /**
     * Falls back to 0 when the intent has no "page_position" extra.
     */
    private var pagePosition:Int= defaultPosition
    /**
     * One Timer for the activity's lifetime; after cancel() in onDestroy it cannot schedule again.
     */
    private val timer = Timer()
    /**
     * Kept only so onDestroy can stop the infinite blink; stays null when the status never starts
     * it.
     */
    private var pointerAnimator: ObjectAnimator? = null
    companion object {
        private const val defaultPosition =  0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_match_detail
    }

    override fun getViewModelClass(): Class<MatchDetailViewModel> {
        return MatchDetailViewModel::class.java
    }

    override fun initView() {
        setStatusBarColor(R.color.white)
        // Only iv_back gets this listener, which is why onClick handles just that id.
        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener(this)
    }
    override fun initObserver() {
        viewModel.matchDetailResult.observeNonNull(this) {
            showTabs(it)
        }
    }
    /**
     * Show tabs in [this]
     */
    private fun showTabs(listTabs: List<String>) {
        // Keeps one page on each side of the current page alive.
        findViewById<ViewPager2>(R.id.vp_match)!!.offscreenPageLimit = 1
        val matchingAdapter: MatchPagerAdapter = MatchPagerAdapter(this)
        findViewById<ViewPager2>(R.id.vp_match)!!.adapter = matchingAdapter
        // Tab titles are set when the tabs are added below
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_match)!!, findViewById<ViewPager2>(R.id.vp_match)!!) { _, _ ->
        }.attach()
        // Adds one tab per title in list order, so the titles from initData become tabs 0 to 3.
        listTabs.indices.forEach {
            findViewById<TabLayout>(R.id.tab_match)!!.newTab().apply {
                text = listTabs[it]
            }.let { findViewById<TabLayout>(R.id.tab_match)!!.addTab(it) }
        }
    }
    /**
     * [ViewPager2] 的数据适配器
     */
    inner class MatchPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        /**
         * Page index picks the fragment; any index past 3 gets another stats page.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> MatchStatsFragment(mItemBean, pagePosition)
            1 -> ChatFragment(mItemBean)
            2 -> ExponentFragment(mItemBean, pagePosition)
            3 -> HistoryMatchFragment(mItemBean)
            else -> MatchStatsFragment(mItemBean, pagePosition)
        }
        /**
         * Page count follows the number of tabs currently in tab_match.
         */
        override fun getItemCount(): Int = findViewById<TabLayout>(R.id.tab_match)!!.tabCount
    }
    override fun initData() {
        // Posting the titles here triggers showTabs through the observer registered in
        // initObserver.
        viewModel.matchDetailResult.value = kotlin.collections.ArrayList<String>().apply {
            add("现场")
            add("聊天")
            add("指数")
            add("往绩")
        }
        // The cast throws if the extra is missing or holds another type.
        mItemBean = intent.getSerializableExtra("result") as FootBallListBean.BallListContent
        pagePosition = intent.getIntExtra("page_position", defaultPosition)
        val content = mItemBean
        findViewById<TextView>(R.id.tv_match_name)!!.text = content.matchEventNameZh

        // A failed format leaves the start time blank instead of crashing the screen.
        findViewById<TextView>(R.id.tv_start_time)!!.text = try {
            val dateFormat = SimpleDateFormat("MM-dd HH:mm")
            // matchTime is in seconds, so 1,000 becomes 1,000,000 ms before formatting with the
            // default time zone.
            val date = Date(content.matchTime * 1000L)
            dateFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        findViewById<TextView>(R.id.tv_left_ball)!!.text = content.homeScore
        findViewById<TextView>(R.id.tv_right_ball)!!.text = content.awayScore
        // Half-time "1" and "0" gives "(1-0)"; if either is empty the view keeps its layout text.
        if (!TextUtils.isEmpty(content.halfHomeSoce) && !TextUtils.isEmpty(content.halfAwaySoce)) {
            findViewById<TextView>(R.id.tv_last_ball)!!.text = "(${content.halfHomeSoce}-${content.halfAwaySoce})"
        }
        findViewById<TextView>(R.id.tv_left_name)!!.text = content.homeNameZh
        findViewById<TextView>(R.id.tv_right_name)!!.text = content.awayNameZh

        val client = OkHttpClient()
        val okHttpClient = client.newBuilder().build()
        // Loader shared by both team icons; its decoder lets animated images play.
        val imageLoader = ImageLoader.Builder(this)
            .okHttpClient(okHttpClient)
            .networkCachePolicy(CachePolicy.ENABLED)
            .componentRegistry {
                // On API 28 and above the platform ImageDecoder path is used; older devices use
                // GifDecoder.
                add(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ImageDecoderDecoder() else GifDecoder())
            }
            .build()

        // Icon URL is built from the team id; on a failed load the local placeholder is shown.
        findViewById<ImageView>(R.id.iv_left_icon)!!.load(
            "https://www.scores.example/img/icon/tm/${content.homeId}.jpg",
            imageLoader
        ) {
            error(R.drawable.ic_left_icon)
            fallback(R.drawable.ic_left_icon)
        }
        findViewById<ImageView>(R.id.iv_right_icon)!!.load(
            "https://www.scores.example/img/icon/tm/${content.awayId}.jpg",
            imageLoader
        ) {
            error(R.drawable.ic_right_icon)
            fallback(R.drawable.ic_right_icon)
        }

        // Hidden by default so only running statuses below show it.
        findViewById<TextView>(R.id.tv_match_time_pointer)!!.visibility = View.GONE
        // Status codes not listed in any branch leave tv_match_time unchanged.
        when (content.matchStatus) {
            0 -> {
                findViewById<TextView>(R.id.tv_match_time)!!.text = ""
            }
            1, 2, 3, 5, 11, 51, 52, 53 -> {
                // Running match: blink the pointer and refresh the match time every second
                findViewById<TextView>(R.id.tv_match_time_pointer)!!.visibility = View.VISIBLE
                val anim = ObjectAnimator
                    .ofFloat(findViewById(R.id.tv_match_time_pointer), "alpha", 1f, 0f)
                    .setDuration(1000)
                // RESTART jumps alpha back to 1 after each one-second fade to 0.
                anim.repeatMode = ValueAnimator.RESTART
                anim.repeatCount = ValueAnimator.INFINITE
                anim.start()
                pointerAnimator = anim
                // Task runs at once and then every 1000 ms on the Timer's background thread.
                timer.schedule(
                    MatchTimeUpdateTask(content, this),
                    0, 1000
                )
            }
            // These codes all show "完"; code 9 shows "推迟".
            4, 6, 7, 8, 10, 54 -> {
                findViewById<TextView>(R.id.tv_match_time)!!.text = "完"
            }
            9 -> {
                findViewById<TextView>(R.id.tv_match_time)!!.text = "推迟"
            }
        }
    }

    // The clock's Timer and the pointer's blink stop with the screen.
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops future runs of the scheduled task.
        timer.cancel()
        pointerAnimator?.cancel()
    }

    /**
     * v may be null; a null or unknown id does nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back -> {
                finish()
            }
        }
    }
}
