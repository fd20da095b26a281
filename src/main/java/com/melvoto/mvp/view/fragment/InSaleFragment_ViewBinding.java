/*
 * Fills the fragment's two bound views by id from its root view, and clears them again on unbind.
 */
package com.melvoto.mvp.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvoto.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class InSaleFragment_ViewBinding implements Unbinder {
	private InSaleFragment target;

	@UiThread
	public InSaleFragment_ViewBinding(InSaleFragment target, View source) {
		this.target = target;

		// Throws when the id is missing or the view has another type, so a layout mismatch shows
		// up at bind time.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		InSaleFragment target = this.target;
		// A second unbind throws; clearing target first means every later call fails the same way.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.refreshLayout = null;
	}
}
