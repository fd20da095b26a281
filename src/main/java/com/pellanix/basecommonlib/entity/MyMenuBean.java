package com.pellanix.basecommonlib.entity;

public class MyMenuBean {
}
