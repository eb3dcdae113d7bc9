package com.ibm.p2v.csdml.parser;

import com.ibm.p2v.csdml.data.AuditLog;
import com.ibm.p2v.csdml.data.DataStore;
import com.ibm.p2v.csdml.data.SystemObjectFactory;
import com.ibm.p2v.csdml.exception.ObjectReferenceNotFound;
import com.ibm.p2v.csdml.log.Logging;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Configures a parser for CSDML xml document.
 */
public class Driver
{	
	final static public String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

	//stores the name of the Java package where the beans which represent the system
	//objects are located
	private String _beanPackageName = null;
	private SystemObjectFactory _systemObjectFactory = null;

	/**
	 * Reads the CSDML file
	 * @param is
	 */
	public void parseCSDMLFile(InputStream is)
		throws
			FileNotFoundException,
			SAXException,
			IOException,
			ParserConfigurationException,
			ObjectReferenceNotFound
	{
		if (Logging.isLoggable(Logging.ALL))
			Logging.entry(this, "parseCSDMLFile", is);

		// A new parser is built for every call. The factory is not namespace aware by default,
		// which is why the handler reads qName.
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		// do not resolve external entities
		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		SAXParser saxParser = saxParserFactory.newSAXParser();
		XMLReader reader = saxParser.getXMLReader();

		// Create SystemObjectFactory which retrieves the beans that represent the system
		// objects
		_systemObjectFactory = new SystemObjectFactory(_beanPackageName);

		// Create CSDMLHandler and pass on the instance of SystemObjectFactory to
		// the CSDMLHandler so that CSDMLHandler can use it when creating the
		// SystemObjects based on the XML that the parser traverses			
		CSDMLHandler handler = new CSDMLHandler(_systemObjectFactory);

		reader.setContentHandler(handler);
		// The stream is not closed here; it belongs to the caller.
		reader.parse(new InputSource(is));

		// After the parsing has completed, resolve any references that exist
		// amongst the different system objects
		getDataStore().resolveReferences();

		// Seeds the id generator with the largest numeric id from the file, or 0 if there was
		// none.
		getDataStore().getIdGen().setCountStart(handler.getStartingId());

		List auditLogList = handler.getAuditLogList();
		for (int i = 0; i < auditLogList.size(); i++)
			getDataStore().addAuditLog((AuditLog)auditLogList.get(i));
		
		getDataStore().setCSDMLDescription(handler.getCSDMLDescription());

		if (Logging.isLoggable(Logging.ALL))
			Logging.exit(this, "parseCSDMLFile", null);
	}

	/**
	 * Reads the CSDML file
	 * @param filename
	 */
	public void parseCSDMLFile(String filename)
		throws
			FileNotFoundException,
			SAXException,
			IOException,
			ParserConfigurationException,
			ObjectReferenceNotFound
	{
		if (Logging.isLoggable(Logging.ALL))
			Logging.entry(this, "parseCSDMLFile", filename);

		FileInputStream fis = new FileInputStream(filename);
		try
		{
			parseCSDMLFile(fis);
		}
		finally
		{
			fis.close();
		}

		if (Logging.isLoggable(Logging.ALL))
			Logging.exit(this, "parseCSDMLFile", null);
	}

	/**
	 * Reads the CSDML file
	 */
	public void parseCSDMLFile(String filename, String beanPackage)
		throws
			FileNotFoundException,
			SAXException,
			IOException,
			ParserConfigurationException,
			ObjectReferenceNotFound
	{
		if (Logging.isLoggable(Logging.ALL))
			Logging.entry(this, "parseCSDMLFile", new Object[] { filename, beanPackage });
		// The package name stays set and is used by later calls on this Driver that do not pass
		// one.
		_beanPackageName = beanPackage;
		parseCSDMLFile(filename);
		if (Logging.isLoggable(Logging.ALL))
			Logging.exit(this, "parseCSDMLFile", null);
	}

	/**
	 * Reads the CSDML file
	 */
	public void parseCSDMLFile(InputStream is, String beanPackage)
		throws
			FileNotFoundException,
			SAXException,
			IOException,
			ParserConfigurationException,
			ObjectReferenceNotFound
	{
		if (Logging.isLoggable(Logging.ALL))
			Logging.entry(this, "parseCSDMLFile", new Object[] { is, beanPackage });

		_beanPackageName = beanPackage;
		parseCSDMLFile(is);

		if (Logging.isLoggable(Logging.ALL))
			Logging.exit(this, "parseCSDMLFile", null);
	}

	/**
	 * Used to retrieve access to the DataStore holding the parsed XML's
	 * SystemObjects.
	 * @return DataStore
	 */
	public DataStore getDataStore()
	{
		// Only valid after a parse; before that the factory is null.
		return _systemObjectFactory.getDataStore();
	}

}
