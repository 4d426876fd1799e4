/*
 * Stand-in for DRxPaging's DRxPagedListAdapter (DRxPaging: a renamed androidx paging 2, not served).
 * Like androidx's PagedListAdapter, it keeps its list in an androidx.paging.AsyncPagedListDiffer
 * 2.1.2, which diffs submitted lists and asks for more pages as rows are bound.
 */
package com.sumitzway.drxpaging;

import androidx.paging.AsyncPagedListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DRxPagedListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    private final AsyncPagedListDiffer<T> differ;

    protected DRxPagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        differ = new AsyncPagedListDiffer<>(this, diffCallback);
    }

    /** Shows the list (null clears it); a list following another one is diffed against it. */
    public void submitList(DRxPagedList<T> pagedList) {
        differ.submitList(pagedList == null ? null : pagedList.pagedList);
    }

    /** The item at the position (null for a placeholder); also triggers loading pages near it. */
    protected T getItem(int position) {
        return differ.getItem(position);
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }
}
