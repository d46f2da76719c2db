// Stand-in for IBM's WSRR client class: an XPath query over the registry's content.
package com.ibm.serviceregistry.sdo;

public class GraphQuery {

	private String queryExpression;

	public String getQueryExpression() {
		return queryExpression;
	}

	public void setQueryExpression(String queryExpression) {
		this.queryExpression = queryExpression;
	}

	// the whole document is read and no content is returned in this stand-in, whatever these say
	public void setDepth(int depth) {
	}

	public void setNoContent(boolean noContent) {
	}
}
