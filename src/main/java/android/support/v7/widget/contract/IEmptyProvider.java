/*
 * Declares no members, so an implementing type takes on no obligations through it.
 */
package android.support.v7.widget.contract;

public interface IEmptyProvider {
}
