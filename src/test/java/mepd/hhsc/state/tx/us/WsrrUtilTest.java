/*
 * Tests WsrrUtil against an XML registry written to a temporary folder before each test, together
 * with a settings text that points at it. Tests that check written endpoints or lookups call
 * WsrrUtil in the same JVM. Tests that need the exit code start a child JVM and inspect its
 * combined output. The registry and settings fields are rebuilt for every test.
 */
package mepd.hhsc.state.tx.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WsrrUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String registry;
	private String settings;

	@Before
	public void writeRegistry() throws IOException {
		// IndividualService has only a UAT value, padded with spaces, so the tests can check
		// trimming and how a missing environment is handled.
		registry = write(new File(tmp.getRoot(), "registry.xml"), "<WSRR>"
			+ "<WSDLDocument name=\"CaseService.wsdl\" UAT=\"u/case\" Prod=\"p/case\"/>"
			+ "<WSDLDocument name=\"IndividualService.wsdl\" UAT=\" u/ind \"/>"
			+ "<WSDLDocument name=\"ArRegisterIndividualLUW.wsdl\" UAT=\"u/reg\" Prod=\"p/reg\"/></WSRR>").toURI().toString();
		// wsdlNames carries a space after one colon, and epFile is left empty so each caller
		// appends its own output file name.
		settings = "wsrrUrl=" + registry + "\nsslClientFile=ssl.client.props\nusrName=u\npassWd=p\n"
			+ "wsdlNames=CaseService.wsdl: IndividualService.wsdl:ArRegisterIndividualLUW.wsdl\nenvNames=UAT:Prod\nepFile=";
	}

	@Test
	public void writesTheEndpointsOfEveryWsdlForEveryEnv() throws Exception {
		File ep = new File(tmp.getRoot(), "endpoints.properties");
		WsrrUtil.main(new String[] { write(tmp.newFile(), settings + ep.getPath()).getPath() });
		String line = "--------------------------------------\n\n";
		// The expected text shows UAT headed as COLA with keys under UAT2, and IndividualService
		// written twice, as a plain key and a WSAT key. Names lose .wsdl and LUW and gain Import1.
		// Prod has no IndividualService line because its element has no Prod attribute.
		assertEquals("#--------------------------------COLA Endpoints" + line
			+ "eaws.UAT2.endpoint.CaseServiceImport1 = u/case\n\n"
			+ "eaws.UAT2.endpoint.IndividualServiceImport1 = u/ind\n\n"
			+ "eaws.UAT2.endpoint.IndividualServiceWSATImport1 = u/ind\n\n"
			+ "eaws.UAT2.endpoint.ArRegisterIndividualImport1 = u/reg\n\n"
			+ "#--------------------------------Prod Endpoints" + line
			+ "eaws.Prod.endpoint.CaseServiceImport1 = p/case\n\n"
			+ "eaws.Prod.endpoint.ArRegisterIndividualImport1 = p/reg\n\n", read(ep));
	}

	@Test
	public void retrievesTheEndpointOfOneWsdlInOneEnvOrNull() throws Exception {
		WsrrUtil.loadInputProp(write(tmp.newFile(), settings).getPath());
		WsrrUtil.createClient(registry, "u", "p");
		assertEquals("p/case", WsrrUtil.retrieveEP("CaseService.wsdl", "Prod"));
		// Null comes back both for a document without that environment's attribute and for a
		// document absent from the registry.
		assertNull(WsrrUtil.retrieveEP("IndividualService.wsdl", "Prod"));
		assertNull(WsrrUtil.retrieveEP("Missing.wsdl", "UAT"));
	}

	@Test
	public void readsTheDefaultSettingsWhenStartedWithoutArgument() throws Exception {
		// on this machine the Windows default path names a file in the working folder
		File dir = tmp.newFolder();
		write(new File(dir, ".\\props\\input.properties"), settings + "ep");
		assertTrue(run(dir).endsWith("exit 0"));
		assertTrue(read(new File(dir, "ep")).startsWith("#--------------------------------COLA Endpoints"));
	}

	@Test
	public void refusesBadSettings() throws Exception {
		// Each case checks only the end of the output, so any earlier text is allowed.
		assertTrue(run(settings.replace("usrName=u\n", "") + "ep").endsWith("\nPlease load properties properly!\nexit 1"));
		assertTrue(run(settings).endsWith("\nEndpoints Properties file name needs to be provided!\nexit 1"));
		String out = run(settings.replace("registry.xml", "missing.xml") + "ep");
		// A missing registry file makes the parse fail, and the printed output must show it
		// wrapped in ServiceRegistryException.
		assertTrue(out.contains("com.ibm.serviceregistry.ServiceRegistryException") && out.endsWith("exit 1"));
	}

	// runs WsrrUtil in a child JVM, as System.exit ends it, and returns what it printed and its exit code
	private String run(File dir, String... args) throws Exception {
		File out = new File(dir, "out.txt");
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), WsrrUtil.class.getName());
		pb.command().addAll(Arrays.asList(args));
		// Merging stderr into the file keeps stack traces in the returned text, and waitFor yields
		// the child's exit code.
		int exit = pb.directory(dir).redirectErrorStream(true).redirectOutput(out).start().waitFor();
		return read(out) + "exit " + exit;
	}

	private String run(String settingsText) throws Exception {
		return run(tmp.getRoot(), write(tmp.newFile(), settingsText).getPath());
	}

	private static File write(File file, String text) throws IOException {
		// Write and read both use the platform charset, so the text comes back as it was written.
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()));
	}
}
