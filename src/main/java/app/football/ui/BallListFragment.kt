/*
 * Shows one page of football matches and keeps its rows current from pushes. loadData sends the
 * list request for pagePosition, and the fragment gets lists only through ballListLiveData. That
 * observer fills the adapter, ends the refresh and skeleton state, and restarts a 10-second
 * ticker. onMessage gets websocket pushes from EventBus and changes entries of
 * viewModel.ballListCache in place. It then posts a WebsocketUpdate, whose cache index the
 * websocketLiveData observer uses directly as the adapter position for a partial rebind. Some
 * pushes post finishedLiveData, which runs loadData again, and FilterEvent, onStop and onResume
 * can also trigger a reload.
 */
package app.football.ui

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BallListAdapter
import app.base.BaseFragment
import app.common.Globals
import app.ui.widget.LoadingStateView
import app.ui.widget.NetErrorView
import app.ui.widget.skeleton.Skeleton
import app.ui.widget.skeleton.SkeletonScreen
import app.viewmodel.coroutine.AllTypeCoroutine
import app.viewmodel.coroutine.GetAllTypeErrorHandler
import app.viewmodel.coroutine.MatchStatusChecker
import app.viewmodel.coroutine.RunMatchCoroutine
import app.viewmodel.coroutine.RunMatchDataJob
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.bean.FilterEvent
import com.raldeza.ballsaintscore.bean.WebsocketEvent
import com.raldeza.ballsaintscore.bean.WebsocketUpdate
import com.raldeza.ballsaintscore.ui.MatchDetailActivity
import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel
import com.raldeza.ballsaintscore.widget.RecyclerViewForViewPager2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * pagePosition chooses the request in loadData: 0 and 1 have branches, and any other value makes
 * loadData send nothing. It is also compared with FilterEvent.position and passed to the detail
 * screen.
 */
