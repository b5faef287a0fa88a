// Stand-in for vlayout (com.alibaba.android.vlayout.LayoutHelper), with only the members this
// app calls.
package com.alibaba.android.vlayout;

/**
 * Says how a DelegateAdapter.Adapter's rows are laid out. This stand-in only lays out rows in a
 * vertical list (see LinearLayoutHelper), so the helper carries no settings.
 */
public abstract class LayoutHelper {
}
