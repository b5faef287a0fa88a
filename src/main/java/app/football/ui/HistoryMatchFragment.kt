/*
 * Shows past-match data for one match item in a list built on a virtual layout manager, or an
 * empty-state view when there is none. The request starts only on lazy init. Its result arrives
 * through the view model's historyMatchResult, and the observer in initListener turns it into a
 * stack of sub-adapters. initData must run before that observer fires, because the observer uses
 * delegateAdapter.
 */
package app.football.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HistoryAdapter
import app.adapter.TeamHistoryAdapter
import app.adapter.HistoryTitleAdapter
import app.base.BaseFragment
import app.viewmodel.coroutine.HistoryMatchCoroutine
import app.viewmodel.coroutine.HistoryMatchErrorHandler
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.bean.FootBallListBean
import com.raldeza.ballsaintscore.bean.RecentListBean
import com.raldeza.ballsaintscore.viewmodel.HistoryMatchViewModel

/**
 * The match item supplies the match id, both team ids and the home and away names that the request
 * and the adapters use.
 */
class HistoryMatchFragment(private val mItemBean: FootBallListBean.BallListContent) :
    BaseFragment<HistoryMatchViewModel>() {
    private lateinit var delegateAdapter: DelegateAdapter

    override fun getLayoutId(): Int = R.layout.fragment_history_match

    override fun getViewModelClass(): Class<HistoryMatchViewModel> = HistoryMatchViewModel::class.java

    override fun initData() {
        val layoutManager = VirtualLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.list_history_match)!!.layoutManager = layoutManager
        // DelegateAdapter is bound to this layout manager. Its sub-adapters are added later in the
        // observer, and it is set on the RecyclerView only after that.
        delegateAdapter = DelegateAdapter(layoutManager)
    }

    override fun initView() {

    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        // Passes the away id as a string while the home id is passed as it is. The same conversion
        // appears at the away TeamHistoryAdapter below.
        viewModel.launchRequest(
            HistoryMatchCoroutine(
                viewModel,
                mItemBean.id,
                mItemBean.homeId,
                mItemBean.awayId.toString(),
                null
            ), HistoryMatchErrorHandler(
                viewModel,
                null
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initListener() {
        // The result is a map with a "history" list and a "recent" bean holding home and away
        // entries. An empty map means nothing to show.
        viewModel.historyMatchResult.observe(this) {
            if (it.isNotEmpty()) {
                val historyList = it["history"] as MutableList<RecentListBean>
                val recentData = it["recent"] as RecentListBean
                val home = recentData.home
                val away = recentData.away
                // Show the list only when there is history or recent data for at least one team
                if (historyList.isNotEmpty() || !home.isNullOrEmpty() || !away.isNullOrEmpty()) {
                    requireView().findViewById<View>(R.id.include_history_empty)!!.visibility = View.GONE
                    // Sub-adapters are added in this order: history, then the title, then home,
                    // then away. This sets their display order top to bottom.
                    if (historyList.isNotEmpty()) {
                        delegateAdapter.addAdapter(HistoryAdapter(mItemBean.homeId, historyList))
                    }

                    if (!home.isNullOrEmpty() || !away.isNullOrEmpty()) {
                        // The title is added once when either team has recent data, so it heads
                        // both team sections.
                        delegateAdapter.addAdapter(HistoryTitleAdapter())
                    }

                    if (!home.isNullOrEmpty()) {
                        delegateAdapter.addAdapter(TeamHistoryAdapter(mItemBean.homeNameZh, mItemBean.homeId, home))
                    }
                    if (!away.isNullOrEmpty()) {
                        delegateAdapter.addAdapter(TeamHistoryAdapter(mItemBean.awayNameZh, mItemBean.awayId.toString(), away))
                    }
                    requireView().findViewById<RecyclerView>(R.id.list_history_match)!!.adapter = delegateAdapter
                } else {
                    requireView().findViewById<View>(R.id.include_history_empty)!!.visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<View>(R.id.include_history_empty)!!.visibility = View.VISIBLE
            }
        }
    }
}
