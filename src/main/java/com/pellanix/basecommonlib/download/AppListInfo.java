package com.pellanix.basecommonlib.download;

public class AppListInfo {
}
