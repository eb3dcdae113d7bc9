package com.ibm.p2v.csdml.data;

import com.ibm.p2v.csdml.exception.ValidationException;
import com.ibm.p2v.csdml.log.Logging;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

/** 
 * 
 * This class is responsible for creating SystemObject instances and 
 * building the inventory data store.
 * 
 * This class attempts to dynamically instantiate java classes based on the
 * category and type of each system element in order to find a class that can
 * better represent the inventory element.  If no applicable class is found, 
 * the default SystemObject type is used to represent the inventory element.
 * 
 */
public class SystemObjectFactory {
    
    private DataStore _dataStore = null;
    private String _packageName = null;
    
    
    /**
     * A null beanPackageName turns off the bean class lookup, so every call creates a plain
     * SystemObject.
     */
    public SystemObjectFactory(String beanPackageName) {
        _dataStore = new DataStore();
        _packageName = beanPackageName;
    }

    private SystemObjectFactory() {        
        _dataStore = new DataStore();
    }    

    /**
     * Creates a SystemObject with the given ID, Category, and Type values and adds it to the data store.
     * 
     * Uses java reflection to load a SystemObject bean class if packageName was specified.
     * See SystemObjectFactory(String) constructor.
     * 
     * @param id is a String that uniquely identifies the desired SystemObject
     * @param category is a String indicating the desired SystemObject category
     * @param type is a String indicating the desired SystemObject type
     * @return the created SystemObject
     */
    public SystemObject getSystemObjectInstance(String category, String type, String id) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException, ValidationException {
        
        if (Logging.isLoggable(Logging.ALL)) {
            Logging.entry(this, "getSystemObjectInstance", new Object[] {category, type, id});
        }
        
        
        SystemObject systemObject = null;
        Class clazz = null;
        String classType = null;
        
        // Only the text after the last colon picks the bean class, with each character other than
        // a letter or digit turned into '_' as in the bean's name. For example, "Disk:IDE:ATA"
        // gives "ATA", "Web-App" gives "Web_App", and a type with no colon is used whole.
        if (type != null) {
			String[] split = type.split(":");
			classType = split[split.length - 1].replaceAll("[^\\p{Alnum}]","_");
		} 
        
        
        if (_packageName != null) {
            // When a package is set, category must be non-null and non-empty. The name is built as
            // package, then the category with its first letter lowercased, then the class. For
            // example, package "p", category "Disk" and type "Disk:IDE" give "p.disk.IDE"; a null
            // type gives "p.disk.Disk".
            String categoryName = Character.toLowerCase(category.charAt(0)) + category.substring(1);

            String className = null;
            if (type == null) {
            	className = _packageName + "." + categoryName + "." + category;
            } else {
            	className = _packageName + "." + categoryName + "." + classType;
            }

            try {
                clazz = Class.forName(className);
                Object[] parmArray = new Object[2];
                parmArray[0] = _dataStore;
                parmArray[1] = id;
                
                // getDeclaredConstructor matches these exact runtime classes, so the bean needs a
                // constructor taking (DataStore, String). id must be non-null here.
                Class[] classParms = {_dataStore.getClass(), id.getClass()};
                Constructor constructor = clazz.getDeclaredConstructor(classParms);

                // A bean instance is not added to the data store by this method; only its
                // constructor receives the store.
                systemObject = (SystemObject) constructor.newInstance(parmArray);                              
                
            } catch (ClassNotFoundException cnfe) {
                if (Logging.isLoggable(Logging.WARNING)) {
                    Logging.text(Logging.WARNING, this, "getSystemObjectInstance", "Bean class: " + className + " not found.  Using default SystemObject");
                }
            } catch (InstantiationException ie) {
                // An InstantiationException on a non-abstract class is swallowed and the default
                // object is used. An abstract class raises ValidationException, but the finally
                // block still stores a default object first.
                if (Modifier.isAbstract(clazz.getModifiers()) ) {
                    throw new ValidationException("Attempt made to directly construct abstract SystemObject: id[" + id + "], Category[" + category + "], type[" + type + "].  Loading data in a default SystemObject");
                }
            } catch (NoSuchMethodException nsme) {
                if (Logging.isLoggable(Logging.WARNING)) {
                    Logging.text(Logging.WARNING, this, "getSystemObjectInstance", "Constructor not found for Bean class: " + className + ".  Using default SystemObject");
                }
            } finally {
                // This runs on every outcome, including exceptions that are not caught and
                // propagate. The default object is therefore stored even when the call throws.
                if (systemObject == null) {
                    systemObject = new SystemObject(ElementTypes.getInstance().getIndexOf(category), id);
                    systemObject.setType(type);
                    _dataStore.addSystemObject(systemObject);
                }
            }
              
        } else {
            // With no bean package, the object is always the default type.
            int categoryIndex = ElementTypes.getInstance().getIndexOf(category);
            systemObject = new SystemObject(categoryIndex, id);
            systemObject.setType(type);
            
            _dataStore.addSystemObject(systemObject);
        }
        

        
        if (Logging.isLoggable(Logging.ALL)) Logging.exit(this, "getSystemObjectInstance", systemObject);
        
        return systemObject;
    }

