package com.pellanix.basecommonlib.entity;

public class AppCornerMarkEntity {
}
