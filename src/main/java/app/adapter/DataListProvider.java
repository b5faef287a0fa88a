/*
 * Binds standings rows: each DataListBean becomes a line with rank, team icon, team name, games
 * played, wins, draws, losses, goals for and against, and points. Rows alternate between two
 * near-white backgrounds by adapter position. The icon is fetched asynchronously by Coil straight
 * into the row's ImageView.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.DataListBean;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

public final class DataListProvider extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    /**
     * Both drawables are created once per adapter and handed to every even or odd row
     * respectively.
     */
    public ColorDrawable whiteBackground=new ColorDrawable(Color.parseColor("#FFFFFF"));
    public ColorDrawable alternateBackground=new ColorDrawable(Color.parseColor("#FDFDFF"));
    public DataListProvider() {
        super(R.layout.item_data_list);
    }

    /**
     * @param holder viewHolder
     * @param item   bean
     */
    @Override
    public void convert(BaseViewHolder holder, DataListBean item) {
        // Even positions (0, 2, 4…) get white and odd ones the alternate shade; both branches set
        // a background, so a recycled row never keeps the other shade.
        if(holder.getAdapterPosition()%2==0){
            holder.getView(R.id.linear_layout_data_list_root).setBackground(whiteBackground);
        }else{
            holder.getView(R.id.linear_layout_data_list_root).setBackground(alternateBackground);
        }
        ImageView imageView = holder.getView(R.id.image_view_data_list_item);
        String url = item.getTeamIco();
        Context context = imageView.getContext();
        ImageLoader imageLoader = Coil.imageLoader(context);
        ImageRequest.Builder builder = new ImageRequest.Builder(context);
        builder.data(url);
        builder.target(imageView);
        // enqueue returns at once and the image is set on the target view when the request
        // completes, so the texts below are filled before the icon appears; the rank shown is
        // position plus one, so position 0 reads 1.
        imageLoader.enqueue(builder.build());
        ((TextView) holder.getView(R.id.textview_data_list_01)).setText(String.valueOf(holder.getAdapterPosition() + 1));
        ((TextView) holder.getView(R.id.textview_data_list_02)).setText(item.getTeamName());//球队名字
        ((TextView) holder.getView(R.id.textview_data_list_03)).setText(String.valueOf(item.getGamesNumber()));//比赛场次数
        ((TextView) holder.getView(R.id.textview_data_list_04)).setText(String.valueOf(item.getVictoryNumber()));//胜利场次
        ((TextView) holder.getView(R.id.textview_data_list_05)).setText(String.valueOf(item.getDrawNumber()));//平局场次
        ((TextView) holder.getView(R.id.textview_data_list_06)).setText(String.valueOf(item.getLoseNumber()));//失败场次
        ((TextView) holder.getView(R.id.textview_data_list_07)).setText(item.getGoalNumber() + "/" + item.getBallverlustNumber());//进失球数
        ((TextView) holder.getView(R.id.textview_data_list_08)).setText(String.valueOf(item.getIntegral()));//积分
    }
}
