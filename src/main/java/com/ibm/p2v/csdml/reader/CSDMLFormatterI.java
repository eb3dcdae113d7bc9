package com.ibm.p2v.csdml.reader;

import com.ibm.p2v.csdml.data.AuditLog;
import com.ibm.p2v.csdml.data.SystemObject;

import java.util.Comparator;

/**
 * Formats the contents of a DataStore as CSDML text. CSDMLReader hands the
 * formatter the audit log and description, sorts the system objects with its
 * comparator when there is one, then asks for the header, each system object
 * and the footer in turn.
 */
public interface CSDMLFormatterI {

	public void setAuditLog(AuditLog[] auditLog);

	public void setCSDMLDescription(String csdmlDescription);

	/**
	 * Returns the comparator that orders the system objects, or null to keep
	 * the DataStore order.
	 */
	public Comparator getSystemObjectComparator();

	public void setSystemObjectComparator(Comparator comparator);

	public String getHeader();

	public String formatSystemObjectString(SystemObject systemObject);

	public String getFooter();
}
