// Stand-in for the Facebook Android SDK 3 GraphUser implementation: a user read from the /me JSON object.
package com.facebook;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

class JsonGraphUser implements GraphUser {

	private final JSONObject json;

	JsonGraphUser(JSONObject json) {
		this.json = json;
	}

	private String field(String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	@Override
	public String getId() {
		return field("id");
	}

	@Override
	public String getFirstName() {
		return field("first_name");
	}

	@Override
	public String getLastName() {
		return field("last_name");
	}

	@Override
	public String getName() {
		return field("name");
	}
}
