package com.fenbevio.boatapp;

public final class Manifest {
  /**
   * Permission name strings declared by this app, exposed as code constants.
   */
  public static final class permission {
    /**
     * Permission for broadcasting push notifications.
     */
    public static final String JPUSH_MESSAGE = "com.fenbevio.goodsapp.permission.JPUSH_MESSAGE";
  }
}
