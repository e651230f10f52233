package android.support.v7.widget.contract;

/**
 * Marker of the provider of the junk-clean categories (cleaner.JunkCategoryProvider).
 */
public interface IJunkCategoryProvider {
}
