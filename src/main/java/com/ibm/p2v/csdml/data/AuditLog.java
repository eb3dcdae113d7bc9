package com.ibm.p2v.csdml.data;

import com.ibm.p2v.csdml.log.Logging;

/**
 * This class contains information about the application(s) that have written
 * a journal entry to the DataStore.
 */
public class AuditLog {
    public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";
    
    // the name of the application that created this object
    private String _applicationName = null;
    /**
     * All application fields start null and are stored exactly as given; the setters accept null
     * or empty values without checks.
     */
    private String _applicationVersion = null;
    private String _applicationDescription = null;
    /**
     * The date is kept as a plain string; nothing in this class parses it or checks its format.
     */
    private String _applicationDate = null;

    // the structure validation document name, version and URL
    private String _svdName = null;
    /**
     * Name, version and URL are set independently, so an AuditLog may hold any mix of them, with
     * unset ones left null.
     */
    private String _svdVersion = null;
    private String _svdURL = null;
    
    /**
     * Returns the applicationDescription.
     * 
     * @return String
     */
    public String getApplicationDescription() {
        // The level check comes first so the exit trace is written only when that level is
        // enabled; the returned value is the same either way.
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "getApplicationDescription",_applicationDescription );
		}

        return _applicationDescription;
    }

    /**
     * Sets the applicationDescription.
     * 
     * @param description
     */
    public void setApplicationDescription(String description) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "setApplicationDescription", description);
		}

        _applicationDescription = description;
    }

    /**
     * Returns the applicationName.
     * 
     * @return String
     */
    public String getApplicationName() {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "getApplicationName", _applicationName);
		}

        return _applicationName;
    }

    /**
     * Sets the applicationName.
     * 
     * @param name
     */
    public void setApplicationName(String name) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "setApplicationName", name);
		}

        _applicationName = name;
    }

    /**
     * Returns the applicationVersion.
     * 
     * @return String
     */
    public String getApplicationVersion() {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "getApplicationVersion", _applicationVersion);
		}

        return _applicationVersion;
    }

    /**
     * Sets the applicationVersion.
     * 
     * @param version
     */
    public void setApplicationVersion(String version) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "setApplicationVersion", version);
		}

        _applicationVersion = version;
    }

	/**
	 * Returns the applicationDate
	 * @return _applicationDate
	 */
	public String getApplicationDate() {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "getApplicationDate", _applicationDate);
		}
		return _applicationDate;
	}

	/**
	 * Sets _applicationDate with input date
	 * @param date
	 */
	public void setApplicationDate(String date) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "setApplicationDate", date);
		}
		this._applicationDate = date;
	}
    
    /**
     * Gets the SVD name for the structure of a descendent audit log class.
     * @return
     */
    public String getStructureValidationName()
    {
        // Unlike the application accessors, the structure validation accessors write no trace
        // entries.
        return _svdName;
    }
    
    /**
     * Sets the SVD name for the structure of a descendent audit log class
     * @param name
     */
    public void setStructureValidationName(String name)
    {
        _svdName = name;
    }
    
    /**
     * Gets the URL for the SVD structure of a descendent audit log class.
     * @return
     */
    public String getStructureValidationURL()
    {
        return _svdURL;
    }
    
    /**
     * Sets the URL for the SVD structure of a descendent audit log class
     * @param svdUrl
     */
    public void setStructureValidationURL(String svdUrl)
    {
        _svdURL = svdUrl;
    }
    
    /**
     * Gets the version of the SVD structure of a descendent audit log class.
     * @return
     */
    public String getStructureValidationVersion()
    {
        return _svdVersion;
    }
    
    /**
     * Sets the version of the SVD structure of a descendent audit log class
     * @param version
     */
    public void setStructureValidationVersion(String version)
    {
        _svdVersion = version;
    }

}
