/*
 * Single-method check; implementers report whether their current state is valid.
 */
package com.torvenix.pellanix.mvp.ui.callback;

/**
 * Validation check
 */
public interface Validator {
    public boolean isValid();
}
