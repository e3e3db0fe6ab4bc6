/*
 * Maps two friend-request actions to native int values. Both constants use the no-argument
 * constructor, which takes the next value from a counter, so confirm is 0 and ignore is 1.
 * swigToEnum turns a native value back into a constant: it first indexes the array directly by the
 * value, falls back to a linear scan, and throws if nothing matches.
 */
package com.velrora.sdk.jni;

public enum VelroraWorldFriendRequestConfirmActions {
  confirm,
  ignore;

  public final int swigValue() {
    return swigValue;
  }

  public static VelroraWorldFriendRequestConfirmActions swigToEnum(int swigValue) {
    VelroraWorldFriendRequestConfirmActions[] swigValues = VelroraWorldFriendRequestConfirmActions.class.getEnumConstants();
    // The fast path applies when values equal ordinals. For example, 1 indexes straight to ignore,
    // while 5 fails the bounds test and, finding no match in the scan, throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VelroraWorldFriendRequestConfirmActions swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VelroraWorldFriendRequestConfirmActions.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VelroraWorldFriendRequestConfirmActions() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VelroraWorldFriendRequestConfirmActions(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VelroraWorldFriendRequestConfirmActions(VelroraWorldFriendRequestConfirmActions swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested holder class because enum constructors cannot read the enum's own
   * static fields. The holder starts at 0 before the first constant is built.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
