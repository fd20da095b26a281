/*
 * Connects TrumpetRecoveryActivity's @BindView fields and its @OnClick handler to views found
 * under a source view, and undoes that in unbind. The constructor looks up each id, casts the view
 * to the field's type and stores it in the activity. The two clickable rows also get listeners
 * that forward to onViewClicked, and they are kept in fields so unbind can detach them. unbind can
 * run only once; a second call throws IllegalStateException.
 */
package com.melvoto.mvp.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvoto.R;
import com.torvenix.basecommonres.view.BamenActionBar;

public class TrumpetRecoveryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private TrumpetRecoveryActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View linearAddGameView;//linearAddGame

  private View linearGameIdView;//linearGameId

  @UiThread
  public TrumpetRecoveryActivity_ViewBinding(TrumpetRecoveryActivity target) {
    // Searches the whole activity window by using its decor view as the source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrumpetRecoveryActivity_ViewBinding(final TrumpetRecoveryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_add_game, "field 'linearAddGame' and method 'onViewClicked'");
    target.linearAddGame = Utils.castView(view, R.id.linear_add_game, "field 'linearAddGame'", LinearLayout.class);
    linearAddGameView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked,
    // which then picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.selectGameId = Utils.findRequiredViewAsType(source, R.id.select_game_id, "field 'selectGameId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_game_id, "field 'linearGameId' and method 'onViewClicked'");
    target.linearGameId = Utils.castView(view, R.id.linear_game_id, "field 'linearGameId'", LinearLayout.class);
    linearGameIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGameId = Utils.findRequiredViewAsType(source, R.id.tv_game_id, "field 'tvGameId'", TextView.class);
    target.tvContactService = Utils.findRequiredViewAsType(source, R.id.tv_contact_service, "field 'tvContactService'", TextView.class);
    target.tvAvailableBmb = Utils.findRequiredViewAsType(source, R.id.tv_available_bmb, "field 'tvAvailableBmb'", TextView.class);
    target.btnApplyingForRecycling = Utils.findRequiredViewAsType(source, R.id.btn_applying_for_recycling, "field 'btnApplyingForRecycling'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'message'", TextView.class);
    target.tvBmb = Utils.findRequiredViewAsType(source, R.id.tv_bmb, "field 'tvBmb'", TextView.class);
    target.tv_explain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tv_explain'", TextView.class);
    target.tv_explainMin = Utils.findRequiredViewAsType(source, R.id.tv_explain1, "field 'tv_explainMin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrumpetRecoveryActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the activity holding no view references after unbind.
    target.actionBar = null;
    target.tvGameName = null;
    target.linearAddGame = null;
    target.selectGameId = null;
    target.linearGameId = null;
    target.tvGameId = null;
    target.tvContactService = null;
    target.tvAvailableBmb = null;
    target.btnApplyingForRecycling = null;
    target.message = null;
    target.tvBmb = null;
    target.tv_explain = null;
    target.tv_explainMin = null;

    // The listeners capture target, so they are detached before the view references are dropped.
    linearAddGameView.setOnClickListener(null);
    linearAddGameView = null;
    linearGameIdView.setOnClickListener(null);
    linearGameIdView = null;
  }
}
