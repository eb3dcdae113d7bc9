/*
 * Checks that Logging.init with the ALL level sends the parser's trace to the given file. The
 * CSDML logger is global, so each test switches it off again afterwards.
 */
package com.ibm.p2v.csdml.log;

import static org.junit.Assert.*;

import com.ibm.p2v.csdml.TestFiles;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoggingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void stopTracing() {
		// The "CSDML" logger is shared across tests in the JVM; switching it off keeps trace from
		// other tests out of the file.
		Logger.getLogger("CSDML").setLevel(Level.OFF);
	}

	@Test
	public void parseWritesTraceToTheGivenFile() throws Exception {
		// The file name is a FileHandler pattern, as the default "./CSDML%g.log" is.
		Logging.init(Logging.ALL, new File(tmp.getRoot(), "trace%g.log").getPath());
		TestFiles.parseTestSystem(null);

		// FileHandler replaces %g with the generation number, which is 0 for the first file.
		String trace = Files.readString(new File(tmp.getRoot(), "trace0.log").toPath());
		assertTrue(trace.contains("parseCSDMLFile"));
		// The trace names both the parse entry point and the step that resolves references.
		assertTrue(trace.contains("resolveReferences"));
	}
}
