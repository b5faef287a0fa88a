/*
 * Supplies one vlayout section for a single team: a row with the team's icon and name above a
 * nested list of its recent matches. Binding creates a HistoryMatchAdapter keyed by teamId and
 * gives it an empty-state view and the recentMatches list. It then loads the team icon with Coil
 * from a URL built from teamId.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import com.raldeza.ballsaintscore.bean.RecentListBean;

import java.util.List;

public final class TeamHistoryAdapter extends DelegateAdapter.Adapter {
    public String teamName;
    public String teamId;

    @Override
    public int getItemCount() {
        // One row; the nested RecyclerView holds the per-match rows.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_bottom, parent, false);
        return new BaseViewHolder(view);
    }

    public List<RecentListBean> recentMatches;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        RecyclerView rcvList = baseHolder.getView(R.id.list_history);
        com.orhanobut.logger.Logger.d("当前主队是：" + teamId);
        // A fresh adapter is made on each bind, so rebinding this row rebuilds the nested list;
        // teamId decides which side each match row highlights.
        HistoryMatchAdapter adapter = new HistoryMatchAdapter(teamId);
        rcvList.setAdapter(adapter);
        // The empty layout is shown when recentMatches has no rows; its text view, when present,
        // gets a custom message.
        adapter.setEmptyView(R.layout.view_list_empty);
        FrameLayout flEmptyLayout = adapter.getEmptyLayout();
        if (flEmptyLayout != null) {
            TextView tvEmptyData = flEmptyLayout.findViewById(R.id.tv_empty_data);
            if (tvEmptyData != null) tvEmptyData.setText("暂无相关近期战绩");
        }
        adapter.setNewInstance(recentMatches);

        ImageView imageView = baseHolder.getView(R.id.iv_icon);
        baseHolder.setText(R.id.tv_team_name, teamName);
        // The icon address depends only on teamId; for example, team id 42 gives a path ending in
        // "/42.jpg".
        String url = "https://www.scores.example/img/icon/tm/" + teamId + ".jpg";
        Context context = imageView.getContext();
        ImageLoader imageLoader = Coil.imageLoader(context);
        ImageRequest.Builder builder = new ImageRequest.Builder(context);
        builder.data(url);
        builder.target(imageView);
        // The image request runs asynchronously and sets the ImageView when it completes.
        imageLoader.enqueue(builder.build());
    }

    public TeamHistoryAdapter(String teamName, String teamId, List<RecentListBean> recentMatches) {
        super();
        this.teamName = teamName;
        this.teamId = teamId;
        this.recentMatches = recentMatches;
    }


}
