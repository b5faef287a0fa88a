/*
 * Shows one day's football fixtures or results, picked from a seven-day date strip, for the tab
 * whose position the fragment was built with. Position 2 offers the next seven days of schedules,
 * position 3 offers the past seven days of results, and any other position only asks the view
 * model to set up tabs. Data flows one way through ScoreViewModel: loadDateList posts dates to
 * calendarLiveData, and that observer fills the strip and calls loadScheduleData. loadScheduleData
 * either posts a cached day to ballListLiveData or launches a request for it. The ballListLiveData
 * observer fills the list, handles paging and the footer, and ends any running refresh, while
 * filter events and realtime pushes arrive over EventBus.
 */
package app.football.ui

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BallListAdapter
import app.adapter.CalendarDateAdapter
import app.base.BaseFragment
import app.common.Globals
import app.ui.widget.LoadingStateView
import app.ui.widget.NetErrorView
import app.viewmodel.coroutine.MatchByTimeCoroutine
import app.viewmodel.coroutine.MatchByTimeErrorHandler
import app.viewmodel.coroutine.MatchScheduleCoroutine
import app.viewmodel.coroutine.MatchScheduleErrorHandler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.bean.CalendarBean
import com.raldeza.ballsaintscore.bean.FilterEvent
import com.raldeza.ballsaintscore.bean.FootBallListBean
import com.raldeza.ballsaintscore.bean.WebsocketEvent
import com.raldeza.ballsaintscore.bean.WebsocketUpdate
import com.raldeza.ballsaintscore.ui.MatchDetailActivity
import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel
import com.raldeza.ballsaintscore.widget.RecyclerViewForViewPager2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 赛程列表
 */
