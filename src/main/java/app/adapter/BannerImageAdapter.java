/*
 * Binds news items into banner pages, and each page shows the item's title and the first of its
 * covers, loaded through Coil's app-wide image loader. onCreateHolder inflates a full-size page
 * view, and onBindView fills it. Binding tolerates a null holder, item, cover list or cover.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.InformationListBean;
import com.youth.banner.adapter.BannerAdapter;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import java.util.List;
import java.util.Objects;

public final class BannerImageAdapter extends BannerAdapter<InformationListBean.CotentBean, BaseViewHolder> {
    /**
     * Each missing piece is skipped instead of throwing. A null item sets the title to null, which
     * a TextView shows as empty text. Only covers.get(0) is ever loaded.
     */
    @Override
    public void onBindView(BaseViewHolder holder, InformationListBean.CotentBean data, int position, int size) {
        ImageView imageView = null;
        TextView title = null;
        if (holder != null) {
            imageView = holder.getView(R.id.iv_banner);
            title = holder.getView(R.id.tv_banner_title);
        }
        if (title!=null) {
            title.setText(data != null ? data.getTitle() : null);
        }
        if (data != null) {
            List<InformationListBean.CoversBean> covers =  data.getCovers();
            if (covers!=null && !covers.isEmpty()) {
                InformationListBean.CoversBean cover = covers.get(0);
                if (cover!=null && imageView != null) {
                    loadImage(imageView, cover.getCoverNrl());
                }
            }
        }
    }
    /**
     * Enqueues an asynchronous request whose target is the view, so this call returns at once and
     * the image is set on the view when loading finishes.
     */
    private void loadImage (ImageView ivLogo, String src){
        Context context = ivLogo.getContext();
        ImageLoader imageLoader = Coil.imageLoader(context);
        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(ivLogo.getContext());
        requestBuilder.data(src);
        requestBuilder.target(ivLogo);
        imageLoader.enqueue(requestBuilder.build());
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Fails fast with a NullPointerException when the parent is null, since its context is
        // needed to inflate the page.
        Objects.requireNonNull(parent);
        View bannerView = View.inflate(parent.getContext(), R.layout.item_banner, null);
        // MATCH_PARENT for both width and height, so every page fills the banner. The view
        // is inflated with no parent, so it has no layout params until they are set here.
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder(bannerView);
    }

    public BannerImageAdapter(List list) {
        super(list);
    }
}
