/*
 * Declares a dialog fragment that adds nothing to BaseDialogFragment.
 */
package com.lorriren.master.mvp.view.fragment;

import com.lorriren.master.base.BaseDialogFragment;

public class PermissionHintFragment extends BaseDialogFragment {
}
