package com.pellanix.basecommonlib.utils;

public class FlowViewFiller {
}
