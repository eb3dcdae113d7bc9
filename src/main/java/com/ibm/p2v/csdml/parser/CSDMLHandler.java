package com.ibm.p2v.csdml.parser;

import com.ibm.p2v.csdml.data.AuditLog;
import com.ibm.p2v.csdml.data.ElementTypes;
import com.ibm.p2v.csdml.data.SystemObject;
import com.ibm.p2v.csdml.data.SystemObjectFactory;
import com.ibm.p2v.csdml.exception.ValidationException;
import com.ibm.p2v.csdml.types.TypesConversion;
import com.ibm.p2v.csdml.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler state lives for one parse: the current object, the property name and type, the audit
 * logs and the largest numeric id all build up across callbacks, so use a new handler for each
 * document.
 */
public class CSDMLHandler extends DefaultHandler
{
	final public static String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

	//element types that are common within the document and therefore should not
	//create system objects or display properties
	private final String _propertyString = "Property";
	private final String _valueString = "Value";
	private final String _refString = "Reference";
	private final String _descriptionString = "Description";
	private final String _applicationString = "Application";
	/**
	 * These indices come from the shared ElementTypes instance, so the comparisons below depend on
	 * getIndexOf returning the same index for these names.
	 */
	private final int _propertyIndex =
		ElementTypes.getInstance().registerElement(_propertyString);
	private final int _valueIndex =
		ElementTypes.getInstance().registerElement(_valueString);
	private final int _refIndex =
		ElementTypes.getInstance().registerElement(_refString);
	private final int _descriptionIndex =
		ElementTypes.getInstance().registerElement(_descriptionString);
	private final int _applicationIndex =
		ElementTypes.getInstance().registerElement(_applicationString);

	private SystemObject _curObject = null; //object that is currently being parsed
	/**
	 * Collects text from the last end tag up to the current one; it is cleared only in endElement.
	 */
	private StringBuffer _curTextElement = new StringBuffer();
	private String _propertyName = null;
	private String _propertyType = null;
	private ElementTypes _elementTypes = null;
	private SystemObjectFactory _systemObjectFactory = null;
	private String _csdmlDescription = null; //stores description element
	private ArrayList _auditLogList = null;
	private int _largestId = 0;

