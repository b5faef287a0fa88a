/*
 * Shows a two-sided match statistics panel: team names on top, then nine home-versus-away rows,
 * each with a bar value and a text per side. initData posts zeroed placeholder rows through the
 * LiveViewModel, and the initListener observer wraps them in a new MatchInfoAdapter; initData then
 * requests live data by match id and type. When a result arrives with code 200, the same row beans
 * are filled in place by name and the adapter is told to redraw; any other code shows a snackbar.
 * Views are found through an id-keyed cache that is cleared when the view is torn down.
 */
package app.football.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MatchInfoAdapter;
import app.base.BaseFragment;
import app.common.SnackbarHelper;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.FootBallListBean;
import com.raldeza.ballsaintscore.bean.MatchDetailInfoBean;
import com.raldeza.ballsaintscore.viewmodel.LiveViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 技术统计
 */
public final class MatchStatsFragment extends BaseFragment<LiveViewModel> {

    /**
     * Built by the matchDetailsLiveData observer over detailList, and notified after live values
     * are written into the beans it holds.
     */
    public MatchInfoAdapter adapter;
    /**
     * The same list the adapter shows. The live-data observer changes its beans, so this must be
     * set before a live result arrives.
     */
    public List<MatchDetailInfoBean> detailList;
    /**
     * Raw map from view id to View, or to null when the id was not found. getCachedView fills it
     * and view teardown empties it.
     */
    public HashMap viewCache;
    /**
     * Match row that supplies the team names and the id sent to getLiveData. It is null after the
     * no-arg constructor, and then no request is made.
     */
    public FootBallListBean.BallListContent content;
    public int type;

    /**
     * Types 0 and 1 both become 1, types 2 and 3 are kept, and any other value leaves type at its
     * default of 0.
     */
    public MatchStatsFragment(FootBallListBean.BallListContent content, int type) {
        this.content = content;
        switch (type) {
            case 0:
            case 1:
                this.type = 1;
                break;
            case 2:
                this.type = 2;
                break;
            case 3:
                this.type = 3;
                break;
        }


    }

