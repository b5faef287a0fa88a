/*
 * Checks that InformationTypeDelegate.getItemType first removes covers whose client side is not 1
 * and then picks the layout type from how many covers are left.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import com.raldeza.ballsaintscore.bean.InformationListBean.CotentBean;
import com.raldeza.ballsaintscore.bean.InformationListBean.CoversBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InformationTypeDelegateTest {

    private static CotentBean article(int... clientSides) {
        List<CoversBean> covers = new ArrayList<>();
        // Covers are named cover0, cover1 and so on in order, so the last check can tell which
        // ones survived.
        for (int side : clientSides) covers.add(new CoversBean("", side, "", "cover" + covers.size(), "", ""));
        return new CotentBean(0, "", 0, 0, 0, 1, 1, 1, 0, 1, "", covers, new ArrayList<>(), 0);
    }

    @Test
    public void coversForOtherClientsAreDroppedBeforeTheLayoutIsPicked() {
        List<CotentBean> list = Arrays.asList(article(), article(1), article(1, 2, 1), article(1, 1, 1), article(2, 2, 2, 1));
        InformationTypeDelegate delegate = new InformationTypeDelegate();
        int[] types = new int[list.size()];
        for (int i = 0; i < list.size(); i++) types[i] = delegate.getItemType(list, i);

        // Worked through: (1, 2, 1) keeps two covers and gets type 2, (1, 1, 1) keeps three and
        // gets type 3, and (2, 2, 2, 1) keeps one and gets type 1, like no cover or a single one.
        assertEquals("[1, 1, 2, 3, 1]", Arrays.toString(types));
        // The side-2 cover of the third article is gone from the bean itself, because getItemType
        // changes the list it reads.
        assertEquals(Arrays.asList("cover0", "cover2"), Arrays.asList(list.get(2).getCovers().get(0).getCoverNrl(), list.get(2).getCovers().get(1).getCoverNrl()));
    }
}
