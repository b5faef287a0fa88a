/*
 * Switches between a football and a basketball score list, and opens a match filter for the
 * football pager's current page. initView creates both child fragments, shows football first and
 * records the visible one in currentFragment, which every tab tap updates. Tapping the filter icon
 * either reshows a cached dialog or asks the view model for filter data for a day derived from the
 * page. The filterLiveData observer set in initListener then builds the dialog, stores it in
 * filterDialogs and shows it. lastFilterTime and filterDialogs together form a cache that is
 * emptied after 120 seconds.
 */
package app.football.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel

import app.base.BaseFragment
import app.dialog.MatchFilterDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import me.yokeyword.fragmentation.SupportFragment

/**
 * Hosts the football and basketball tabs. For football it also shows a match filter dialog, cached
 * per pager page, which is the key used in filterDialogs.
 */
class ScoreHomeFragment : BaseFragment<ScoreViewModel>(), View.OnClickListener {
    /**
     * Epoch seconds of the last cache clear. Starting at 0 makes the first filter tap clear the
     * still-empty cache and open the first 120-second window.
     */
    var lastFilterTime = 0L

    /**
     * Both children are created once in initView and reused for every tab switch.
     */
    lateinit var footballFragment: FootBallFragment
    lateinit var basketballFragment: BasketballFragment
    /**
     * The child now shown. It is passed to showHideFragment as the one to hide and is checked
     * before every filter action.
     */
    var currentFragment: SupportFragment? = null

    override fun getLayoutId(): Int = R.layout.fragment_score

    override fun getViewModelClass(): Class<ScoreViewModel> =
        ScoreViewModel::class.java

