package com.pellanix.basecommonlib.dialog;

public class DialogHelper {
}
