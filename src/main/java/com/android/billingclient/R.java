package com.android.billingclient;

/**
 * Wrapper class for generated resource IDs.
 */
public final class R {

  private R() {
  }

  /**
   * Wrapper class for generated raw resource IDs.
   */
  public static final class raw {

    private raw() {
    }

    public static final int com_android_billingclient_heterodyne_info = 0x7f0c0009;

    public static final int com_android_billingclient_registration_info = 0x7f0c000a;
  }

  /**
   * Wrapper class for generated xml resource IDs.
   */
  public static final class xml {

    private xml() {
    }

    public static final int com_android_billingclient_phenotype = 0x7f100000;
  }
}
