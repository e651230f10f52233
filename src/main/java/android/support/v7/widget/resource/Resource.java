package android.support.v7.widget.resource;

/**
 * Loaded data of type T.
 */
public interface Resource<T> {
}
