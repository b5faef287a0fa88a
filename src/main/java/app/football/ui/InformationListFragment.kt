/*
 * Shows one tab of a paged information list with a banner header, skeleton placeholders and
 * pull-to-refresh or load-more paging. Refresh and load-more callbacks ask the view model for a
 * page using page, listType and tabId. Three LiveData observers then fill the list, build or
 * update the banner header and stop the refresh spinner. The shared page counter is advanced only
 * after a page arrives and is reset to 0 on refresh, so the next request always follows the last
 * response. initData must run before any LiveData emission, because the observers use the adapter
 * and skeletonScreen it sets.
 */
package app.football.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BannerImageAdapter
import app.adapter.InformationAdapter
import app.base.BaseFragment
import app.ui.widget.NetErrorView
import app.ui.widget.skeleton.Skeleton
import app.ui.widget.skeleton.SkeletonScreen
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.animation.SlideInBottomAnimation
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.bean.InformationListBean
import com.raldeza.ballsaintscore.bean.InformationTypeBean
import com.raldeza.ballsaintscore.ui.InformationDetailActivity
import com.raldeza.ballsaintscore.viewmodel.InformationViewModel
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * The optional constructor argument is only copied into the arguments bundle; onCreate reads the
 * tab back from there.
 */
class InformationListFragment(tabType: InformationTypeBean? = null) :
    BaseFragment<InformationViewModel>(),
    View.OnClickListener,OnRefreshLoadMoreListener,OnRefreshListener,OnBannerListener<InformationListBean.CotentBean> {
    /**
     * Index of the next page to request; it is 0 before the first response and after each refresh.
     */
    private var page=0

    private lateinit var tabType:InformationTypeBean
    /**
     * 1 for the 综合 tab and 0 for all others; it is sent to the view model and decides whether the
     * first load starts in initData or in onLazyInitView.
     */
    private var listType:Int = 0
    private lateinit var tabId:String
    private lateinit var adapter:InformationAdapter
    private lateinit var headView: View
    private var banner:Banner<InformationListBean.CotentBean,BannerImageAdapter>?=null
    private lateinit var bannerAdapter: BannerImageAdapter
    private lateinit var skeletonScreen: SkeletonScreen
    /**
     * Each getter looks the view up again on every access and throws if the fragment has no view,
     * so these are usable only while the view exists.
     */
    private val refresh: SmartRefreshLayout get() = requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!
    private val list_information: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.list_information)!!
    private val iv_go_top: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_go_top)!!
    init {
        // The tab goes into the arguments, so a fragment the system restores keeps its tab.
        if (tabType != null) arguments = Bundle().apply { putSerializable("tabType", tabType) }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was built without a tab and has no arguments.
        this.tabType=requireArguments().getSerializable("tabType") as InformationTypeBean
        if("综合"==tabType.name){
            listType=1
        }else{
            listType=0
        }
        this.tabId=tabType.id
    }
    /**
     * Banner positions index the banner's own data, not the list.
     */
    override fun OnBannerClick(data: InformationListBean.CotentBean?, position: Int) {
        openDetail(position,true)
    }
    /**
     * Called both when a page arrives and when the finished signal arrives, so the spinner stops
     * whichever comes.
     */
    private fun finishRefresh() {
        if (refresh.isRefreshing) {
            // 完成正在刷新
            refresh.finishRefresh()
        }
        if (refresh.isLoading) {
            // 完成正在加载更多
             refresh.finishLoadMore()
        }
    }

    override fun onLazyInitView(args: Bundle?) {
        // The first load of every tab but 综合, which already loads in initData (a second page-0
        // request would arrive after page was advanced and be appended, doubling the rows).
        if (listType != 1) refresh.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun initData() {
        adapter= InformationAdapter()
        list_information.adapter=adapter
        adapter.headerWithEmptyEnable=true
        val slideInAnimator = SlideInBottomAnimation()

        adapter.animationEnable=true
        adapter.adapterAnimation = slideInAnimator
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                openDetail(position,false)
            }

        })
        adapter.setEmptyView(R.layout.view_list_empty)
        // Only list type 1 loads on creation; the other tabs load when first shown
        // (onLazyInitView).
        if(listType==1){
            viewModel.loadInformationList(page,listType,tabId)
        }
        // Shows 10 shimmering placeholder rows over the list until an observer calls hide on
        // skeletonScreen.
        Skeleton.SkeletonBuilder(list_information).apply {
            adapter = this@InformationListFragment.adapter
            shimmer = true
            angle = 20
            frozen = false
            duration = 1200
            count = 10
            loadingLayoutResId = R.layout.item_information_loading
            skeletonScreen= show()

        }
    }
    /**
     * Reads the item from the banner data or the list data by position; a null item opens nothing,
     * otherwise its id is passed to the detail screen.
     */
    private fun openDetail(position: Int, isBanner:Boolean) {
        val bean:InformationListBean.CotentBean? = if(isBanner){
            bannerAdapter.getData(position)
        }else{
            adapter.data[position]
        }
        if(bean==null){
            return
        }
        val intent=Intent(context,InformationDetailActivity::class.java)
        intent.putExtra("id",bean.id)
        startActivity(intent)

    }

    override fun initView() {
        // Inflated without a parent; it is attached to the list only when the first non-empty
        // banner data arrives.
        headView= layoutInflater.inflate(R.layout.view_header_information,null)
        banner=headView.findViewById(R.id.banner)
        banner?.let {
            it.setIndicator(CircleIndicator(requireContext()))
        }
        val itemDecor = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        itemDecor.setDrawable(
            requireContext().getDrawable(
                R.drawable.divider_item_infomation
            )!!
        )
        list_information.addItemDecoration(itemDecor)
        refresh.setOnRefreshListener(this)
        refresh.setOnLoadMoreListener(this)
        list_information.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The go-top button shows once the last visible adapter position reaches 15, for
                // example 15 shows it and 14 hides it again. The cast requires the list to use a
                // LinearLayoutManager.
                if((recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()>=15){
                    iv_go_top.visibility= View.VISIBLE
                }else{
                    iv_go_top.visibility= View.GONE
                }
            }
        })
        iv_go_top.setOnClickListener(this)
    }

    override fun initListener() {
        // Runs on the view model's finished signal: stops the spinner, picks the empty view from
        // the network state and hides the skeleton at once.
        viewModel.finishedLiveData.observe(this){
            finishRefresh()
            val cm = context!!.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
            // No active network, or one that is not available, counts as disconnected and shows
            // the network error view instead of the plain empty view.
            val isConnected: Boolean = activeNetwork?.isAvailable?:  false
            if(!isConnected){
                showNetError()
            }else{
                adapter.setEmptyView(R.layout.view_list_empty)
            }
            skeletonScreen.hide()
        }
        viewModel.bannerLiveData.observe(this){
            // An empty banner list leaves the header unchanged.
            if(it.size>0){
                // The header's presence marks that bannerAdapter was created, since it is assigned
                // only in this branch; later banner lists replace its data instead.
                if(!adapter.hasHeaderLayout()){
                    bannerAdapter=BannerImageAdapter(it)
                    banner?.setAdapter(bannerAdapter)
                    banner?.setOnBannerListener(this)
                    // headerWithEmptyEnable is set true in initData, so the header shows even
                    // while the empty view shows.
                    adapter.addHeaderView(headView)
                }else{
                    bannerAdapter.setDatas(it)
                    bannerAdapter.notifyDataSetChanged()
                }

            }
        }
        viewModel.informationListLiveData.observe(this){
            val cm = context!!.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
            val isConnected: Boolean = activeNetwork?.isAvailable?:  false
            if(!isConnected){
                showNetError()
            }else{
                adapter.setEmptyView(R.layout.view_list_empty)
            }
            // The first page replaces the rows, and later pages are appended.
            if(page==0){
                adapter.setList(it.content)
            }else{
                adapter.addData(it.content)
            }
            // With 45 total rows and 20 per page, 20 and 40 rows are each below 45, so page moves
            // to 1 and then 2 with load-more kept on. At 45 rows, load-more is switched off.
            if(adapter.data.size<it.totalElements){
                page+=1
                refresh.setEnableLoadMore(true)
                adapter.loadMoreModule.loadMoreComplete()
            }else{
                refresh.setEnableLoadMore(false)
                // loadMoreComplete is skipped when the list ends with no rows.
                if(adapter.data.size>0){
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }
            finishRefresh()
            // The skeleton stays for 600 ms after the data is set before it is hidden.
            list_information.postDelayed({ skeletonScreen.hide() },600)
        }
    }

    private fun showNetError() {
        adapter.setEmptyView(NetErrorView(requireContext()))
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_information_list
    }
    override fun getViewModelClass(): Class<InformationViewModel> {
        return InformationViewModel::class.java
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests the page already advanced by the last response, so no page is fetched twice.
        viewModel.loadInformationList(page,listType,tabId)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting page first makes the response replace the list rather than append to it.
        page=0
        viewModel.loadInformationList(page,listType,tabId)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_go_top->{
                list_information.smoothScrollToPosition(0)
            }
        }
    }
}