    override fun initData() {
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_tab_football)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_tab_basketball)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_filter)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_right)
            .setOnClickListener(this)
        // Applies the football tab styling to match the child that is shown first.
        updateTabs(true)
        footballFragment = FootBallFragment()
        basketballFragment = BasketballFragment()
        currentFragment = footballFragment
        // Adds both children to fra_score in one call; index 0 makes football the visible one and
        // the other starts hidden.
        loadMultipleRootFragment(R.id.fra_score, 0, footballFragment, basketballFragment)
    }

    override fun initListener() {
        // Observed with the fragment as lifecycle owner. Each emission hides the loading indicator
        // started by the filter tap, and nothing else happens unless football is showing.
        viewModel.filterLiveData.observe(this) {
            dismissLoading()
            if (currentFragment is FootBallFragment) {
                val viewPager = (currentFragment as FootBallFragment)
                    .requireView().findViewById<ViewPager2>(R.id.vp_footBall)
                // The page is read when the data arrives, so the dialog is keyed by whichever page
                // is current then. Pages past 3 are stored under key 0. Each dialog gets a
                // FilterEventPoster holding this fragment and that page.
                when (viewPager.currentItem) {
                    0 -> {
                        val matchFilterDialog = MatchFilterDialog(
                            it, requireContext(), FilterEventPoster(
                                this@ScoreHomeFragment, viewPager.currentItem
                            )
                        )
                        filterDialogs[0] = matchFilterDialog
                        matchFilterDialog.show()
                    }

                    1 -> {
                        val matchFilterDialog = MatchFilterDialog(
                            it, requireContext(), FilterEventPoster(
                                this@ScoreHomeFragment,
                                viewPager.currentItem
                            )
                        )
                        filterDialogs[1] = matchFilterDialog
                        matchFilterDialog.show()
                    }

                    2 -> {
                        val matchFilterDialog = MatchFilterDialog(
                            it, requireContext(), FilterEventPoster(
                                this@ScoreHomeFragment,
                                viewPager.currentItem
                            )
                        )
                        filterDialogs[2] = matchFilterDialog
                        matchFilterDialog.show()
                    }

                    3 -> {
                        val matchFilterDialog = MatchFilterDialog(
                            it, requireContext(), FilterEventPoster(
                                this@ScoreHomeFragment, viewPager.currentItem
                            )
                        )
                        filterDialogs[3] = matchFilterDialog
                        matchFilterDialog.show()
                    }

                    else -> {
                        val matchFilterDialog = MatchFilterDialog(
                            it, requireContext(), FilterEventPoster(
                                this@ScoreHomeFragment, viewPager.currentItem
                            )
                        )
                        filterDialogs[0] = matchFilterDialog
                        matchFilterDialog.show()
                    }
                }
            }
        }
    }

    /**
     * Keyed by pager page. Cleared as a whole once 120 seconds have passed since the last clear.
     */
    val filterDialogs = HashMap<Int, MatchFilterDialog>()

    /**
     * Tab taps restyle the header and swap the visible child; the filter tap only acts while
     * football is showing.
     */
    @SuppressLint("WrongConstant")
    override fun onClick(iv: View?) {
        when (iv?.id) {
            R.id.tv_tab_football -> {
                updateTabs(true)
                showHideFragment(footballFragment, currentFragment)
                currentFragment = footballFragment
            }

            R.id.tv_tab_basketball -> {
                updateTabs(false)
                showHideFragment(basketballFragment, currentFragment)
                currentFragment = basketballFragment
            }

            R.id.iv_filter -> {
                if (currentFragment is FootBallFragment) {
                    val viewPager = (currentFragment as FootBallFragment)
                        .requireView().findViewById<ViewPager2>(R.id.vp_footBall)
                    val pagePos = viewPager.currentItem
                    var date = ""
                    var tag = 1
                    val current = Calendar.getInstance()
                    // Maps the page to a request tag and day. Pages 0 and 1 use tag 1 and today,
                    // page 2 uses tag 2 and tomorrow, and page 3 uses tag 3 and yesterday. Any
                    // other page keeps tag 1.
                    when (pagePos) {
                        0, 1 -> tag = 1
                        2 -> {
                            // Calendar is lenient by default, so adding one to the last day of the
                            // year rolls over to the first day of the next year.
                            current.set(
                                Calendar.DAY_OF_YEAR, current
                                    .get(Calendar.DAY_OF_YEAR) + 1
                            )
                            tag = 2
                        }

                        3 -> {
                            current.set(
                                Calendar.DAY_OF_YEAR,
                                current.get(Calendar.DAY_OF_YEAR) - 1
                            )
                            tag = 3
                        }
                    }
                    // Only pages 0 to 3 get a date; any other page sends the empty date string to
                    // the view model.
                    if (pagePos in 0 until 4) {
                        try {
                            // Formats the shifted day as yyyy-MM-dd in the default time zone.
                            val format = SimpleDateFormat("yyyy-MM-dd")
                            date = format.format(Date(current.timeInMillis))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Cached filter dialogs are dropped after 120 seconds
                    val nowTime = System.currentTimeMillis() / 1000
                    // Example: the last clear was at second 1000. A tap at 1100 keeps the cache,
                    // since 100 is not over 120. A tap at 1121 clears it and moves lastFilterTime
                    // to 1121.
                    if (nowTime - lastFilterTime > 120) {
                        filterDialogs.clear()
                        lastFilterTime = nowTime
                    }
                    // Elvis binds tighter than >, so this reads (size ?: 0) > 0. A missing dialog,
                    // missing bean or empty match list is not reused, and the data is fetched
                    // again.
                    if (filterDialogs[pagePos]?.filterBean?.footballMatchTList?.size ?: 0 > 0) {
                        filterDialogs[pagePos]?.show()
                        return
                    }
                    // The indicator shown here is hidden by the filterLiveData observer when the
                    // result arrives.
                    showLoading("加载中")
                    viewModel.loadMatchFilter(tag, date)
                }
            }

            else -> {}
        }
    }

    /**
     * Sets the selected state on both tab labels and on the tab root, and colours line_center by
     * the chosen sport; the tab root's selected flag follows football.
     */
    fun updateTabs(isFootball: Boolean) {
        if (isFootball) {
            requireView().findViewById<TextView>(R.id.tv_tab_football).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.title_tab_root).isSelected = true
            requireView().findViewById<TextView>(R.id.tv_tab_basketball).isSelected = false
            requireView().findViewById<View>(R.id.line_center)
                .setBackgroundColor(resources.getColor(R.color.color_3B7CEC))
        } else {
            requireView().findViewById<TextView>(R.id.tv_tab_football).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.title_tab_root).isSelected = false
            requireView().findViewById<TextView>(R.id.tv_tab_basketball).isSelected = true
            requireView().findViewById<View>(R.id.line_center)
                .setBackgroundColor(resources.getColor(R.color.color_FFAE25))
        }
    }

    override fun clearResources() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
