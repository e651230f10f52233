/*
 * Two int getters that give the page's position in each of two lists.
 */
package android.support.v7.widget.contract;

/**
 * A page of the home pager: the tab it belongs to and its index in the pager.
 */
public interface Initializable {

    int getFunctionListPosition();

    int getWifiListPosition();
}
