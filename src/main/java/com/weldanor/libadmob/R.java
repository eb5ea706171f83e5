package com.weldanor.libadmob;

public final class R {
  private R() {}

  public static final class string {
    public static final int noAdMobAdvertCode = 0x7f11018d;

    public static final int noAdMobAppCode = 0x7f11018e;

    private string() {}
  }
}
