/*
 * Shows a football screen whose TabLayout and ViewPager2 pages are built from the tab titles that
 * ScoreViewModel posts to tabsLiveData, and pops up match event banners over it. Each
 * MatchInfoEvent from EventBus is matched by id against the rows of page 0's list. A banner is
 * then inflated and pushed to the top of ll_event_root, which keeps at most three banners, newest
 * first. An Rx interval timer, started by the first banner, slides out the bottom banner once it
 * is 30 s old, and it stops and hides the container when no banner is left. initData must run
 * before initListener, because the event handler needs the image loader and page 0's fragment.
 */
package app.football.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.Decoder
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.bean.FootBallListBean
import com.raldeza.ballsaintscore.bean.MatchInfoEvent
import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view model class and layout come from the two overrides below; initView, onCreate,
 * onDestroyView, onDestroy and onStop only defer to the base class.
 */
class FootBallFragment : BaseFragment<ScoreViewModel>() {
    // Most event banners shown at once
    private val maxEvents = 3
    companion object {
        const val INITIAL_PAGE = 0
    }
    /**
     * This is null until the first banner arrives. It is disposed by the timer itself when the
     * container empties, or in clearResources.
     */
    private var timerDisposable: Disposable? = null
    /**
     * This is assigned in initData, so matchEvent can use it only after initData has run.
     */
    private lateinit var imageLoader: ImageLoader
    /**
     * This one instance is both pager page 0 and the list that matchEvent searches, so only
     * matches in its adapter data can produce a banner.
     */
    private lateinit var allTypeFragment: BallListFragment
    /**
     * This is replaced with a new adapter each time tabsLiveData emits.
     */
    private lateinit var footBallAdapter: FootBallPagerAdapter

    override fun getViewModelClass(): Class<ScoreViewModel> {
        return ScoreViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_football
    }

    override fun initView() {

    }