    /**
     * Same as null content with type 0, so type ends as 1, and both the team names and the data
     * request are skipped.
     */
    public MatchStatsFragment() {
        this(null, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public Class<LiveViewModel> getViewModelClass() {
        return LiveViewModel.class;
    }

    @Override
    public void initView() {
        if (content != null) {
            // getCachedView returns null while the fragment has no view, so the layout must
            // already be inflated before this runs.
            TextView tv_team_left = (TextView) getCachedView(R.id.tv_team_left);
            tv_team_left.setText(this.content.getHomeNameZh());
            TextView tv_team_right = (TextView) getCachedView(R.id.tv_team_right);
            tv_team_right.setText(this.content.getAwayNameZh());
        }

    }

    @Override
    public void initData() {

        // These strings set the row order shown in the list. The live observer matches rows by
        // these exact strings, so they must stay in step with its switch cases.
        List<String> infoNames = Arrays.asList("控球率", "射门", "射正", "射偏", "进攻", "危险进攻", "角球", "黄牌", "红牌");
        ArrayList<MatchDetailInfoBean> detailInfoList = new ArrayList<>();
        for (String infoName : infoNames) {
            MatchDetailInfoBean bean = new MatchDetailInfoBean();
            bean.setLeftProcess(0);
            bean.setRightProcess(0);
            bean.setLeftText("0");
            bean.setRightText("0");
            bean.setInfoName(infoName);
            detailInfoList.add(bean);
        }
        // Posting placeholders first lets the observer build detailList and the adapter before any
        // live result arrives.
        getViewModel().matchDetailsLiveData.setData(detailInfoList);

        // The id is held as a string, and Integer.parseInt needs a plain decimal integer such as
        // "123".
        if (content != null && content.getId() != null) {
            getViewModel().getLiveData(Integer.parseInt(content.getId()), type);
        }

    }

    @Override
    public void initListener() {
        // Each emission replaces both the list and the adapter, so any earlier adapter stops being
        // displayed.
        getViewModel().matchDetailsLiveData.observeNonNull(this, (it) -> {
            detailList = it;
            adapter = new MatchInfoAdapter(detailList);
            RecyclerView list_match_info = (RecyclerView) getCachedView(R.id.list_match_info);
            list_match_info.setAdapter(adapter);
            // observeNonNull takes a Kotlin function, so the lambda must return Unit.
            return kotlin.Unit.INSTANCE;
        });

        // Rows are updated in place rather than replaced, which reuses the bean objects the
        // adapter already holds.
        getViewModel().liveBeenLiveData.observeNonNull(this, (it) -> {
            if (it.getCode() == 200) {
                for (MatchDetailInfoBean bean : detailList) {
                    String infoName = bean.getInfoName();
                    // A row without a name cannot match any case and is skipped. A name that
                    // matches no case leaves its row unchanged.
                    if (infoName == null) {
                        continue;
                    }
                    switch (infoName) {
                        case "控球率":
                            // If data or the home side is missing, the bar gets -1 and the text
                            // reads "null%". A rate of 55 gives a bar of 55 and the text "55%".
                            // Every later case follows the same pattern without the percent sign.
                            bean.setLeftProcess(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getTrap_rate() : -1);
                            bean.setLeftText(String.valueOf(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getTrap_rate() : null) + "%");

                            bean.setRightProcess(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getTrap_rate() : -1);
                            bean.setRightText(String.valueOf(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getTrap_rate() : null) + "%");
                            break;
                        case "射门":
                            bean.setLeftProcess(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getTo_shot() : -1);
                            bean.setLeftText(String.valueOf(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getTo_shot() : null));

                            bean.setRightProcess(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getTo_shot() : -1);
                            bean.setRightText(String.valueOf(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getTo_shot() : null));
                            break;
                        case "射正":
                            bean.setLeftProcess(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getThe_obverse_side_shot() : -1);
                            bean.setLeftText(String.valueOf(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getThe_obverse_side_shot() : null));

                            bean.setRightProcess(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getThe_obverse_side_shot() : -1);
                            bean.setRightText(String.valueOf(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getThe_obverse_side_shot() : null));
                            break;
                        case "射偏":
                            bean.setLeftProcess(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getShot_aside() : -1);
                            bean.setLeftText(String.valueOf(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getShot_aside() : null));

                            bean.setRightProcess(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getShot_aside() : -1);
                            bean.setRightText(String.valueOf(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getShot_aside() : null));
                            break;
                        case "进攻":
                            bean.setLeftProcess(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getAttack() : -1);
                            bean.setLeftText(String.valueOf(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getAttack() : null));

                            bean.setRightProcess(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getAttack() : -1);
                            bean.setRightText(String.valueOf(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getAttack() : null));
                            break;
                        case "危险进攻":
                            bean.setLeftProcess(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getDanger_attack() : -1);
                            bean.setLeftText(String.valueOf(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getDanger_attack() : null));

                            bean.setRightProcess(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getDanger_attack() : -1);
                            bean.setRightText(String.valueOf(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getDanger_attack() : null));
                            break;
                        case "角球":
                            bean.setLeftProcess(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getCorner_kick() : -1);
                            bean.setLeftText(String.valueOf(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getCorner_kick() : null));

                            bean.setRightProcess(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getCorner_kick() : -1);
                            bean.setRightText(String.valueOf(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getCorner_kick() : null));
                            break;
                        case "黄牌":
                            bean.setLeftProcess(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getYellow_card() : -1);
                            bean.setLeftText(String.valueOf(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getYellow_card() : null));

                            bean.setRightProcess(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getYellow_card() : -1);
                            bean.setRightText(String.valueOf(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getYellow_card() : null));
                            break;
                        case "红牌":
                            bean.setLeftProcess(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getRed_card() : -1);
                            bean.setLeftText(String.valueOf(it.getData() != null && it.getData().getHome() != null ? it.getData().getHome().getRed_card() : null));

                            bean.setRightProcess(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getRed_card() : -1);
                            bean.setRightText(String.valueOf(it.getData() != null && it.getData().getAway() != null ? it.getData().getAway().getRed_card() : null));
                            break;
                    }
                }
                // Needed because the beans were changed in place. This relies on the adapter that
                // the first observer built.
                adapter.notifyDataSetChanged();
            } else {
                // Any non-200 code leaves the rows as they were and only shows a network-error
                // message.
                SnackbarHelper.instance.showSnackbar("网络异常，请稍后再试");
            }
            return kotlin.Unit.INSTANCE;
        });


    }

    @Override
    public void clearResources() {
        // Dropping cached views stops View references from a destroyed hierarchy from being
        // returned later.
        if (viewCache != null)
            viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache the same way clearResources does, so a recreated view looks up every id
        // again.
        if (viewCache != null)
            viewCache.clear();
    }

    /**
     * Keys are layout ids boxed as Integer. On a miss it searches the fragment's root view and
     * caches the result, even a null one; a cached null counts as a miss on the next call and is
     * looked up again. It returns null without caching anything when getView() is null.
     */
    public View getCachedView(int key) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(key);
        if (view == null) {
            View lookedupView = getView();
            if (lookedupView != null) {
                view = lookedupView.findViewById(key);
                viewCache.put(key, view);
            } else {
                return null;
            }
        }
        return view;

    }

}
