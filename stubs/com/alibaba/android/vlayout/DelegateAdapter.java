// Stand-in for vlayout (com.alibaba.android.vlayout.DelegateAdapter), with only the members this
// app calls.
package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of several sub-adapters one after another, in the order they were added.
 * Positions are mapped to the owning sub-adapter, each sub-adapter's view types get their own
 * range of outer view types, and a sub-adapter's notify calls are passed on at its offset.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A sub-adapter; the layout helper says how its rows are laid out. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder>
            extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final List<Adapter> adapters = new ArrayList<>();
    // Outer view type i stands for sub view type typeSubTypes[i] of adapter typeOwners[i].
    private final List<Adapter> typeOwners = new ArrayList<>();
    private final List<Integer> typeSubTypes = new ArrayList<>();

    /** Every row is laid out linearly by the given manager. */
    public DelegateAdapter(VirtualLayoutManager layoutManager) {
    }

    /** Appends a sub-adapter after those already added. */
    public void addAdapter(Adapter adapter) {
        int start = getItemCount();
        adapters.add(adapter);
        adapter.registerAdapterDataObserver(new Forwarder(adapter));
        notifyItemRangeInserted(start, adapter.getItemCount());
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter a : adapters) {
            count += a.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        Adapter owner = adapters.get(at[0]);
        int subType = owner.getItemViewType(at[1]);
        for (int i = 0; i < typeOwners.size(); i++) {
            if (typeOwners.get(i) == owner && typeSubTypes.get(i) == subType) {
                return i;
            }
        }
        typeOwners.add(owner);
        typeSubTypes.add(subType);
        return typeOwners.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeOwners.get(viewType).onCreateViewHolder(parent, typeSubTypes.get(viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        adapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int[] at = locate(position);
        adapters.get(at[0]).onBindViewHolder(holder, at[1], payloads);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        if (viewType >= 0 && viewType < typeOwners.size()) {
            typeOwners.get(viewType).onViewRecycled(holder);
        }
    }

    /** Returns {sub-adapter index, position inside it} for an outer position. */
    private int[] locate(int position) {
        int local = position;
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (local < count) {
                return new int[] {i, local};
            }
            local -= count;
        }
        throw new IndexOutOfBoundsException("position " + position + ", item count " + getItemCount());
    }

    private int offsetOf(Adapter adapter) {
        int offset = 0;
        for (Adapter a : adapters) {
            if (a == adapter) {
                break;
            }
            offset += a.getItemCount();
        }
        return offset;
    }

    /** Passes a sub-adapter's change notices on, shifted to its outer positions. */
    private class Forwarder extends RecyclerView.AdapterDataObserver {
        private final Adapter adapter;

        Forwarder(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            notifyItemRangeChanged(offsetOf(adapter) + start, count);
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            notifyItemRangeChanged(offsetOf(adapter) + start, count, payload);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            notifyItemRangeInserted(offsetOf(adapter) + start, count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            notifyItemRangeRemoved(offsetOf(adapter) + start, count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            if (count == 1) {
                int offset = offsetOf(adapter);
                notifyItemMoved(offset + from, offset + to);
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
