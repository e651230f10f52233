package android.support.v7.widget.service;

/**
 * The app's Retrofit API; the first commit declares no call on it yet.
 */
public interface ApiService {
}
