package com.pellanix.basecommonlib.entity;

public class RealNameSuccess {
    public RealNameSuccess(int b) {
    }
}
