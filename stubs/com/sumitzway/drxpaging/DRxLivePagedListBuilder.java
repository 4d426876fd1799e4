/*
 * Stand-in for DRxPaging's DRxLivePagedListBuilder (DRxPaging: a renamed androidx paging 2, not
 * served). It builds androidx.paging.LivePagedListBuilder 2.1.2 over the DRx factory and shows each
 * PagedList it emits as a DRxPagedList.
 */
package com.sumitzway.drxpaging;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;

public final class DRxLivePagedListBuilder<Key, Value> {
    private final LivePagedListBuilder<Key, Value> builder;

    public DRxLivePagedListBuilder(final DRxDataSource.Factory<Key, Value> dataSourceFactory,
                                   DRxPagedList.Config config) {
        builder = new LivePagedListBuilder<>(new DataSource.Factory<Key, Value>() {
            @SuppressWarnings("unchecked")
            @Override
            public DataSource<Key, Value> create() {
                // Every DRxDataSource is a DRxPageKeyedDataSource, i.e. an androidx DataSource.
                return (DataSource<Key, Value>) dataSourceFactory.create();
            }
        }, config.config);
    }

    public LiveData<DRxPagedList<Value>> build() {
        return Transformations.map(builder.build(), DRxPagedList::new);
    }
}
