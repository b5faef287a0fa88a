/*
 * Shows a feed of news items in three layouts, chosen by InformationTypeDelegate from how many
 * client-side covers each item has: one picture, a nested list of covers, or up to three fixed
 * pictures. convert reads the type for the item's position, fills the title, view count and a time
 * line, then loads the pictures. The nested list gets a CoverAdapter and an
 * InformationItemClickListener that opens the item's detail page. Images go through loadImage,
 * which builds one ImageLoader on first use and keeps it in a field shared with every
 * CoverAdapter. LoadMoreModule turns on the library's paging support for this adapter.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.InformationListBean;

import app.common.TimeFormatter;

import coil.ComponentRegistry;
import coil.ImageLoader;
import coil.decode.GifDecoder;
import coil.decode.ImageDecoderDecoder;
import coil.request.ImageRequest;
import coil.util.CoilUtils;

public final class InformationAdapter extends BaseDelegateMultiAdapter<InformationListBean.CotentBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Null until the first loadImage call builds it. After that, every request from this adapter
     * and its CoverAdapters reuses it.
     */
    public ImageLoader imageLoader;

    @Override
    public void convert(BaseViewHolder holder, InformationListBean.CotentBean item) {
        TextView title  = holder.getView(R.id.tv_news_title);
        TextView classify = holder.getView(R.id.tv_news_look);
        TextView time = holder.getView(R.id.tv_news_time);
        // The type is recomputed from the item's index in the data through the delegate. The
        // delegate also drops covers not meant for this client, so the cover list read below is
        // already filtered.
        int itemType =  getDefItemViewType(getData().isEmpty()?-1:getData().indexOf(item));
        switch (itemType){
            case 1:{
                ImageView image = holder.getView(R.id.iv_zx);
                title.setText(item.getTitle());
                classify.setText(String.valueOf( item.getCountView()));
                // The time line is the app name, a space, then the relative creation time from
                // TimeFormatter.
                String timeContent = getContext().getResources().getString(R.string.app_name)+" "+ TimeFormatter.formatRelativeTime(item.getCreateTime(),false);
                time.setText(timeContent);
                // Type 1 covers both zero and one cover, so the image loads only when a cover
                // exists; otherwise a reused row's earlier cover is cleared.
                if (item.getCovers()!=null && item.getCovers().size()>0) {
                    loadImage(image,item.getCovers().get(0).getCoverNrl());
                } else {
                    CoilUtils.clear(image);
                    image.setImageDrawable(null);
                }
            };
            break;
            case 2:{
                RecyclerView list  = holder.getView(R.id.list_style1);
                title.setText(item.getTitle());
                classify.setText(String.valueOf( item.getCountView()));
                String timeContent = getContext().getResources().getString(R.string.app_name)+" "+ TimeFormatter.formatRelativeTime(item.getCreateTime(),false);
                time.setText(timeContent);
                // A new CoverAdapter is made on each bind, so a recycled row never keeps the
                // previous item's covers or click target.
                BaseQuickAdapter listAdapter = new CoverAdapter(this,item,R.layout.item_style1_iamge,item.getCovers());
                // The listener holds this row's item, so tapping any cover opens the same item's
                // detail.
                listAdapter.setOnItemClickListener(new InformationItemClickListener(this,item));
                list.setAdapter(listAdapter);
            };
            break;
            case 3:{
                String timeContent = getContext().getResources().getString(R.string.app_name)+" "+ TimeFormatter.formatRelativeTime(item.getCreateTime(),false);
                time.setText(timeContent);
                title.setText(item.getTitle());
                // Loads as many of the three image views as there are covers, up to three. With
                // more than three covers, the extra ones are ignored.
                if (item.getCovers().size()>=3) {
                    ImageView image1  = holder.getView(R.id.image_view_item_style3_01);
                    ImageView image2  = holder.getView(R.id.image_view_item_style3_02);
                    ImageView image3  = holder.getView(R.id.image_view_item_style3_03);
                    loadImage(image1,item.getCovers().get(0).getCoverNrl());
                    loadImage(image2,item.getCovers().get(1).getCoverNrl());
                    loadImage(image3,item.getCovers().get(2).getCoverNrl());
                } else if (item.getCovers().size()>=2) {
                    ImageView image1  = holder.getView(R.id.image_view_item_style3_01);
                    ImageView image2  = holder.getView(R.id.image_view_item_style3_02);
                    loadImage(image1,item.getCovers().get(0).getCoverNrl());
                    loadImage(image2,item.getCovers().get(1).getCoverNrl());
                } else {
                    ImageView image1  = holder.getView(R.id.image_view_item_style3_01);
                    loadImage(image1,item.getCovers().get(0).getCoverNrl());
                }
            };
            break;
            // An unregistered type fills nothing.
            default:{
                return ;
            }
        }
    }
    public final void loadImage (ImageView ivLogo, String imageUrl){
        // The loader is built once and reused for every image
        if (imageLoader==null) {
            Context context = ivLogo.getContext();
            ImageLoader.Builder builder = new ImageLoader.Builder(context);
            ComponentRegistry.Builder registry = new ComponentRegistry.Builder();
            // On API 28 and above the ImageDecoder-based decoder is used, otherwise GifDecoder, so
            // animated images decode on both.
            if (Build.VERSION.SDK_INT >= 28) {
                registry.add(new ImageDecoderDecoder());
            } else {
                registry.add(new GifDecoder());
            }
            // No interceptor, mapper or fetcher is added; only the decoder is registered.
            builder.componentRegistry(registry.build());
            imageLoader = builder.build();
        }
        Context context = ivLogo.getContext();
        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(context);
        requestBuilder.data(imageUrl);
        requestBuilder.target(ivLogo);
        imageLoader.enqueue(requestBuilder.build());
    }
    /**
     * The delegate must be installed and each type mapped to its layout before rows are created: 1
     * to the single-image row, 2 to the cover-list row, and 3 to the three-image row.
     */
    public InformationAdapter(){
        super();
        InformationTypeDelegate multiTypeDelegate = new InformationTypeDelegate();
        setMultiTypeDelegate(multiTypeDelegate);
        multiTypeDelegate.addItemType(1,R.layout.item_information);
        multiTypeDelegate.addItemType(2,R.layout.item_information_style1);
        multiTypeDelegate.addItemType(3,R.layout.item_information_style2);
    }
}
