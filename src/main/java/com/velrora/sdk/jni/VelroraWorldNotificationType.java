/*
 * Maps four notification kinds to native int values. Every constant uses the no-argument
 * constructor, so notificationNone through notificationChannel are 0 to 3 in declaration order.
 * swigToEnum tries a direct array lookup by value, then a scan over all constants, and then throws
 * IllegalArgumentException.
 */
package com.velrora.sdk.jni;

public enum VelroraWorldNotificationType {
  notificationNone,
  notificationPOI,
  notificationFriend,
  notificationChannel;

  public final int swigValue() {
    return swigValue;
  }

  public static VelroraWorldNotificationType swigToEnum(int swigValue) {
    VelroraWorldNotificationType[] swigValues = VelroraWorldNotificationType.class.getEnumConstants();
    // For example, 3 indexes straight to notificationChannel, while -1 or 4 goes to the scan and
    // then throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VelroraWorldNotificationType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VelroraWorldNotificationType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VelroraWorldNotificationType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VelroraWorldNotificationType(int swigValue) {
    this.swigValue = swigValue;
    // After an explicit value, the counter continues from that value plus one for any later
    // constant declared without arguments.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VelroraWorldNotificationType(VelroraWorldNotificationType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
