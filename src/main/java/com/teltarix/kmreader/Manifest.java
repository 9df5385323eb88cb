/*
 * Permission name constants: three custom ones built on the com.teltarix.readxszj package name,
 * plus the platform INSTALL_PACKAGES permission.
 */
package com.teltarix.kmreader;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.teltarix.readxszj.permission.C2D_MESSAGE";
    public static final String INSTALL_PACKAGES="android.permission.INSTALL_PACKAGES";
    public static final String MESSAGE="com.teltarix.readxszj.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE="com.teltarix.readxszj.permission.MIPUSH_RECEIVE";
  }
}
