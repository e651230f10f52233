/*
 * Implements IEmptyProvider and adds no members of its own.
 */
package android.support.v7.widget.cleaner;

import android.support.v7.widget.contract.IEmptyProvider;

public class EmptyProvider implements IEmptyProvider {}
