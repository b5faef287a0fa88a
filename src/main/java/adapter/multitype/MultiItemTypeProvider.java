package adapter.multitype;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiItemTypeProvider<T> {

    public abstract int getItemType(List<? extends T> data, int position);

    public SparseIntArray layouts;

    /**
     * The array argument is not kept. layouts is a new empty array only when bit 0 of flags is
     * set, otherwise null.
     */
    public MultiItemTypeProvider(SparseIntArray array, int flags) {
        SparseIntArray layoutArray;
        if ((flags & 1) != 0) {
            layoutArray = new SparseIntArray();
        } else {
            layoutArray = null;
        }

        layouts = layoutArray;
    }
}
