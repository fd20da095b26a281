/*
 * Butter Knife binding for RealNameActivity. The one-argument constructor searches the window's
 * decor view and the two-argument one searches any given root. Each of the nine annotated views is
 * found by id, checked against its declared type and assigned straight to the activity's
 * package-private field. unbind nulls the same fields and the stored target, so the binding no
 * longer holds the views or the activity.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class RealNameActivity_ViewBinding implements Unbinder {
    private RealNameActivity target;

    @UiThread
    public RealNameActivity_ViewBinding(RealNameActivity target) {
        // Usable only after the content view is set, since every lookup searches the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RealNameActivity_ViewBinding(RealNameActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws with the quoted field name when the id is absent or the
        // view has another type, so a layout mismatch shows up at bind time rather than as a later
        // null field.
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_actionBar, "field 'actionBar'", BamenActionBar.class);
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
        target.etUserCardId = Utils.findRequiredViewAsType(source, R.id.et_user_cardId, "field 'etUserCardId'", EditText.class);
        target.etUserPhone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'etUserPhone'", EditText.class);
        target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
        target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        target.submit = Utils.findRequiredViewAsType(source, R.id.button_submit, "field 'submit'", Button.class);
        target.tvRealType = Utils.findRequiredViewAsType(source, R.id.tv_real_type, "field 'tvRealType'", TextView.class);
        target.linearPhone = Utils.findRequiredViewAsType(source, R.id.linear_phone, "field 'linearPhone'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealNameActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.actionBar = null;
        target.etUserName = null;
        target.etUserCardId = null;
        target.etUserPhone = null;
        target.etVerificationCode = null;
        target.tvGetCode = null;
        target.submit = null;
        target.tvRealType = null;
        target.linearPhone = null;
    }
}
