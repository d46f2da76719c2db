// Stand-in for IBM's WSRR client class: a WSDL document held by the registry.
package com.ibm.serviceregistry.sdo;

import java.util.List;

public class WSDLDocument {

	private List userDefinedProperties;

	public WSDLDocument(List userDefinedProperties) {
		this.userDefinedProperties = userDefinedProperties;
	}

	public List getUserDefinedProperties() {
		return userDefinedProperties;
	}
}
