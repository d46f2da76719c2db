/*
 * Reads settings from a properties file, builds one registry client, then looks up an endpoint for
 * every WSDL name in every environment and writes them as key = value lines to an output file.
 * Each endpoint is the user-defined property, named after the environment, on the registry WSDL
 * document with that name. All state lives in static fields, so main must call loadInputProp, then
 * createClient, then updateEndpointPropertiesFile. Each later step reads what the earlier ones
 * set.
 */
package mepd.hhsc.state.tx.us;

import com.ibm.serviceregistry.ServiceRegistryException;
import com.ibm.serviceregistry.sdo.GraphQuery;
import com.ibm.serviceregistry.sdo.UserDefinedProperty;
import com.ibm.serviceregistry.sdo.WSDLDocument;
import com.ibm.serviceregistry.sdo.helper.DataFactory;
import com.ibm.serviceregistry.ws.WSRRCoreSDOClient;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Properties;

import javax.xml.rpc.ServiceException;

public class WsrrUtil {

	/**
	 * Shared registry client set by createClient and used by every retrieveEP call.
	 */
	private static WSRRCoreSDOClient client;

	private static String wsrrUrl=null;
	private static String usrName=null;
	private static String passWd=null;
	private static String wsdlNames=null;
	private static String envNames=null;
	private static String epFile=null;
    private static String sslClientFile=null;

	/**
	 * Filled by splitting the loaded names on ':', so "A.wsdl:B.wsdl" gives two entries; WSDL
	 * names are trimmed later, environment names never are.
	 */
	private static String[] envLst;
	private static String[] wsdlLst;

	/**
	 * Key prefix per environment name, chosen in updateEndpointPropertiesFile; for example "UAT"
	 * maps to uatPrefix.
	 */
	private static String uatPrefix = "eaws.UAT2.endpoint.";
	private static String sitPrefix = "eaws.Mark.endpoint.";
	private static String lastPrefix= "eaws.LAST.endpoint.";
	private static String prodPrefix= "eaws.Prod.endpoint.";

	private static String postFix = "Import1";

	/**
	 * Load properties from file
	 * @param fileName
	 */
	public static void loadInputProp(String fileName) {

		try {
			Properties prop = new Properties();
			FileInputStream fis = new FileInputStream(fileName);
			prop.load(fis);

			wsrrUrl = prop.getProperty("wsrrUrl");
			sslClientFile = prop.getProperty("sslClientFile");
			usrName = prop.getProperty("usrName");
			passWd = prop.getProperty("passWd");

			wsdlNames = prop.getProperty("wsdlNames");
			envNames  = prop.getProperty("envNames");
			epFile = prop.getProperty("epFile");

			// parse the wsdlNames and env names into string arrays
			wsdlLst = wsdlNames.split(":");
			envLst  = envNames.split(":");

		} catch (Exception e) {
			// Any load failure, such as a missing file or key, ends the program with status 1.
			e.printStackTrace();
			System.exit(1);
		}

	}

