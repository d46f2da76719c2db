// Stand-in for IBM's WSRR client class: creates the query objects of the registry.
package com.ibm.serviceregistry.sdo.helper;

import com.ibm.serviceregistry.sdo.GraphQuery;

public class DataFactory {

	public static final DataFactory INSTANCE = new DataFactory();

	public Object create(String namespace, String type) {
		if (!type.equals("GraphQuery"))
			throw new IllegalArgumentException("Unknown type: " + type);
		return new GraphQuery();
	}
}
