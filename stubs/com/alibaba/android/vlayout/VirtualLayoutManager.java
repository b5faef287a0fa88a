// Stand-in for vlayout (com.alibaba.android.vlayout.VirtualLayoutManager), with only the
// members this app calls.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A vertical list: every LayoutHelper this app uses is a LinearLayoutHelper. */
public class VirtualLayoutManager extends LinearLayoutManager {
    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