class BallScheduleListFragment @JvmOverloads constructor(
        private var pagePosition: Int = 0) : BaseFragment<ScoreViewModel>(),
    OnItemClickListener {

    companion object {
        /**
         * Page index meaning "first page": when page equals it, the observer replaces the list
         * instead of appending to it.
         */
        const val START_PAGE = 0
    }

    // The position goes into the arguments, so a fragment the system restores keeps its page.
    init { arguments = Bundle().apply { putInt("page_position", pagePosition) } }

    /**
     * List of matches; both its row clicks and the websocket row updates go through this adapter.
     */
    private lateinit var ballAdapter: BallListAdapter
    /**
     * Date strip; onItemClick keeps exactly one of its CalendarBean items selected, and
     * loadScheduleData reads the date from the first selected item.
     */
    private lateinit var weekAdapter: CalendarDateAdapter
    private lateinit var footView: View
    /**
     * Shown by ballAdapter for an empty list while a network is available; loadDateList sets its
     * text for each tab.
     */
    private lateinit var emptyView: View
    private var loadingHelper: LoadingStateView? = null
    /**
     * Next page index for requests; reset to START_PAGE on refresh, date change or filter, and
     * incremented by the ballListLiveData observer only after a full page.
     */
    private var page = START_PAGE
    /**
     * Time of the last resume that reloaded the dates; because it starts at 0, in 1970, the first
     * onResume always differs in day and loads the strip.
     */
    private var lastResumedTime = 0L
    /**
     * Filter values from the latest matching FilterEvent; they are sent with requests only when
     * non-empty.
     */
    private var matchEventId: String? = null
    private var categoryId: String? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_ball_schedule_list
    }


    /**
     * The loading overlay is created only when a context exists; otherwise loadingHelper stays
     * null and every later show or reset is skipped through the safe call.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        context?.let {
            val constraintLayout: ConstraintLayout =
                requireView().findViewById(R.id.constraint_layout_ball_list_schedule)
            loadingHelper = LoadingStateView.create(it, constraintLayout)
        }
        loadingHelper?.show()
    }


    /**
     * 点击比赛进入详情，点击日期切换到当天的数据
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A match row opens the detail screen with the tapped item and this tab's position; a date
        // cell switches the selected day.
        if (adapter is BallListAdapter) {
            val bundle = Bundle()
            bundle.putSerializable("result", adapter.data[position])
            bundle.putInt("page_position", pagePosition)
            navigateToActivity(MatchDetailActivity::class.java, bundle)

        } else if (adapter is CalendarDateAdapter) {

            // Date taps are dropped while a pull refresh is still running.
            val refreshLayout: SmartRefreshLayout = requireView().findViewById(R.id.refresh)
            if (refreshLayout.isRefreshing) {
                return
            }

            //点击的是已选中的日期时不做处理
            for (index in adapter.data.indices) {
                val obj = adapter.data[index]
                if (obj.select && index == position) {
                    return
                }
                obj.select = false
            }
            val objAtPos = adapter.data[position]
            objAtPos.select = true
            adapter.notifyDataSetChanged()

            // A date tap passes true, so a day already held in the view model's per-date groups is
            // shown without a request.
            page = START_PAGE
            loadingHelper?.show()
            loadScheduleData(true)
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onResume() {
        super.onResume()
        //日期列表在第一次进入时要加载，但已经实现切换tab时，并不要求重新加载，所以特意设置时间 lastResumedTime 作为判断标志。
        val now = Calendar.getInstance()
        // Resumes are compared by era, year and day of year. Example: a resume at 23:50 on day 100
        // followed by one at 00:05 on day 101 rebuilds the strip, while two resumes on the same
        // day do not.
        val last = Calendar.getInstance()
        last.time = Date(lastResumedTime)
        if (now[Calendar.ERA] != last[Calendar.ERA] || now[Calendar.YEAR] != last[Calendar.YEAR] ||
            now[Calendar.DAY_OF_YEAR] != last[Calendar.DAY_OF_YEAR]) {
            lastResumedTime = System.currentTimeMillis()
            loadDateList()
        }
    }

    /**
     * 加载日期数据
     */
    private fun loadDateList() {
        when (pagePosition) {
            2 -> {
                //从明天开始的 7 天
                val weekNames = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
                val dateList = ArrayList<CalendarBean>()
                val calendar = Calendar.getInstance()
                for (day in 1..7) {
                    // Each pass moves the same Calendar one day forward before reading it, so the
                    // first entry is tomorrow; a lenient Calendar carries a day of year past the
                    // year's end into January.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1)
                    val dateTime = calendar.timeInMillis
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one
                    // indexes weekNames; for example, Monday (2) gives 周一.
                    val weekName = weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]
                    dateList.add(CalendarBean(dateTime, weekName, false))
                }
                // Tomorrow, the first entry, is selected by default.
                dateList[0].select = true
                getViewModel().calendarLiveData.setValue(dateList)
                val empty = emptyView.findViewById<TextView>(R.id.tv_empty_data)
                empty?.text = "暂无相关赛程"
            }
            3 -> {
                //到昨天为止的 7 天，默认选中昨天
                val weekNames = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
                val dateList = ArrayList<CalendarBean>()
                val calendar = Calendar.getInstance()
                for (day in 1..7) {
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1)
                    val dateTime = calendar.timeInMillis
                    val weekName = weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]
                    dateList.add(CalendarBean(dateTime, weekName, false))
                }
                // Before the reverse, index 0 is yesterday; selecting it and then reversing puts
                // the dates oldest first with yesterday last and selected. Example: on a Thursday
                // the strip runs from last Thursday through Wednesday.
                dateList[0].select = true
                dateList.reverse()
                getViewModel().calendarLiveData.setValue(dateList)
                val empty = emptyView.findViewById<TextView>(R.id.tv_empty_data)
                empty?.text = "暂无相关赛果"
            }
            else -> getViewModel().initTabs()
        }
    }

    /**
     * Resolves the selected date, then serves it from the per-date groups or requests it; with
     * isUseCache false, as from refresh, load more, a new strip or a filter, a request is always
     * sent.
     */
    private fun loadScheduleData(isUseCache: Boolean) {
        //取选中的日期
        var dateStr = ""
        // Stops at the first selected item; its dateTime in epoch milliseconds becomes the
        // yyyy-MM-dd key used for both the cache lookup and the request.
        for (bean in weekAdapter.data) {
            if (!bean.select) {
                continue
            }
            val dateTime = bean.dateTime
            if (dateTime != null) {
                try {
                    dateStr = SimpleDateFormat("yyyy-MM-dd").format(Date(dateTime))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            break
        }


        //允许使用缓存且当前日期有缓存时直接取缓存，否则重新请求
        when (pagePosition) {
            2 -> {
                // Schedules are cached per date in scheduleGroups; on a hit, the posted list is
                // also copied into ballListCache.
                val cacheBeans = getViewModel().scheduleGroups[dateStr]
                if (cacheBeans != null && isUseCache) {
                    getViewModel().ballListLiveData.setValue(cacheBeans)
                    getViewModel().ballListCache.clear()
                    getViewModel().ballListCache.addAll(getViewModel().ballListLiveData.value!!)
                } else {
                    // Schedule requests send the device id, the date and any set filter ids, but
                    // no page number.
                    val map = HashMap<String, Any>()
                    map["deviceId"] = Globals.M_UUID
                    map["dateTime"] = dateStr
                    if (!TextUtils.isEmpty(matchEventId)) {
                        map["matchEventId"] = matchEventId!!
                    }
                    if (!TextUtils.isEmpty(categoryId)) {
                        map["categoryId"] = categoryId!!
                    }
                    getViewModel().launchRequest(
                        MatchScheduleCoroutine(getViewModel(), map, dateStr, null),
                        MatchScheduleErrorHandler(getViewModel(), null)
                    )
                }
            }
            3 -> {
                // Results use their own resultGroups; a hit posts the cached list without touching
                // ballListCache.
                val cacheBeans = getViewModel().resultGroups[dateStr]
                if (cacheBeans != null && isUseCache) {
                    getViewModel().ballListLiveData.setValue(cacheBeans)
                } else {
                    //赛果
                    val map = HashMap<String, Any>()
                    map["deviceId"] = Globals.M_UUID
                    map["page"] = page
                    map["dateTime"] = dateStr
                    // This size equals the full-page threshold in the ballListLiveData observer,
                    // so only a response of at least 10000 items enables load more and advances
                    // page.
                    map["size"] = 10000
                    if (!TextUtils.isEmpty(matchEventId)) {
                        map["matchEventId"] = matchEventId!!
                    }
                    if (!TextUtils.isEmpty(categoryId)) {
                        map["categoryId"] = categoryId!!
                    }
                    getViewModel().launchRequest(
                        MatchByTimeCoroutine(getViewModel(), map, dateStr, null),
                        MatchByTimeErrorHandler(getViewModel(), null)
                    )
                }
            }
        }

    }


    override fun initView() {
        // The footer is inflated once and reused, so the observer adds and removes the same view.
        footView = layoutInflater.inflate(R.layout.item_foot_no_more, null)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object :
            OnRefreshListener {

            // Pull refresh restarts at the first page and skips the cache, so the observer
            // replaces the list.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = START_PAGE
                loadScheduleData(false)
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            // The next page of the selected date, appended by the ballListLiveData observer.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadScheduleData(false)
            }
        })

        requireView().findViewById<RecyclerViewForViewPager2>(R.id.list_ball).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager: LinearLayoutManager =
                    recyclerView.layoutManager as LinearLayoutManager
                // The back-to-top button appears once row index 21 (the 22nd row) or a later one
                // is visible, and hides above it.
                val lastPosition = manager.findLastVisibleItemPosition()
                requireView().findViewById<AppCompatImageView>(R.id.iv_go_top)
                    .setVisibility(if (lastPosition >= 21) View.VISIBLE else View.GONE)
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.iv_go_top)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    requireView().findViewById<RecyclerViewForViewPager2>(R.id.list_ball)
                        .smoothScrollToPosition(0)
                }
            })
    }

    override fun initData() {
        ballAdapter = BallListAdapter()
        ballAdapter.setOnItemClickListener(this)
        requireView().findViewById<RecyclerViewForViewPager2>(R.id.list_ball)
            .setAdapter(ballAdapter)
        // This same empty view is swapped back in, in place of NetErrorView, whenever a network is
        // present.
        emptyView = View.inflate(requireContext(), R.layout.view_list_empty, null)
        ballAdapter.setEmptyView(emptyView)
        weekAdapter = CalendarDateAdapter()
        requireView().findViewById<RecyclerView>(R.id.list_date).setAdapter(weekAdapter)
        // Both adapters share this fragment as click listener; onItemClick tells them apart by
        // adapter type.
        weekAdapter.setOnItemClickListener(this)

    }


    override fun initListener() {

        // Each update carries a position and an itemName payload, so only that row is rebound.
        getViewModel().websocketLiveData
            .observeNonNull(this) { update: WebsocketUpdate ->
                ballAdapter.notifyItemChanged(update.position, update.itemName)
            }
        getViewModel().calendarLiveData.observeNonNull(this) { data ->
            weekAdapter.setList(data)
            // Every new date strip triggers a fresh request for its selected date.
            loadScheduleData(false)
        }

        getViewModel().ballListLiveData.observeNonNull(this) { data: List<FootBallListBean.BallListContent> ->
            loadingHelper?.reset()
            //无网络时显示网络异常视图，否则显示空数据视图
            val connectivityManager = requireContext().applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Network state is checked on each delivery to choose which empty view ballAdapter
            // shows for empty data.
            val networkInfo = connectivityManager.activeNetworkInfo
            val hasNetwork = networkInfo != null && networkInfo.isAvailable

            if (!hasNetwork) {
                ballAdapter.setEmptyView(
                    NetErrorView(
                        requireContext()
                    )
                )
            } else {
                ballAdapter.setEmptyView(
                    emptyView
                )

            }

            //第一页替换数据，之后的页追加数据
            if (page == START_PAGE) {
                ballAdapter.setList(data)
            } else {
                ballAdapter.addData(data)
            }


            //满页时可继续加载更多，否则关闭加载更多并按条数决定是否显示 footView
            if (data.size >= 10000) {
                // A full page advances page so the next load more asks for the following one; any
                // smaller response turns load more off.
                page++
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)

            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
                // The footer shows only for more than 7 items and is added only when none exists,
                // so repeated deliveries do not stack it.
                if (data.size > 7) {
                    if (!ballAdapter.hasFooterLayout()) {
                        ballAdapter.addFooterView(footView)
                    }
                } else {
                    ballAdapter.removeFooterView(footView)
                }
            }

            // Finishing refresh and load more after the data is set stops the spinners on both the
            // cached and the requested paths.
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh).isRefreshing) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            }
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh).isLoading) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            }
        }
        // Registered with the view (initListener runs in onViewCreated) and unregistered with it
        // in clearResources, so events never arrive while no view exists.
        EventBus.getDefault().register(this)
    }






    override fun getViewModelClass(): Class<ScoreViewModel> {
        return ScoreViewModel::class.java
    }

    override fun clearResources() {
        // Pairs with the register call at the end of initListener.
        EventBus.getDefault().unregister(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the position stored by init, with the constructor value as the default when
        // the key is missing.
        pagePosition = requireArguments().getInt("page_position", pagePosition)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    //websocket 推送的实时数据，在此监听并更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: WebsocketEvent) {
        // Only SHORT_REALTIMEDATA events are handled, and their content goes to applyOddsUpdate;
        // other types are ignored.
        when (event.type) {
            "SHORT_REALTIMEDATA" -> getViewModel().applyOddsUpdate(event.content)
        }
    }




    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // The loading overlay is hidden whenever the fragment stops.
        loadingHelper?.reset()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverFilterEvent(event: FilterEvent) {
        // Only type 1 events aimed at this tab's position apply; they replace both filter ids,
        // even with null, and reload from the first page without the cache.
        if (event.type == 1 && event.position == pagePosition) {
            matchEventId = event.matchEventId
            categoryId = event.categoryId
            page = START_PAGE

            loadingHelper?.show()
            loadScheduleData(false)
        }


    }


}