	public CSDMLHandler(SystemObjectFactory systemObjectFactory)
	{
		_elementTypes = ElementTypes.getInstance();
		_systemObjectFactory = systemObjectFactory;
		_auditLogList = new ArrayList();
	}

	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// SAX may split one text run across several calls, so chunks are appended rather than
		// replacing the buffer.
		_curTextElement.append(ch, start, length);
	}

	/**
	 * called at the end of an XML element
	 */
	public void endElement(String uri, String localName, String qName)
		throws SAXException
	{
		//localName is empty because the parser is not namespace aware,
		//therefore qName is used...

		int elementIndex = _elementTypes.getIndexOf(qName);

		//have to check here for Description element or Property Value element
		//which will be stored in _curTextElement
		if (!_elementTypes.isSystemElement(qName))
		{
			// The value is converted with the name and type from the most recent Property start
			// tag. Neither is reset, so a Property without a type attribute keeps the previous
			// type. A Value must follow a system element, or _curObject is still null.
			if (elementIndex == _valueIndex)
			{
				Object val =
					TypesConversion.getInstance().translateType(_curTextElement.toString().trim(), _propertyType);
				_curObject.addPropertyValue(_propertyName, val);
			}

			else if (elementIndex == _descriptionIndex)
			{
				// If there are several Description elements, the last one wins.
				_csdmlDescription = _curTextElement.toString().trim();
			}
		}

		//clear it up
		_curTextElement.setLength(0);
	}

	/**
	 * This has to create a new system object based on
	 * the type defined in XML
	 */
	public void startElement(
		String uri,
		String localName,
		String qName,
		Attributes attributes)
		throws SAXException
	{
		//localName is empty because the parser is not namespace aware,
		//therefore qName is used...

		int elementIndex = _elementTypes.getIndexOf(qName);
		// Each attribute stays null when it is absent, and the factory and setters receive that
		// null.
		String id = null, parentId = null, type = null;

		try
		{
			//system object
			if (_elementTypes.isSystemElement(qName))
			{
				//check if there are attributes and if they are id, parent id or type
				for (int i = 0; i < attributes.getLength(); i++)
				{
					String attrName = attributes.getQName(i);
					String attrValue = attributes.getValue(i);
					if (attrName.equals("id"))
						id = attrValue;
					else
						if (attrName
							.equals("parent"))
						{
							parentId = attrValue;
						}
						else
							if (attrName
								.equals("type"))
							{
								type = attrValue;
							}
				} //end attributes

				_curObject = _systemObjectFactory.getSystemObjectInstance(qName, type, id);

				// Keeps the largest numeric id so that newly generated ids can start above those
				// already in the file.
				updateLargestId(id);

				_curObject.setParentId(parentId);

			}
			//system object
			else
				//system attribute
				if (elementIndex == _propertyIndex)
				{
					for (int i = 0; i < attributes.getLength(); i++)
					{
						String attrName = attributes.getQName(i);
						String attrValue = attributes.getValue(i);
						if (attrName.equals("name"))
							_propertyName = attrValue;
						else
							if (attrName.equals("type"))
								_propertyType = attrValue;
					}
				}
				else
					//reference attribute
					if (elementIndex == _refIndex)
					{
						String refId = null, refType = null;
						for (int i = 0; i < attributes.getLength(); i++)
						{
							String attrName = attributes.getQName(i);
							String attrValue = attributes.getValue(i);

							if (attrName.equals("id"))
							{
								refId = attrValue;
							}
							else
								if (attrName.equals("refType"))
								{
									refType = attrValue;
								}

						}
						// Either argument may be null if the Reference has no id or refType
						// attribute.
						_curObject.addRefId(refId, refType);
					}
					else //auditlog element
						if (elementIndex == _applicationIndex)
						{
							AuditLog auditLog = new AuditLog();
							for (int i = 0;
								i < attributes.getLength();
								i++)
							{
								String attrName = attributes.getQName(i);
								String attrValue = attributes.getValue(i);
								if (attrName.equals("name"))
									auditLog.setApplicationName(attrValue);
								else
									if (attrName.equals("version"))
										auditLog.setApplicationVersion(
											attrValue);
									else
										if (attrName
											.equals("description"))
											auditLog.setApplicationDescription(
												attrValue);
										else
											if (attrName.equals("date"))
												auditLog.setApplicationDate(
													attrValue);
											else
												if (attrName
													.equals("svd_name"))
													auditLog
														.setStructureValidationName(
														attrValue);
												else
													if (attrName
														.equals("svd_version"))
														auditLog
															.setStructureValidationVersion(
															attrValue);
													else
														if (attrName.equals("svd_url"))
															auditLog.setStructureValidationURL(attrValue);
							}

							// One AuditLog per Application element, kept in document order.
							_auditLogList.add(auditLog);

						}

		} //try
		catch (IllegalAccessException iae)
		{
			// Object creation failures end the parse, so no later value or reference attaches to
			// the previous object.
			throw new SAXException(iae);
		}
		catch (InstantiationException ie)
		{
			throw new SAXException(ie);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new SAXException(cnfe);
		}
		catch (InvocationTargetException ite)
		{
			throw new SAXException(ite);
		}
		catch (ValidationException ve)
		{
			throw new SAXException(ve);
		}

	} //end startElement

	public String getCSDMLDescription()
	{
		return _csdmlDescription;
	}

	public List getAuditLogList()
	{
		return _auditLogList;
	}

	/**
	 * if the id is numeric, remembers it when it is larger
	 * than the largest id seen so far
	 * @param id id
	 */
	private void updateLargestId(String id)
	{
		// Ids that are not numeric never affect the starting id.
		if (StringUtils.isNumeric(id))
		{
			int curId = Integer.parseInt(id);

			//now check to see if this id is larger than the current one
			if (curId > _largestId)
				_largestId = curId;
		}
	}

	/**
	 * Returns 0 when no numeric id was seen, for example when every id is non-numeric.
	 */
	protected int getStartingId()
	{
		return _largestId;
	}
}