class BallListFragment(private var pagePosition: Int = DEFAULT_PAGE) : BaseFragment<ScoreViewModel>(),
    OnItemClickListener, View.OnClickListener {

    companion object {
        /**
         * Matches the first branch of loadData.
         */
        const val DEFAULT_PAGE = 0
    }

    // The position goes into the arguments, so a fragment the system restores keeps its page.
    init { arguments = Bundle().apply { putInt("page_position", pagePosition) } }

    /**
     * Bound to the list in initData and shown at once, before any data arrives.
     */
    lateinit var skeletonScreen: SkeletonScreen

    /**
     * Created in initData; the list and websocket observers and onItemClick all dereference it, so
     * initData must run before any of them fire.
     */
    lateinit var mAdapter: BallListAdapter

    /**
     * Set only by receiverFilterEvent. When it is null or empty, loadData leaves it out of the
     * request.
     */
    private var matchEventId: String? = null

    /**
     * Same rules as matchEventId: set only by receiverFilterEvent, and omitted when null or empty.
     */
    private var categoryId: String? = null

    /**
     * Inflated in initView and attached as a footer the first time a delivered list has more than
     * 10 entries.
     */
    private lateinit var mFootView: View

    /**
     * 按页面位置请求比赛列表，筛选条件非空时一并带上
     */
    private fun loadData() {
        // Both branches build the same parameters and differ only in the coroutine and error
        // handler passed to launchRequest. For example, matchEventId "" is skipped just like null,
        // because TextUtils.isEmpty treats both as empty.
        when (pagePosition) {
            0 -> {
                val map = HashMap<String, Any>()
                map["deviceId"] = Globals.M_UUID
                map["page"] = 0
                // Page 0 with size 10000 asks for the whole list in one response, so every caller,
                // load-more included, replaces the full list.
                map["size"] = 10000
                if (!TextUtils.isEmpty(matchEventId)) {
                    map["matchEventId"] = matchEventId!!
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    map["categoryId"] = categoryId!!
                }
                viewModel.launchRequest(AllTypeCoroutine(viewModel, map, null), GetAllTypeErrorHandler(viewModel, null))
            }
            1 -> {
                val map = HashMap<String, Any>()
                map["deviceId"] = Globals.M_UUID
                map["page"] = 0
                map["size"] = 10000
                if (!TextUtils.isEmpty(matchEventId)) {
                    map["matchEventId"] = matchEventId!!
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    map["categoryId"] = categoryId!!
                }
                viewModel.launchRequest(RunMatchCoroutine(viewModel, map, null), RunMatchDataJob(viewModel, null))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ball_list
    }

    override fun getViewModelClass(): Class<ScoreViewModel> {
        return ScoreViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the position from the arguments, keeping the constructor value when the key is
        // absent.
        pagePosition = requireArguments().getInt("page_position", pagePosition)
    }

    /**
     * Sends the first request and shows the loading state over the list's container. It then
     * clears needsReload so onResume does not repeat the request until onStop sets the flag again.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        // 数据初始化
        loadData()

        // Without a context no loadingHelper is created, and the later show and reset calls are
        // skipped by the safe calls.
        context?.let { ctx ->
            requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_ball_list).let { view ->
                loadingHelper = LoadingStateView.create(ctx, view)
            }
        }
        loadingHelper?.show()
        needsReload = false
    }

    /**
     * 事件监听
     */
    override fun initListener() {

        // finishedLiveData is posted by onMessage, so certain status pushes turn into a full
        // reload here.
        viewModel.finishedLiveData.observeEvent(this) {
            loadData()
        }
        /**
         * websocket 局部刷新
         */
        viewModel.websocketLiveData.observeNonNull(this) { websocketUpdate ->
            mAdapter.notifyItemChanged(websocketUpdate.position, websocketUpdate.itemName)
        }

        // Runs for every delivered list, whether it comes from the first load, a refresh, a filter
        // change or a push-triggered reload.
        viewModel.ballListLiveData.observeNonNull(this) { data ->
            loadingHelper?.reset()
            // The footer is only added, never swapped, and hasFooterLayout stops a second copy
            // from being attached on later lists.
            if (data.size > 10) {
                if (!mAdapter.hasFooterLayout()) {
                    mAdapter.addFooterView(mFootView)
                }
            }

            val connMgr = requireContext().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connMgr.activeNetworkInfo
            // Picks which empty view the adapter shows when the list is empty: the network error
            // view when there is no available network, otherwise the text placeholder.
            if (networkInfo == null || !networkInfo.isAvailable) {
                mAdapter.setEmptyView(NetErrorView(requireContext()))
            } else {
                showEmptyView()
            }

            mAdapter.setList(data)
            // Load-more is switched off after each list, because a list always arrives whole.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
            // The skeleton handler is posted 500 ms later rather than run at once.
            requireView().findViewById<RecyclerViewForViewPager2>(R.id.list_ball).postDelayed(HideSkeletonRunnable(this), 500L)
            // Ends whichever pull gesture produced this list; a list that came from another source
            // leaves both indicators alone.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).apply {
                if (isRefreshing) {
                    finishRefresh()
                }
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).apply {
                if (isLoading) {
                    finishLoadMore()
                }
            }

            // One 10 s ticker at a time: the one started for the previous list is stopped first,
            // and clearResources stops the last one with the view.
            tickerDisposable?.dispose()
            // Observable.interval first emits after 10 s and then every 10 s. Each tick is
            // delivered on the main thread to MatchStatusChecker with the view model.
            viewModel.also {
                tickerDisposable = Observable.interval(10L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MatchStatusChecker(it))
            }

        }
        // Registered with the view (initListener runs in onViewCreated, after the view model and
        // adapter exist) and unregistered with it in clearResources, whether or not it is visible.
        EventBus.getDefault().register(this)
    }

    /**
     * Order matters here: the adapter must be attached before the skeleton binds to the same list
     * and adapter.
     */
    override fun initData() {
        mAdapter = BallListAdapter().apply {
            setOnItemClickListener(this@BallListFragment)
        }
        requireView().findViewById<RecyclerViewForViewPager2>(R.id.list_ball).apply {
            adapter = this@BallListFragment.mAdapter
        }
        // Gives the list its text empty view before any data or network check.
        showEmptyView()
        // Shows 10 shimmering placeholder rows of item_ball_list_loading, with a 20-degree shimmer
        // angle and a 1200 ms cycle. show() returns the screen that is stored here.
        skeletonScreen = Skeleton.bind(requireView().findViewById<RecyclerViewForViewPager2>(R.id.list_ball)).run {
            adapter(this@BallListFragment.mAdapter)
            shimmer(true)
            angle(20)
            frozen(false)
            duration(1200)
            count(10)
            load(R.layout.item_ball_list_loading)
            show()
        }
    }

    /**
     * 条目点击，打开比赛详情
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is put in the bundle as Serializable, so the cast throws unless the adapter's
        // item type implements it. The page position goes along under the same key the fragment
        // itself uses.
        val bundle = Bundle()
        mAdapter.data[position].let {
            bundle.putSerializable("result", it as Serializable)
        }
        bundle.putInt("page_position", pagePosition)
        navigateToActivity(MatchDetailActivity::class.java, bundle)
    }


    override fun initView() {
        // Inflated with no parent because addFooterView attaches it later.
        mFootView = layoutInflater.inflate(R.layout.item_foot_no_more, null)

        requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_go_top).setOnClickListener(this)

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            // Pull-to-load and pull-to-refresh both run the same full request; the list observer
            // finishes whichever indicator is active.
            setOnLoadMoreListener {
                this@BallListFragment.loadData()
            }

            setOnRefreshListener {
                loadData()
            }
        }

        requireView().findViewById<RecyclerViewForViewPager2>(R.id.list_ball).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager
                val lastFocusPosition = (manager as LinearLayoutManager).findLastVisibleItemPosition()
                // The go-top button appears once the last visible row index reaches 21, the 22nd
                // row. For example, last visible 20 hides it and 21 shows it; it is rechecked on
                // every scroll callback.
                if (lastFocusPosition >= 21) {
                    requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_go_top).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_go_top).visibility = View.GONE
                }
            }
        })
        /**
         * 取消条目变更动画
         */
        requireView().findViewById<RecyclerViewForViewPager2>(R.id.list_ball).apply {
            // A zero change duration makes the payload rebinds from pushes redraw in place without
            // the change fade.
            itemAnimator?.changeDuration = 0
        }
    }

    /**
     * Runs on the main thread, so it can change the cached entries and set LiveData values
     * directly. Types other than the three below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(websocketEvent: WebsocketEvent) {
        when (websocketEvent.type) {
            "ALLMATCHSTATE" -> {
                // The content is JSON whose "msg" field holds a JSON array as a string. optString
                // gives "" when the field is missing, which ends handling here.
                val content = JSONObject(websocketEvent.content).optString("msg")
                if (content.isNullOrEmpty()) {
                    return
                }
                // 状态变更推送：状态为 1 但比赛不在列表内，或状态为 4 时刷新页面
                val array = JSONArray(content)
                var isGameEnd = false
                // Each array element carries matchId, matchStatus and teeTime, and only the first
                // cached entry with that id is changed. Statuses 1 and 3 also take the new
                // teeTime, and status 3 copies the current score into the half fields.
                for (index in 0 until array.length()) {
                    val statueObject = array.optJSONObject(index)
                    val matchId = statueObject.optString("matchId")
                    val matchStatus = statueObject.optInt("matchStatus")
                    val teeTime = statueObject.optLong("teeTime")
                    var isInSideFlag = false
                    for (i in viewModel.ballListCache.indices) {
                        val data = viewModel.ballListCache[i]
                        if (data.id == matchId) {
                            data.matchStatus = matchStatus
                            if (matchStatus == 1 || matchStatus == 3) {
                                data.teeTime = teeTime
                                if (matchStatus == 3) {
                                    data.halfHomeSoce = data.homeScore
                                    data.halfAwaySoce = data.awayScore
                                }
                            }
                            viewModel.websocketLiveData.value = WebsocketUpdate(i, "matchStatus")
                            isInSideFlag = true
                            break
                        }
                    }
                    // At most one reload is posted per message: the first element with status 4,
                    // or with status 1 for a match not in the cache. For example, [A:2, B:4, C:4]
                    // posts once, at B.
                    if (!isGameEnd && (matchStatus == 4 || (matchStatus == 1 && !isInSideFlag))) {
                        viewModel.finishedLiveData.value = null
                        isGameEnd = true
                    }
                }
            }

            "SHORT_EVENTDATA" -> {
                val msg = JSONObject(websocketEvent.content).optString("msg")
                if (msg.isNotEmpty()) {
                    // 快速数据推送
                    // 红卡推送
                    val msgJsonObject = JSONObject(msg)
                    // Only the first key of the "red" object is read. Its array holds the side at
                    // index 2 and the home and away counts at 3 and 4.
                    val red = msgJsonObject.optJSONObject("red")
                    if (red != null) {
                        val keys = red.keys()
                        if (keys.hasNext()) {
                            val matchId = keys.next()
                            val infoArray = red.optJSONArray(matchId)

                            val eventSource = infoArray.optInt(2)
                            val homeScore = infoArray.optInt(3)
                            val awayScore = infoArray.optInt(4)
                            for (i in viewModel.ballListCache.indices) {
                                val data = viewModel.ballListCache[i]
                                if (data.id == matchId) {
                                    data.redHomeCount = homeScore
                                    data.redAwayCount = awayScore
                                    // Side 1 lights the home name and notifies redHomeCount, and
                                    // side 2 does the same for the away side. Any other value
                                    // stores the counts but posts no update.
                                    when (eventSource) {
                                        1 -> {
                                            data.homeNameLight = true
                                            data.awayNameLight = false
                                            viewModel.websocketLiveData.value = WebsocketUpdate(i, "redHomeCount")
                                        }
                                        2 -> {
                                            data.awayNameLight = true
                                            data.homeNameLight = false
                                            viewModel.websocketLiveData.value = WebsocketUpdate(i, "redAwayCount")
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }

                    // 进球推送
                    val goal = msgJsonObject.optJSONObject("goal")
                    if (goal != null) {
                        val keys: Iterator<String> = goal.keys()
                        if (keys.hasNext()) {
                            val matchId = keys.next()
                            val infoArray = goal.optJSONArray(matchId)

                            val eventSource = infoArray.optInt(2)
                            val homePoints = infoArray.optInt(3)
                            val awayPoints = infoArray.optInt(4)
                            /**
                             * 点亮比分
                             */
                            for (i in viewModel.ballListCache.indices) {
                                val data = viewModel.ballListCache[i]
                                if (data.id == matchId) {
                                    data.homeScore = homePoints.toString()
                                    data.awayScore= awayPoints.toString()
                                    when (eventSource) {
                                        1 -> {
                                            data.homeNameLight = true
                                            data.awayNameLight = false
                                            viewModel.websocketLiveData.value = WebsocketUpdate(i, "homeScore")
                                        }
                                        else -> {
                                            data.awayNameLight = true
                                            data.homeNameLight = false
                                            viewModel.websocketLiveData.value = WebsocketUpdate(i, "awayScore")
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }
                    // 角球推送
                    val corner = msgJsonObject.optJSONArray("corner") ?: JSONArray()
                    for (i in 0 until corner.length()) {
                        val infoArray = corner.optJSONArray(i)
                        val matchId = infoArray.optString(0)
                        val homeCorner = infoArray.optString(1)
                        val awayCorner = infoArray.optString(2)
                        for (j in viewModel.ballListCache.indices) {
                            val data = viewModel.ballListCache[j]
                            if (data.id == matchId) {
                                data.cornerHomeCount = homeCorner
                                data.cornerAwayCount = awayCorner
                                viewModel.websocketLiveData.value = WebsocketUpdate(j, "cornerCount")
                                break
                            }
                        }
                    }

                    // 黄卡推送
                    val yellow = msgJsonObject.optJSONArray("yellow") ?: JSONArray()
                    for (i in 0 until yellow.length()) {
                        val infoArray = yellow.optJSONArray(i)
                        val matchId = infoArray.optString(0)
                        val homeCount = infoArray.optInt(1)
                        val awayCount = infoArray.optInt(2)
                        for (j in viewModel.ballListCache.indices) {
                            val data = viewModel.ballListCache[j]
                            if (data.id == matchId) {
                                data.yellowHomeCount = homeCount
                                data.yellowAwayCount = awayCount
                                viewModel.websocketLiveData.value = WebsocketUpdate(j, "yellowCount")
                                break
                            }
                        }
                    }
                }
            }

            "SHORT_REALTIMEDATA" -> {
                // Odds pushes are left entirely to the view model.
                viewModel.applyOddsUpdate(websocketEvent.content)
            }

        }

    }

    override fun onPause() {
        super.onPause()
        // The view model's flag is false while this fragment is paused and true once it resumes.
        viewModel.flagLiveData.value = false
    }

    override fun onResume() {
        super.onResume()
        // needsReload is set by onStop, so coming back from the background reloads once and then
        // clears the flag.
        if (needsReload) {
            loadData()
            needsReload = !needsReload
        }
        viewModel.flagLiveData.value = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverFilterEvent(filterEvent: FilterEvent) {
        // Only filters of type 1 aimed at this page apply. Null ids clear the matching filter, and
        // the reload runs under the loading state.
        if (filterEvent.type == 1 && filterEvent.position == pagePosition) {
            this.matchEventId = filterEvent.matchEventId
            this.categoryId = filterEvent.categoryId
            loadingHelper?.show()
            loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the loading state when the fragment is destroyed, if one was created.
        loadingHelper?.reset()
    }

    private fun showEmptyView() {
        // Setting the layout each time inflates a fresh empty view, so its text must be set again
        // after every call.
        mAdapter.setEmptyView(R.layout.view_list_empty)
        val emptyView = mAdapter.emptyLayout
        if (emptyView != null) {
            val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty_data)
            if (tvEmpty != null) {
                tvEmpty.text = "暂无相关比分"
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Marks the data as stale so the next onResume reloads.
        needsReload = true
    }

    private var loadingHelper: LoadingStateView? = null

    /**
     * Starts true and is cleared by onLazyInitView after the first request.
     */
    private var needsReload = true

    /**
     * Holds only the latest ticker so it can be disposed when a new list arrives or in
     * clearResources.
     */
    private var tickerDisposable: Disposable? = null

    override fun clearResources() {
        // Stops the ticker and the EventBus delivery together, so neither reaches the view after
        // teardown.
        tickerDisposable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(event: View?) {
        // Only the go-top button is registered with this listener, and it smooth-scrolls the list
        // back to the first row.
        when (event?.id) {
            R.id.iv_go_top -> {
                requireView().findViewById<RecyclerViewForViewPager2>(R.id.list_ball).smoothScrollToPosition(0)
            }
        }
    }
}
