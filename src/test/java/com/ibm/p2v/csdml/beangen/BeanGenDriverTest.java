package com.ibm.p2v.csdml.beangen;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BeanGenDriverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void undefinedChildTypeWritesNoFile() throws Exception {
		File svd = tmp.newFile("svd.xml");
		Files.writeString(svd.toPath(), "<StructureRules name=\"Bad\"><SystemObject type=\"System\">"
				+ "<Child type=\"Hardware:Tape\"/></SystemObject></StructureRules>");
		File out = new File(tmp.getRoot(), "out");

		BeanGenDriver.main(new String[] { "-i", svd.getPath(), "-o", out.getPath(), "-p", "bad" });

		assertEquals(0, out.exists() ? Files.walk(out.toPath()).filter(Files::isRegularFile).count() : 0);
	}
}