	/**
	 * Create WSRR Client
	 * @param url
	 * @param userName
	 * @param passWord
	 */
	public static void createClient(String url, String userName, String passWord) {
		try {

			// Exits before building the client if any setting was not loaded.
			if (url == null || userName == null || passWord == null) {
				System.out.println("Please load properties properly!");
				System.exit(1);
			}

			// create the client instance
		    client = new WSRRCoreSDOClient(url, userName,passWord);

		} catch (ServiceException e) {
			e.printStackTrace();
			System.exit(1);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * retrieve ep with the parameter wsdl name and env
	 * @param wsdlName
	 * @param env
	 * @return String ep
	 */
	public static String retrieveEP(String wsdlName, String env) {

		// Set on every lookup before the query runs; sslClientFile must already be loaded, since
		// System.setProperty rejects a null value.
		System.setProperty("com.ibm.ssl.performURLHostNameVerification", "true");
		System.setProperty("com.ibm.SSL.ConfigURL", sslClientFile);

		if (wsdlName == null || env == null) {
			System.out.println("Please load properties properly");
			System.exit(1);
		}

		String ep =null;
		try {
			GraphQuery query = (GraphQuery) DataFactory.INSTANCE.create("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", // namespace
                                                                        "GraphQuery"); // querytype

			query.setQueryExpression("/WSRR/WSDLDocument[@name='" + wsdlName +"']");
			query.setDepth(0);
			query.setNoContent(true);

			List graphQueryResults=client.executeQuery(query);

			List userDefPropLst = null;

			// Returns the first matching property across all matching documents, or null if none
			// has one.
			for(int i=0; i<graphQueryResults.size(); i++) {
				WSDLDocument doc = (WSDLDocument) graphQueryResults.get(i);
				userDefPropLst = doc.getUserDefinedProperties();

				UserDefinedProperty udp=null;

				for(int j=0; j<userDefPropLst.size(); j++) {
					udp = (UserDefinedProperty) userDefPropLst.get(j);

					// the user defined property named after the env holds the endpoint
					if (udp.getName().equals(env)) {
						ep = udp.getValue();
						return ep;
					}
				}
			}
		} catch (ServiceRegistryException e) {
			e.printStackTrace();
			System.exit(1);
		}
		return ep;
	}

	/**
	 * Write the endpoints of every wsdl for every env into the endpoints properties file
	 * @param fileName
	 */
	public static void updateEndpointPropertiesFile(String fileName) {

		if (fileName == null || fileName.equals("")) {
			System.out.println("Endpoints Properties file name needs to be provided!");
			System.exit(1);
		}

		StringBuffer sb = new StringBuffer();

		// An environment outside the four known names gets no header and an empty prefix, so its
		// keys start with the WSDL base name.
		for(int i=0; i<envLst.length; i++) {

			String envPrefix = "";

			if (envLst[i].equals("UAT")) {
				sb.append("#--------------------------------COLA Endpoints--------------------------------------\n\n");
				envPrefix = uatPrefix;
			}
			else if (envLst[i].equals("SIT"))  {
				sb.append("#--------------------------------Mark Endpoints--------------------------------------\n\n");
				envPrefix = sitPrefix;
			}
			else if (envLst[i].equals("LAST")) {
				sb.append("#--------------------------------LAST Endpoints--------------------------------------\n\n");
				envPrefix = lastPrefix;
			}
			else if (envLst[i].equals("Prod")) {
				sb.append("#--------------------------------Prod Endpoints--------------------------------------\n\n");
				envPrefix = prodPrefix;
			}

			for(int j=0; j<wsdlLst.length; j++) {

				String leftStr = "";
				// Trimmed in place, so later environments reuse the trimmed name.
				wsdlLst[j]=wsdlLst[j].trim();

				String ep = retrieveEP(wsdlLst[j], envLst[i]);

				// No endpoint means no line is written for this WSDL in this environment.
				if (ep == null || ep.equals(""))
					continue;

				else {

					ep=ep.trim();

					// These names drop "LUW.wsdl" (8 chars): "ArRegisterProgramLUW.wsdl" (25)
					// becomes "ArRegisterProgram", giving
					// "eaws.UAT2.endpoint.ArRegisterProgramImport1" for UAT.
					if (wsdlLst[j].equals("ArApplicationRegistrationLUW.wsdl") || wsdlLst[j].equals("ArRegisterIndividualLUW.wsdl") || wsdlLst[j].equals("ArRegisterProgramLUW.wsdl")) {
						leftStr = envPrefix + wsdlLst[j].substring(0,wsdlLst[j].length()-8) + postFix;
					} else {
						// Drops ".wsdl"; a name shorter than 5 characters throws
						// StringIndexOutOfBoundsException here.
						leftStr = envPrefix + wsdlLst[j].substring(0,wsdlLst[j].length()-5) + postFix;
					}

					sb.append(leftStr + " = " + ep + "\n\n");

					// IndividualService.wsdl also gets a second key,
					// "IndividualServiceWSATImport1", with the same endpoint.
					if (wsdlLst[j].equals("IndividualService.wsdl")){
						leftStr = envPrefix + wsdlLst[j].substring(0,wsdlLst[j].length()-5) + "WSAT" + postFix;
						sb.append(leftStr + " = " + ep + "\n\n");
					}
				}
			}
		}

		// write the endpoints into a properties file
		try {

			// FileWriter replaces any existing file, and the text was fully built first, so
			// lookups finish before anything is written.
			BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
			out.write(sb.toString());
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}


	}

	public static void main(String[] args) {

		// With no argument, the default relative path uses backslash separators.
		if (args.length > 0) {
			System.out.println("The first argument must be input properties file!");
			loadInputProp(args[0]);
		}
		else
			loadInputProp(".\\props\\input.properties");

		// The client must exist before any endpoint lookup.
		createClient(wsrrUrl,usrName,passWd);

		updateEndpointPropertiesFile(epFile);
	}
}
