// Stand-in for the Facebook Android SDK 3 GraphUser: the fields of the signed-in user.
package com.facebook.model;

public interface GraphUser {
	String getId();

	String getFirstName();

	String getLastName();

	String getName();
}
