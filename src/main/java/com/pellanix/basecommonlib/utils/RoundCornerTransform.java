package com.pellanix.basecommonlib.utils;

public class RoundCornerTransform {
  public RoundCornerTransform(int r){}
}
