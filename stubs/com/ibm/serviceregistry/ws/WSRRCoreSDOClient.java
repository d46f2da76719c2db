// Stand-in for IBM's WSRR client and server: the registry's content is an XML document read
// from the URL, such as <WSRR><WSDLDocument name="CaseService.wsdl" UAT="https://..."/></WSRR>,
// and a WSDL document's user-defined properties are its element's attributes other than name.
package com.ibm.serviceregistry.ws;

import com.ibm.serviceregistry.ServiceRegistryException;
import com.ibm.serviceregistry.sdo.GraphQuery;
import com.ibm.serviceregistry.sdo.UserDefinedProperty;
import com.ibm.serviceregistry.sdo.WSDLDocument;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.ServiceException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class WSRRCoreSDOClient {

	private URL url;

	public WSRRCoreSDOClient(String url, String userName, String passWord) throws ServiceException, MalformedURLException {
		this.url = new URL(url);
	}

	public List executeQuery(GraphQuery query) throws ServiceRegistryException {
		try {
			Object content = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.toString());
			NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(query.getQueryExpression(), content, XPathConstants.NODESET);

			List results = new ArrayList();
			for(int i=0; i<nodes.getLength(); i++) {
				NamedNodeMap attrs = nodes.item(i).getAttributes();
				List props = new ArrayList();
				for(int j=0; j<attrs.getLength(); j++) {
					Attr attr = (Attr) attrs.item(j);
					if (!attr.getName().equals("name"))
						props.add(new UserDefinedProperty(attr.getName(), attr.getValue()));
				}
				results.add(new WSDLDocument(props));
			}
			return results;
		} catch (Exception e) {
			throw new ServiceRegistryException(e);
		}
	}
}
