/*
 * Stand-in for DRxPaging's DRxPageKeyedDataSource (DRxPaging: a renamed androidx paging 2, not served).
 * It is androidx.paging.PageKeyedDataSource 2.1.2 under the DRx name: subclasses implement
 * loadInitial / loadBefore / loadAfter with the inherited LoadInitialParams, LoadInitialCallback,
 * LoadParams and LoadCallback, and androidx paging runs them.
 */
package com.sumitzway.drxpaging;

import androidx.paging.PageKeyedDataSource;

public abstract class DRxPageKeyedDataSource<Key, Value> extends PageKeyedDataSource<Key, Value>
        implements DRxDataSource<Key, Value> {
}