    /**
     * This only asks for the tab titles. The pager is built when they arrive through the
     * tabsLiveData observer set in initListener.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.initTabs()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * EventBus delivers this on the main thread, so the view edits below need no thread switch.
     * Nothing is shown when page 0 has no rows, when tab 2 or 3 is selected (createFragment puts
     * BallScheduleListFragment at those positions), or when no row id equals event.matchID. The
     * first row with that id is used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun matchEvent(event: MatchInfoEvent){
        val list = allTypeFragment.mAdapter.data
        if (list == null || list.isEmpty()) return
        if (requireView().findViewById<TabLayout>(R.id.tab_football).selectedTabPosition == 2 ||
            requireView().findViewById<TabLayout>(R.id.tab_football).selectedTabPosition == 3
        ) {
            return
        }
        var content: FootBallListBean.BallListContent? = null
        for (i in list.indices) {
            val ballListContent: FootBallListBean.BallListContent = list.get(i)
            if (ballListContent.id == event.matchID) {
                content = ballListContent
                break
            }
        }
        if (content == null) return
        // The layout is inflated without a parent, so its layout params are built by hand further
        // down.
        val itemView = layoutInflater.inflate(R.layout.item_ball_event, null)
        val tvMatchTime = itemView.findViewById<TextView>(R.id.tv_match_time)
        val tvMatchName = itemView.findViewById<TextView>(R.id.tv_match_name)
        val tvTeamLeft = itemView.findViewById<TextView>(R.id.tv_team_left)
        val tvTeamRight = itemView.findViewById<TextView>(R.id.tv_team_right)
        val tvPunishLeft = itemView.findViewById<TextView>(R.id.tv_punish_left)
        val tvPunishRight = itemView.findViewById<TextView>(R.id.tv_punish_right)
        val ivEventLeft = itemView.findViewById<ImageView>(R.id.iv_event_left)
        val ivEventRight = itemView.findViewById<ImageView>(R.id.iv_event_right)
        val tvEventLeft = itemView.findViewById<TextView>(R.id.tv_event_left)
        val tvEventRight = itemView.findViewById<TextView>(R.id.tv_event_right)
        val tvTeamLeftGrades = itemView.findViewById<TextView>(R.id.tv_team_left_grades)
        val tvTeamRightGrades = itemView.findViewById<TextView>(R.id.tv_team_right_grades)
        tvMatchName.text = content.matchEventNameZh
        tvMatchTime.text = "${event.eventTime}'"
        var leftName: String =
            if (TextUtils.isEmpty(content.homeNameZh)) "" else content.homeNameZh
        // A name longer than 5 characters keeps its first 5 and gets "..." appended, so a
        // 7-character name becomes 8 characters. The away name at 116 follows the same rule.
        if (leftName.length > 5) {
            leftName = leftName.substring(0, 5) + "..."
        }
        tvTeamLeft.text = leftName
        var rightName: String =
            if (TextUtils.isEmpty(content.awayNameZh)) "" else content.awayNameZh
        if (rightName.length > 5) rightName = rightName.substring(0, 5) + "..."
        tvTeamRight.text = rightName
        // With eventType 4, the large score views take the page 0 row's scores, the event's score
        // goes into the punish text of the acting side, and both icons are hidden. With any other
        // eventType, the large scores come from the event and an icon is shown.
        if (event.eventType == 4) {
            ivEventLeft.visibility = View.GONE
            ivEventRight.visibility = View.GONE
            tvTeamLeftGrades.text = content.homeScore
            tvTeamRightGrades.text = content.awayScore
            // teamType 1 picks the left (home) side. Any other value picks the right side.
            if (event.teamType == 1) {
                tvPunishLeft.text = event.homeScore
                tvPunishLeft.visibility = View.VISIBLE
                tvPunishRight.visibility = View.GONE
                tvEventLeft.text = "红牌"
                tvEventLeft.visibility = View.VISIBLE
                tvEventRight.visibility = View.GONE
                // Only the acting side is set to 14dp, so the other side keeps the size from the
                // layout. The acting side is coloured #FF9A00 and the other side #7586A1.
                tvEventLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tvTeamLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tvTeamLeftGrades.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tvTeamLeft.setTextColor(Color.parseColor("#FF9A00"))
                tvTeamRight.setTextColor(Color.parseColor("#7586A1"))
                tvTeamLeftGrades.setTextColor(Color.parseColor("#FF9A00"))
                tvTeamRightGrades.setTextColor(Color.parseColor("#7586A1"))
            } else {
                tvPunishRight.text = event.awayScore
                tvPunishRight.visibility = View.VISIBLE
                tvPunishLeft.visibility = View.GONE
                tvEventRight.text = "红牌"
                tvEventRight.visibility = View.VISIBLE
                tvEventLeft.visibility = View.GONE
                tvEventRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tvTeamRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tvTeamRightGrades.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tvTeamRight.setTextColor(Color.parseColor("#FF9A00"))
                tvTeamLeft.setTextColor(Color.parseColor("#7586A1"))
                tvTeamRightGrades.setTextColor(Color.parseColor("#FF9A00"))
                tvTeamLeftGrades.setTextColor(Color.parseColor("#7586A1"))
            }
        } else {
            tvPunishLeft.visibility = View.GONE
            tvPunishRight.visibility = View.GONE
            tvTeamLeftGrades.text = event.homeScore
            tvTeamRightGrades.text = event.awayScore
            if (event.teamType == 1) {
                ivEventLeft.visibility = View.VISIBLE
                ivEventRight.visibility = View.GONE
                // The bg_ball drawable is loaded into the icon asynchronously through the
                // fragment's loader, using the decoders chosen in initData.
                val request = ImageRequest.Builder(ivEventLeft.context)
                request.data(R.drawable.bg_ball)
                request.target(ivEventLeft)
                imageLoader.enqueue(request.build())
                tvEventLeft.text = "进球"
                tvEventLeft.visibility = View.VISIBLE
                tvEventRight.visibility = View.GONE
                tvEventLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tvTeamLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tvTeamLeftGrades.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tvTeamLeft.setTextColor(Color.parseColor("#FF9A00"))
                tvTeamRight.setTextColor(Color.parseColor("#7586A1"))
                tvTeamLeftGrades.setTextColor(Color.parseColor("#FF9A00"))
                tvTeamRightGrades.setTextColor(Color.parseColor("#7586A1"))
            } else {
                ivEventLeft.visibility = View.GONE
                ivEventRight.visibility = View.VISIBLE
                val request = ImageRequest.Builder(ivEventRight.context)
                request.data(R.drawable.bg_ball)
                request.target(ivEventRight)
                imageLoader.enqueue(request.build())
                tvEventRight.text = "进球"
                tvEventRight.visibility = View.VISIBLE
                tvEventLeft.visibility = View.GONE
                tvEventRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tvTeamRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tvTeamRightGrades.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tvTeamRight.setTextColor(Color.parseColor("#FF9A00"))
                tvTeamLeft.setTextColor(Color.parseColor("#7586A1"))
                tvTeamRightGrades.setTextColor(Color.parseColor("#FF9A00"))
                tvTeamLeftGrades.setTextColor(Color.parseColor("#7586A1"))
            }
        }
        // Tapping a banner removes it straight away with the same slide-out the timer uses.
        itemView.setOnClickListener { view -> slideOutAndRemove(view) }
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The 5dp gap is converted with AutoSizeUtils, so it scales with that library's screen
        // adaptation.
        layoutParams.setMargins(
            0,
            AutoSizeUtils.dp2px(requireContext(), 5f),
            0,
            0
        )
        itemView.layoutParams = layoutParams
        // The timer hides the container when it empties, so each new banner has to show it again.
        if (requireView().findViewById<LinearLayout>(R.id.ll_event_root).visibility == View.GONE) {
            requireView().findViewById<LinearLayout>(R.id.ll_event_root).visibility = View.VISIBLE
        }
        // New banners go to index 0, so index 2 is the oldest. With 3 banners present, it is
        // dropped and the new one makes 3 again.
        if (requireView().findViewById<LinearLayout>(R.id.ll_event_root).childCount >= maxEvents) {
            requireView().findViewById<LinearLayout>(R.id.ll_event_root).removeViewAt(maxEvents - 1)
        }
        // The tag holds the time the banner was added
        itemView.setTag(System.currentTimeMillis())
        // Putting the newest banner at index 0 keeps the oldest banner last, which is the only
        // child the timer checks.
        requireView().findViewById<LinearLayout>(R.id.ll_event_root).addView(itemView, 0)
        // The timer calls dispose() on itself once the container empties, so a later banner starts a
        // fresh one here.
        if (timerDisposable == null || timerDisposable?.isDisposed!!) {
            scheduleEventCleanup()
        }
    }

    // Every 1.2 s, slides out the oldest banner once it has been shown for 30 s;
    // stops and hides the container when no banner is left.
    private fun scheduleEventCleanup() {
        // The interval ticks off the main thread. observeOn moves each tick to the main thread
        // before it touches the views.
        timerDisposable = Observable.interval(1200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                // Only the last child is checked on each tick, so banners that expire together
                // leave about 1.2 s apart.
                override fun accept(aLong: Long) {
                    if (requireView().findViewById<LinearLayout>(R.id.ll_event_root).childCount > 0) {
                        val currentTime = System.currentTimeMillis()
                        val lastChild: View =
                            requireView().findViewById<LinearLayout>(R.id.ll_event_root)
                                .getChildAt(requireView().findViewById<LinearLayout>(R.id.ll_event_root).childCount - 1)
                        // The tag is the Long stored in matchEvent. For a tag of 10000, the tick
                        // at 39600 (29.6 s) keeps the banner and the tick at 40800 (30.8 s) slides
                        // it out.
                        if (currentTime - lastChild.getTag() as Long >= 30000) {
                            slideOutAndRemove(lastChild)
                        }
                    } else {
                        // Disposing here makes isDisposed true, which lets matchEvent start a new
                        // timer for the next banner.
                        timerDisposable?.dispose()
                        requireView().findViewById<LinearLayout>(R.id.ll_event_root).visibility =
                            View.GONE
                    }
                }
            })
    }

    /**
     * The view moves down by its own height over 900 ms and is removed from ll_event_root only
     * when the animation ends. During the slide it still counts as a child.
     */
    private fun slideOutAndRemove(eventView: View?) {
        val slideOutAnimator =
            ObjectAnimator.ofFloat(eventView, "translationY", 0F, eventView?.height!!.toFloat())
        slideOutAnimator.duration = 900
        slideOutAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                requireView().findViewById<LinearLayout>(R.id.ll_event_root).removeView(eventView)
            }
        })
        slideOutAnimator.start()
    }

    override fun initData() {
        // One loader is built per fragment. Only the decoder list is filled, with
        // ImageDecoderDecoder on API 28 and above and GifDecoder below.
        val builder = ImageLoader.Builder(requireContext())
        val decoders: ArrayList<Decoder> = arrayListOf()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            decoders.add(ImageDecoderDecoder())
        } else {
            decoders.add(GifDecoder())
        }
        builder.componentRegistry(
            ComponentRegistry.Builder().apply { decoders.forEach { add(it) } }.build()
        )
        imageLoader = builder.build()
        // The 0 is the page position, matching the position that createFragment gives to the other
        // list pages.
        allTypeFragment = BallListFragment(0)
    }

    override fun initListener() {
        // Each emission builds a fresh adapter and mediator and then appends one tab per title.
        viewModel.tabsLiveData.observe(this) { list ->
            requireView().findViewById<ViewPager2>(R.id.vp_footBall).offscreenPageLimit = 4
            // The pages are this fragment's children.
            footBallAdapter = FootBallPagerAdapter(this)
            requireView().findViewById<ViewPager2>(R.id.vp_footBall).adapter = footBallAdapter
            TabLayoutMediator(
                requireView().findViewById<TabLayout>(R.id.tab_football),
                requireView().findViewById<ViewPager2>(R.id.vp_footBall),
                EmptyTabConfigurator.INSTANCE
            ).attach()
            for (i in list.indices) {
                val tab = requireView().findViewById<TabLayout>(R.id.tab_football).newTab()
                // The second argument selects the tab only while the TabLayout is still empty, so
                // the first title added becomes the selected tab.
                tab.setText(list[i])
                requireView().findViewById<TabLayout>(R.id.tab_football)
                    .addTab(tab, requireView().findViewById<TabLayout>(R.id.tab_football).tabCount == 0)
            }
        }
        // Registered once the view, page 0 and the image loader exist (initData ran before), and
        // unregistered with the view in clearResources, which also stops the banner timer; a kept
        // view that still holds banners starts it again.
        EventBus.getDefault().register(this)
        if (requireView().findViewById<LinearLayout>(R.id.ll_event_root).childCount > 0) scheduleEventCleanup()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The banners already shown stay in the container. initListener restarts the timer for them if
     * the view is kept.
     */
    override fun clearResources() {
        EventBus.getDefault().unregister(this)
        timerDisposable?.dispose()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * This is an inner class so that it can read the fragment's view and allTypeFragment.
     */
    private inner class FootBallPagerAdapter internal constructor(
        fragment: Fragment
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            // The page count follows the TabLayout's current tab count rather than the title list.
            return requireView().findViewById<TabLayout>(R.id.tab_football).tabCount
        }

        /**
         * Position 0 returns the shared allTypeFragment. Positions 2 and 3 create schedule lists,
         * and every other position creates a new BallListFragment for that position.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> allTypeFragment
                1 -> BallListFragment(position)
                2 -> BallScheduleListFragment(position)
                3 -> BallScheduleListFragment(position)
                4 -> BallListFragment(position)
                else -> BallListFragment(position)
            }
        }
    }

}
