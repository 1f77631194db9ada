/*
 * Holds the name of one custom permission as a constant.
 */
package com.ml.oracletests;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.ml.oracletests.permission.C2D_MESSAGE";
  }
}
