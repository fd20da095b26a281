/*
 * Carries an account and a password as public fields set by the constructor.
 */
package com.torvenix.pellanix.data.model;

/**
 * Event handing a new account to the login page.
 */
public class RegisterEvent {
    public String account;
    public String password;

    public RegisterEvent(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
