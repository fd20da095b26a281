/*
 * Connects the four views of a VipPrivilegeVH row to its fields by resource id and clears them
 * again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which throws if a view
 * is missing or has the wrong type.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

public class VipPrivilegeAdapter$VipPrivilegeVH_ViewBinding implements Unbinder {
  private VipPrivilegeAdapter.VipPrivilegeVH target;

  @UiThread
  public VipPrivilegeAdapter$VipPrivilegeVH_ViewBinding(VipPrivilegeAdapter.VipPrivilegeVH target,
      View source) {
    this.target = target;

    target.mPrivilegeIcon = Utils.findRequiredViewAsType(source, R.id.privilege_icon, "field 'mPrivilegeIcon'", ImageView.class);
    target.mPrivileTitle = Utils.findRequiredViewAsType(source, R.id.privile_title, "field 'mPrivileTitle'", TextView.class);
    target.mPrivileContent = Utils.findRequiredViewAsType(source, R.id.privile_content, "field 'mPrivileContent'", TextView.class);
    target.mPrivileStatus = Utils.findRequiredViewAsType(source, R.id.privile_status, "field 'mPrivileStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipPrivilegeAdapter.VipPrivilegeVH target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivilegeIcon = null;
    target.mPrivileTitle = null;
    target.mPrivileContent = null;
    target.mPrivileStatus = null;
  }
}
