package com.ibm.p2v.csdml.data;

/**
* This class contains information about the data stores and the applications
* that have been accessed.
*/
public abstract class DefaultSystemConfiguration {
	
	public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";
	
	/**
	 * This value is fixed by this class. getCSDMLversion returns it for every subclass that does
	 * not override that getter, while the abstract getters below are supplied per subclass.
	 */
	public static final String CSDML_version = "1.1";
	
	private AuditLog _auditLog = null;
	
	/**
	 * Gets the CSDML Version
	 * 
	 * @return String
	 */
	public String getCSDMLversion() {
		return CSDML_version;
	}
	
	/**
	 * Returns the applicationVersion.
	 * 
	 * @return String
	 */
	public abstract String getApplicationVersion();
	
	/**
	 * Returns the applicationName.
	 * 
	 * @return String
	 */
	public abstract String getApplicationName();
	
	/**
	 * Returns the applicationDescription.
	 * 
	 * @return String
	 */
	public abstract String getApplicationDescription();
	
    /**
     * Returns the CSDMLDescription
     * @return String
     */
    public abstract String getCSDMLDescription();
    
    /**
     * Gets the SV documention name.
     * @return
     */
    public abstract String getStructureValidationName();
    
    /**
     * Gets the version of the SV documentation
     * @return
     */
    public abstract String getStructureValidationVersion();
    
    /**
     * Gets the SV documention URL
     * @return
     */
    public abstract String getStructureValidationURL();
    
    
}
