package app.adapter;

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.raldeza.ballsaintscore.bean.InformationListBean;

import java.util.List;

public final class InformationTypeDelegate extends BaseMultiTypeDelegate<InformationListBean.CotentBean> {
    // Drops covers not meant for this client, then picks the layout by the number of covers left
    @Override
    public int getItemType(List<? extends InformationListBean.CotentBean> list, int index){
        InformationListBean.CotentBean item = list.get(index);
        List<InformationListBean.CoversBean>  covers = item.getCovers();
        if (covers!=null) {
            // The loop runs backwards so a removal does not shift entries that are still
            // unchecked. It edits the item's own list, so binding later sees only the kept covers.
            for (int i  = (covers.size() - 1); i >= 0; i--) {
                if (covers.get(i).getClientSide() != 1) {
                    covers.remove(i);
                }
            }
        }
        int  itemType = 1;
         // For example, no covers, 0 or 1 cover left gives type 1, 2 gives type 2, and 5 gives type 3.
         if (covers!=null && covers.size()>1){
             if (covers.size()==2){
                 itemType = 2;
             } else if (covers.size()>=3){
                 itemType = 3;
             }
         }
        return itemType;
    }
    public InformationTypeDelegate(){
        super();
    }
}