    /**
     * Creates a SystemObject with the given Category and Type values and a generated ID, and adds it to the data store.
     * 
     * Uses java reflection to load a SystemObject bean class if packageName was specified.
     * See SystemObjectFactory(String) constructor.
     * 
     * @param category is a String indicating the desired SystemObject category
     * @param type is a String indicating the desired SystemObject type
     * @return the created SystemObject
     */
    public SystemObject getSystemObjectInstance(String category, String type) throws InstantiationException, IllegalAccessException, InvocationTargetException, ValidationException {
        
        if (Logging.isLoggable(Logging.ALL)) {
            Logging.entry(this, "getSystemObjectInstance", new Object[] {category, type});
        }
        
        SystemObject systemObject = null;
        Class clazz = null;
        String classType = null;
        
        if (type != null) {
			String[] split = type.split(":");
			classType = split[split.length - 1].replaceAll("[^\\p{Alnum}]","_");
		} 
        
        // Class names are built the same way as in the id-taking overload, but the id is generated
        // by the data store.
        if (_packageName != null) {
        	String categoryName = Character.toLowerCase(category.charAt(0)) + category.substring(1); 
        	
        	String className = null;
        	
        	if (type == null) {
        		className = _packageName + "." + categoryName + "." + category;
        	} else {
        		className = _packageName + "." + categoryName + "." + classType;
        	}
        	
            
            try {
                clazz = Class.forName(className);
                Object[] parmArray = new Object[1];
                parmArray[0] = _dataStore;
                
                // Beans created here need a constructor that takes only a DataStore.
                Class[] classParms = {_dataStore.getClass()};
                Constructor constructor = clazz.getDeclaredConstructor(classParms);

                systemObject = (SystemObject) constructor.newInstance(parmArray);
                
            } catch (ClassNotFoundException cnfe) {
                if (Logging.isLoggable(Logging.WARNING)) {
                    Logging.text(Logging.WARNING, this, "getSystemObjectInstance", "Bean class: " + className + " not found.  Using default SystemObject");
                }
            } catch (InstantiationException ie) {
                if (Modifier.isAbstract(clazz.getModifiers()) ) {
                    throw new ValidationException("Attempt made to directly construct abstract SystemObject: Category[" + category + "], type[" + type + "].  Loading data in a default SystemObject");
                }
            } catch (NoSuchMethodException nsme) {
                if (Logging.isLoggable(Logging.WARNING)) {
                    Logging.text(Logging.WARNING, this, "getSystemObjectInstance", "Constructor not found for Bean class: " + className + ".  Using default SystemObject");
                }
            } finally {
                if (systemObject == null) {
                    // An id is drawn from the generator only when the default object is built.
                    systemObject = new SystemObject(ElementTypes.getInstance().getIndexOf(category), _dataStore.getIdGen());
                    systemObject.setType(type);
                    _dataStore.addSystemObject(systemObject);
                }
            }
              
        } else {
            int categoryIndex = ElementTypes.getInstance().getIndexOf(category);
            systemObject = new SystemObject(categoryIndex, _dataStore.getIdGen());
            systemObject.setType(type);
            _dataStore.addSystemObject(systemObject);
        } 
               
        
        
              
        if (Logging.isLoggable(Logging.ALL)) Logging.exit(this, "getSystemObjectInstance", systemObject);
     
        return systemObject;
    }
    
    public DataStore getDataStore() {
        return _dataStore;
    }


	
}
