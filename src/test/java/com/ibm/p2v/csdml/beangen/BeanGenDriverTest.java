/*
 * Runs BeanGenDriver.main on structure documents, writing into a temporary folder, and checks the
 * files it leaves there. One test gives a Child type that no SystemObject in the document defines
 * and expects no generated file at all. The other test generates beans from test-svd.xml with no
 * package option and compiles every generated source with the system Java compiler.
 */
package com.ibm.p2v.csdml.beangen;

import static org.junit.Assert.*;

import com.ibm.p2v.csdml.data.SystemObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.tools.ToolProvider;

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

		// The output folder may never have been created, so a missing folder counts as zero files;
		// a folder holding any regular file fails the test.
		assertEquals(0, out.exists() ? Files.walk(out.toPath()).filter(Files::isRegularFile).count() : 0);
	}

	@Test
	public void beansWithoutPackageCompile() throws Exception {
		File out = tmp.newFolder("beans");
		BeanGenDriver.main(new String[] { "-i", "src/test/resources/test-svd.xml", "-o", out.getPath() });

		List args = Files.walk(out.toPath()).filter(p -> p.toString().endsWith(".java"))
				.map(Object::toString).collect(Collectors.toList());
		assertTrue(args.contains(new File(out, "SystemConfiguration.java").getPath()));
		// The classpath is the location SystemObject was loaded from, so the generated beans
		// compile against the library classes under test.
		String classes = new File(SystemObject.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// Options go in front of the source paths, as javac expects; -d sends the class files to a
		// separate temporary folder.
		args.addAll(0, Arrays.asList("-nowarn", "-cp", classes, "-d", tmp.newFolder("classes").getPath()));
		// With null streams the compiler uses the standard streams; a return of 0 means every
		// source compiled.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, (String[]) args.toArray(new String[0])));
	}
}
