package com.torvenix.pellanix.mvp.ui.activity.base;

/**
 * Base of the start screens (splash and main page).
 */
public abstract class BamenMainActivity extends BamenActivity {
}
