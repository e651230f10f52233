/*
 * Declares a loader that tells whether it handles a model and then builds that model's resource at
 * a given width and height.
 */
package android.support.v7.widget.loader;

/**
 * Turns a model of type M into loaded data of type D.
 */
public interface ModelLoader<M, D> {

    boolean handles(M model, Options options);

    android.support.v7.widget.resource.Resource<D> buildLoadData(M model, int width, int height, Options options);
}
