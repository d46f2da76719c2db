// Stand-in for IBM's WSRR client class: a user-defined property of a registry object.
package com.ibm.serviceregistry.sdo;

public class UserDefinedProperty {

	private String name;
	private String value;

	public UserDefinedProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
