/*
 * Stand-in for DRxPaging's DRxPagedList (DRxPaging: a renamed androidx paging 2, not served).
 * androidx's PagedList cannot be subclassed outside its package, so a DRxPagedList is a read-only
 * List view of the androidx.paging.PagedList that DRxLivePagedListBuilder produced; it grows as
 * that list loads pages. Only the members this project calls.
 */
package com.sumitzway.drxpaging;

import androidx.paging.PagedList;

import java.util.AbstractList;

public class DRxPagedList<T> extends AbstractList<T> {
    final PagedList<T> pagedList;

    DRxPagedList(PagedList<T> pagedList) {
        this.pagedList = pagedList;
    }

    @Override
    public T get(int index) {
        return pagedList.get(index);
    }

    @Override
    public int size() {
        return pagedList.size();
    }

    /** Paging settings, held as an androidx PagedList.Config. */
    public static class Config {
        final PagedList.Config config;

        Config(PagedList.Config config) {
            this.config = config;
        }

        public static final class Builder {
            private final PagedList.Config.Builder builder = new PagedList.Config.Builder();

            public Builder setPageSize(int pageSize) {
                builder.setPageSize(pageSize);
                return this;
            }

            public Builder setEnablePlaceholders(boolean enablePlaceholders) {
                builder.setEnablePlaceholders(enablePlaceholders);
                return this;
            }

            public Config build() {
                return new Config(builder.build());
            }
        }
    }
}
