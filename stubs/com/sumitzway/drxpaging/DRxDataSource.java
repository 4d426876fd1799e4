/*
 * Stand-in for DRxPaging's DRxDataSource. DRxPaging is a renamed copy of androidx paging 2 that no
 * registry serves; this stand-in hands the work on to androidx.paging 2.1.2. Only the members this
 * project calls.
 *
 * Every DRx data source is an androidx DataSource (DRxPageKeyedDataSource extends
 * androidx.paging.PageKeyedDataSource), so DRxLivePagedListBuilder gives a factory's sources
 * straight to androidx's LivePagedListBuilder.
 */
package com.sumitzway.drxpaging;

public interface DRxDataSource<Key, Value> {

    /** Marks the source invalid; paging then asks its factory for a new one (androidx DataSource.invalidate). */
    void invalidate();

    /** Builds a new data source each time paging needs one (first load and after every invalidate). */
    abstract class Factory<Key, Value> {
        public abstract DRxDataSource<Key, Value> create();
    }
}
