/* Stand-in for the Facebook SDK 3 GraphUser: a user made by a test, read through getId, getName and getProperty. */
package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class GraphUser {
	private final Map<String, Object> properties = new HashMap<String, Object>();

	public GraphUser(String id, String name, String email, String gender) {
		properties.put("id", id);
		properties.put("name", name);
		properties.put("email", email);
		properties.put("gender", gender);
	}

	public String getId() {
		return (String) properties.get("id");
	}

	public String getName() {
		return (String) properties.get("name");
	}

	public Object getProperty(String propertyName) {
		return properties.get(propertyName);
	}
}
