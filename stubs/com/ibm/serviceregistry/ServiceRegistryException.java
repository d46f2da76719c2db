// Stand-in for IBM's WSRR client class: the registry could not be read or queried.
package com.ibm.serviceregistry;

public class ServiceRegistryException extends Exception {

	public ServiceRegistryException(Throwable cause) {
		super(cause);
	}
}
