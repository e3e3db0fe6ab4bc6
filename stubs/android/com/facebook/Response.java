// Stand-in for the Facebook Android SDK 3 Response: the raw body of a Graph request, or its error.
package com.facebook;

public class Response {

	private final String body;
	private final String error;

	Response(String body, String error) {
		this.body = body;
		this.error = error;
	}

	public String getError() {
		return error;
	}

	@Override
	public String toString() {
		return error != null ? "Response{error=" + error + "}" : "Response{body=" + body + "}";
	}
}
