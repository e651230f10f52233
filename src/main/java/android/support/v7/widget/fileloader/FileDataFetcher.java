/*
 * Holds a File as the source of a LocalDataFetcher, passed unchanged to its constructor.
 */
package android.support.v7.widget.fileloader;

import android.support.v7.widget.fetcher.LocalDataFetcher;

import java.io.File;

public class FileDataFetcher extends LocalDataFetcher<File> {
    public FileDataFetcher(File source) {
        super(source);
    }
}
