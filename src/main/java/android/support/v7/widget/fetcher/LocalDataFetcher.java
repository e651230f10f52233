/*
 * Wraps a source object as a Resource; the reference is stored exactly as given and exposed
 * through a public final field.
 */
package android.support.v7.widget.fetcher;

import android.support.v7.widget.resource.Resource;

/**
 * Holds a local model (e.g. a File) as the data of a load.
 */
public class LocalDataFetcher<T> implements Resource<T> {

    public final T source;

    public LocalDataFetcher(T source) {
        this.source = source;
    }
}
