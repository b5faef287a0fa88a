// Stand-in for vlayout (com.alibaba.android.vlayout.layout.LinearLayoutHelper), with only the
// members this app calls.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Rows one under another, which is how VirtualLayoutManager lays out every row. */
public class LinearLayoutHelper extends LayoutHelper {
    public LinearLayoutHelper() {
    }
}
