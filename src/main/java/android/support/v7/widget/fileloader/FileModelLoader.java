/*
 * Loads any File model as itself: handles accepts every file whatever the options, and
 * buildLoadData ignores the requested width and height and wraps the model in a FileDataFetcher.
 */
package android.support.v7.widget.fileloader;

import android.support.annotation.NonNull;
import android.support.v7.widget.loader.ModelLoader;
import android.support.v7.widget.loader.Options;
import android.support.v7.widget.resource.Resource;

import java.io.File;

public class FileModelLoader implements ModelLoader<File, File> {
    @Override
    public boolean handles(@NonNull File model, @NonNull Options options) {
        return true;
    }

    @Override
    public Resource<File> buildLoadData(@NonNull File model, int width, int height, @NonNull Options options) {
        return new FileDataFetcher(model);
    }
}
