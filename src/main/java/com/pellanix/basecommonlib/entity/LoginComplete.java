package com.pellanix.basecommonlib.entity;

public class LoginComplete {
    public LoginComplete(boolean b) {
    }
}
