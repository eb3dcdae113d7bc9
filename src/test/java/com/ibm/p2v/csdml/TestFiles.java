package com.ibm.p2v.csdml;

import com.ibm.p2v.csdml.data.DataStore;
import com.ibm.p2v.csdml.parser.Driver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;

/**
 * Parses the test document and CSDML text for the tests.
 */
public class TestFiles {

	/**
	 * Parses src/test/resources/test-system.xml, into the generated test beans when beanPackage is "testbeans".
	 */
	public static DataStore parseTestSystem(String beanPackage) throws Exception {
		return parse(TestFiles.class.getResourceAsStream("/test-system.xml"), beanPackage);
	}

	public static DataStore parse(String csdml) throws Exception {
		return parse(new ByteArrayInputStream(csdml.getBytes("UTF-8")), null);
	}

	public static DataStore parse(InputStream is, String beanPackage) throws Exception {
		Driver driver = new Driver();
		driver.parseCSDMLFile(is, beanPackage);
		return driver.getDataStore();
	}

	public static String read(Reader reader) throws Exception {
		StringWriter writer = new StringWriter();
		reader.transferTo(writer);
		return writer.toString();
	}
}
