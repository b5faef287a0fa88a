package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.RecentListBean;

import java.util.List;

/**
 * Single row showing the team header and a nested list of its recent matches.
 */
public final class TeamHistoryAdapter extends g.c.a.a.a.a_2 {
    public String teamName;
    public String teamId;

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public g.c.a.a.b a() {
        return new g.c.a.a.k.j();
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
        RecyclerView rcvList = (RecyclerView) (baseHolder.getView(R.id.list_history));
        com.orhanobut.logger.Logger.d("当前主队是：" + teamId);
        // teamId is passed so the nested rows color results on this team's side.
        HistoryMatchAdapter adapter = new HistoryMatchAdapter(teamId);
        rcvList.setAdapter(adapter);
        // The empty layout is set before data, so an empty recentMatches shows the custom "no
        // recent record" text. Each step is null-checked.
        adapter.t(R.layout.view_list_empty);
        FrameLayout flEmptyLayout = adapter.i();
        if (flEmptyLayout != null) {
            TextView tvEmptyData = flEmptyLayout.findViewById(R.id.tv_empty_data);
            if (tvEmptyData != null) tvEmptyData.setText("暂无相关近期战绩");
        }
        adapter.v(recentMatches);

        ImageView imageView = (ImageView) baseHolder.getView(R.id.iv_icon);
        baseHolder.setText(R.id.tv_team_name, teamName);
        // The icon URL comes only from teamId, so it must hold the id the image path expects.
        String url = "https://www.scores.example/img/icon/tm/" + teamId + ".jpg";
        Context context = imageView.getContext();
        n.g_2 imageLoader = n.a.a(context);
        Context context2 = imageView.getContext();
        n.t.h.a builder = new n.t.h.a(context2);
        builder.c_3 = url;
        builder.b(imageView);
        imageLoader.a(builder.a());
    }

    public TeamHistoryAdapter(String teamName, String teamId, List<RecentListBean> mutableList) {
        super();
        this.teamName = teamName;
        this.teamId = teamId;
        this.recentMatches = mutableList;
    }


}
