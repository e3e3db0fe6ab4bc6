/*
 * Checks that the JNI enum wrappers map each constant to its integer and back. The notification
 * type has four constants, numbered 0 to 3 in declaration order, and the friend request action
 * maps confirm to 0 and ignore to 1. Out-of-range values (-1 and 4 for the first, 2 for the
 * second) must throw IllegalArgumentException with a message naming the enum class and the value.
 */
package com.velrora.sdk.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The enum mapping of the AR library's JNI layer. */
public class SwigEnumTest {

	@Test
	public void everyValueMapsToItsConstantAndBack() {
		VelroraWorldNotificationType[] types = VelroraWorldNotificationType.values();
		assertEquals(4, types.length);
		for (int i = 0; i < types.length; i++) {
			assertEquals(i, types[i].swigValue());
			assertSame(types[i], VelroraWorldNotificationType.swigToEnum(i));
		}
		assertSame(VelroraWorldFriendRequestConfirmActions.confirm, VelroraWorldFriendRequestConfirmActions.swigToEnum(0));
		assertSame(VelroraWorldFriendRequestConfirmActions.ignore, VelroraWorldFriendRequestConfirmActions.swigToEnum(1));
		assertEquals(1, VelroraWorldFriendRequestConfirmActions.ignore.swigValue());
	}

	@Test
	public void unknownValuesThrow() {
		for (int value : new int[] { -1, 4 }) {
			try {
				VelroraWorldNotificationType.swigToEnum(value);
				fail("no constant has " + value);
			} catch (IllegalArgumentException e) {
				// Concatenating a Class gives its toString, which is "class " followed by the full
				// name, so the expected message includes that prefix.
				assertEquals("No enum " + VelroraWorldNotificationType.class + " with value " + value, e.getMessage());
			}
		}
		try {
			VelroraWorldFriendRequestConfirmActions.swigToEnum(2);
			fail("no constant has 2");
		} catch (IllegalArgumentException e) {
			assertEquals("No enum " + VelroraWorldFriendRequestConfirmActions.class + " with value 2", e.getMessage());
		}
	}
}
