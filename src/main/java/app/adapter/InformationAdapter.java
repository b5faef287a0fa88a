package app.adapter;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.InformationListBean;

import app.common.TimeFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * News list with three row layouts. InformationTypeDelegate picks the layout from how many covers
 * are left for this client.
 */
public final class InformationAdapter extends g.a.a.a.a.c<InformationListBean.CotentBean, BaseViewHolder> {
    public n.g_2 imageLoader;

    @Override
    public void d(BaseViewHolder holder, InformationListBean.CotentBean item) {
        TextView title  = (TextView)holder.getView(R.id.tv_news_title);
        TextView classify = (TextView)holder.getView(R.id.tv_news_look);
        TextView time = (TextView)holder.getView(R.id.tv_news_time);
        int itemType =  h(a_3.isEmpty()?-1:a_3.indexOf(item));
        // Types 1 to 3 match the layouts registered in the constructor. Any other type leaves the
        // row unbound.
        switch (itemType){
            case 1:{
                ImageView image = (ImageView)holder.getView(R.id.iv_zx);
                title.setText(item.getTitle());
                classify.setText(String.valueOf( item.getCountView()));
                // The time line is the app name, a space, then the creation time formatted by
                // TimeFormatter.
                String timeContent = g().getResources().getString(R.string.app_name)+" "+ TimeFormatter.formatRelativeTime(Long.valueOf(item.getCreateTime()),false);
                time.setText(timeContent);
                // Type 1 covers both zero and one cover, so the image loads only when a cover
                // exists.
                if (item.getCovers().size()>0) {
                    loadImage(image,item.getCovers().get(0).getCoverNrl());
                }
            };
            break;
            case 2:{
                RecyclerView list  = (RecyclerView)holder.getView(R.id.list_style1);
                title.setText(item.getTitle());
                classify.setText(String.valueOf( item.getCountView()));
                String timeContent = g().getResources().getString(R.string.app_name)+" "+ TimeFormatter.formatRelativeTime(Long.valueOf(item.getCreateTime()),false);
                time.setText(timeContent);
                // The covers are shown in a nested list. Tapping any cover opens this same news
                // item.
                g.a.a.a.a.a listAdapter = new CoverAdapter(this,item,R.layout.item_style1_iamge,item.getCovers());
                listAdapter.k =new InformationItemClickListener(this,item);
                list.setAdapter(listAdapter);
            };
            break;
            case 3:{
                String timeContent = g().getResources().getString(R.string.app_name)+" "+ TimeFormatter.formatRelativeTime(Long.valueOf(item.getCreateTime()),false);
                time.setText(timeContent);
                title.setText(item.getTitle());
                // Fills at most three image slots; any covers beyond the third are ignored.
                if (item.getCovers().size()>=3) {
                    ImageView image1  = (ImageView)holder.getView(R.id.image_view_item_style3_01);
                    ImageView image2  = (ImageView)holder.getView(R.id.image_view_item_style3_02);
                    ImageView image3  = (ImageView)holder.getView(R.id.image_view_item_style3_03);
                    loadImage(image1,item.getCovers().get(0).getCoverNrl());
                    loadImage(image2,item.getCovers().get(1).getCoverNrl());
                    loadImage(image3,item.getCovers().get(2).getCoverNrl());
                } else if (item.getCovers().size()>=2) {
                    ImageView image1  = (ImageView)holder.getView(R.id.image_view_item_style3_01);
                    ImageView image2  = (ImageView)holder.getView(R.id.image_view_item_style3_02);
                    loadImage(image1,item.getCovers().get(0).getCoverNrl());
                    loadImage(image2,item.getCovers().get(1).getCoverNrl());
                } else {
                    ImageView image1  = (ImageView)holder.getView(R.id.image_view_item_style3_01);
                    loadImage(image1,item.getCovers().get(0).getCoverNrl());
                }
            };
            break;
            default:{
                return ;
            }
        }
    }
    /**
     * CoverAdapter also calls this, so the nested cover lists share the same loader.
     */
    public final void loadImage (ImageView ivLogo, String imageUrl){
        // The loader is built once and reused for every image
        if (imageLoader==null) {
            Context context = ivLogo.getContext();
            n.g_2.a builder = new n.g_2.a(context);
            ArrayList interceptors = new ArrayList<>();
            ArrayList mappers = new ArrayList<>();
            ArrayList fetchers = new ArrayList<>();
            Collection decoders = new ArrayList<>();
            // API 28 and later get the first decoder; older versions get the second.
            if (Build.VERSION.SDK_INT >= 28) {
                decoders.add(new n.m.i());
            } else {
                decoders.add(new n.m.h());
            }
            List interceptorList = p.n.f.j(interceptors);
            List mapperList = p.n.f.j(mappers);
            List fetcherList = p.n.f.j(fetchers);
            List decoderList = p.n.f.j(decoders);
            // The interceptor, mapper and fetcher lists stay empty; only the decoder list has an
            // entry.
            builder.b(new n.b(interceptorList, mapperList, fetcherList, decoderList, null));
            imageLoader = builder.a();
        }
        Context context = ivLogo.getContext();
        n.t.h.a requestBuilder = new n.t.h.a(context);
        requestBuilder.c_3 = imageUrl;
        requestBuilder.b(ivLogo);
        imageLoader.a(requestBuilder.a());
    }
    public InformationAdapter(){
        super(null,1);
        InformationTypeDelegate multiTypeDelegate = new InformationTypeDelegate();
        g.a.a.a.a.k.a multiItemTypeProvider = multiTypeDelegate;
        q = multiItemTypeProvider;
        if (multiItemTypeProvider!=null) {
            // Keys match the types from InformationTypeDelegate: 1 for at most one cover, 2 for
            // exactly two, 3 for three or more.
            multiItemTypeProvider.a.put(1,R.layout.item_information);
            multiItemTypeProvider.a.put(2,R.layout.item_information_style1);
            multiItemTypeProvider.a.put(3,R.layout.item_information_style2);
        }
    }
}
