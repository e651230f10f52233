/*
 * Shows a permission description dialog that back presses and outside touches cannot close, and
 * reports which of its two buttons was tapped to an optional listener. showPermissionDesc reuses
 * an instance already registered under the tag "permission_desc". Taps reach onViewClicked through
 * PermissionDescFragment_ViewBinding, and every tap closes the dialog.
 */
package com.lorriren.master.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lorriren.master.base.BaseDialogFragment;

public class PermissionDescFragment extends BaseDialogFragment {

  public OnActionListener listener;

  /**
   * When a dialog is already registered under the tag it is returned as is, so a listener set on
   * the result replaces that dialog's listener; otherwise a new one is shown and the show is also
   * passed to VdsAgent.
   */
  public static PermissionDescFragment showPermissionDesc(FragmentActivity activity) {
    FragmentManager manager = activity.getSupportFragmentManager();
    Fragment dialogFragment = manager.findFragmentByTag("permission_desc");
    if (dialogFragment instanceof PermissionDescFragment) {
      return (PermissionDescFragment) dialogFragment;
    }
    PermissionDescFragment permissionDescFragment = new PermissionDescFragment();
    permissionDescFragment.show(manager, "permission_desc");
    VdsAgent.showDialogFragment(permissionDescFragment, manager, "permission_desc");
    return permissionDescFragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.b5;
  }

  @Override
  public void initViews(View rootView) {

  }

  @Override
  public void initData() {

  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           Bundle savedInstanceState) {
    // Turning off both cancel paths leaves the two buttons as the user's way to close the dialog.
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().setCancelable(false);
    return (super.onCreateView(inflater, container, savedInstanceState));
  }

  @Override
  public void initListeners(View rootView) {

  }

  /**
   * Id ts calls onSecondaryClick and vq calls onPrimaryClick; with no listener, or any other id,
   * the dialog just closes. dismissAllowingStateLoss avoids the exception a plain dismiss throws
   * after the activity state is saved.
   */
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ts:
        if (listener != null) {
          listener.onSecondaryClick();
        }
        break;
      case R.id.vq:
        if (listener != null) {
          listener.onPrimaryClick();
        }
        break;
    }
    dismissAllowingStateLoss();
  }

  public void setListener(OnActionListener listener) {
    this.listener = listener;
  }

  public interface OnActionListener {
    void onPrimaryClick();

    void onSecondaryClick();
  }
}
