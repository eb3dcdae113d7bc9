package com.ibm.p2v.csdml.beangen;

import com.ibm.p2v.csdml.metadata.ChildRule;
import com.ibm.p2v.csdml.metadata.PropertyRule;
import com.ibm.p2v.csdml.metadata.ReferenceRule;
import com.ibm.p2v.csdml.metadata.SystemObjectRule;
import com.ibm.p2v.csdml.types.TypesConversion;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Class responsible for writing the actual Java bean classes 
 * based on the supplied metadata.
 */
public class BeanWriter
{
  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  private File _outputDir = null;
  private String _packageName = null;
  private boolean _verbose = false;

  private ArrayList _parentNodes = null;

  //This hash keeps track of child name to parent name for identifying invalid orphaned nodes
  private HashMap _childToParentHash = null;

  public BeanWriter(File outputDir, String packageName, boolean verbose) {
    _outputDir = outputDir;
    _packageName = packageName;
    _verbose = verbose;
  }

  /**
   * Basically drives the specific interactions
   * with the methods below.
   * 
   * @param systemObjectRuleMap HashMap of SystemObjectRule instances.
   * @throws FileNotFoundException
   * @throws IOException
   */
  protected void writeBeans(HashMap systemObjectRuleMap, String appName, float version)
    throws FileNotFoundException, IOException
  {
    //Maintain a list of parent node names for writing out root system objects in the SystemConfiguration class
    Iterator iter = systemObjectRuleMap.keySet().iterator();
    _parentNodes = new ArrayList(systemObjectRuleMap.keySet());

    //Iterate over each object (category and type) and write its bean
    while (iter.hasNext()) {
      String objectName = (String) iter.next();
      SystemObjectRule sysObj = (SystemObjectRule) systemObjectRuleMap
          .get(objectName);
      
      //Remove any child node names from the list for safe identification of parent nodes
      Iterator childIter = sysObj.getChildNames();
      while (childIter.hasNext()) {
        String childName = (String) childIter.next();
        _parentNodes.remove(childName);
      }
      
      //Get the category and the type of the object
      String category = sysObj.getCategory();
      String[] type = sysObj.getTypeArray();
  
      //Generate and configure the output stream
      if (_verbose) {
        if (type == null || type.length == 0) {
          System.out.println("Generating bean for category: " + category + " type: null");
        }
        else {
          System.out.println("Generating bean for category: " + category + " type: " + type[type.length-1]);
        }
      }
      FileOutputStream fos = new FileOutputStream(generateFileName(category, type));
      PrintStream out = new PrintStream(fos);

      //Extrapolate parent-child node relationships to identify orphaned system objects
      extrapolateParentChildRelationships(systemObjectRuleMap);

      //Write the bean
      if (type == null) {
        writeHeader(category, sysObj.isAbstract(), out);
      }
      else {
        writeHeader(category, type, sysObj.isAbstract(), out);
      }

      writeMemberVariables(sysObj, out);
      writeConstructor(category, type, out);
      writeChildMethods(sysObj, out);
      writeRefMethods(sysObj, out);
      writePropertiesMethods(sysObj, out);
      writeValidateMethod(sysObj, objectName, out);
      out.println("}");

      //Close the file
      fos.flush();
      fos.close();
    }

    //Now write the generic SystemConfiguration class
    FileOutputStream fos = new FileOutputStream(generateFileName(null, null));
    PrintStream out = new PrintStream(fos);
    writeSystemConfigurationClass(_parentNodes, appName, version, out);

    //Close the file
    fos.flush();
    fos.close();
  }

  /**
   * Part of alg that generates the fully qualified file name
   * of the generated bean based on the category and type
   * specified by the structure document.
   * 
   * @param category
   * @param type
   * @return the fully qualified output file name
   */
  private File generateFileName(String category, String[] type) {
    File outFile = new File(_outputDir.toString());

    //Create the package name as directories if it is specified
    if (_packageName != null) {
      StringTokenizer tok = new StringTokenizer(_packageName, ".");
      String packageDirName = "";
      while (tok.hasMoreTokens()) {
        String packageDir = tok.nextToken();
        packageDirName += packageDir + "/";
      }
      outFile = new File(_outputDir, packageDirName);
    }

    //Now add the category "subpackage" name
    String lastPackage = null;
    if (category == null) {
    	lastPackage = "";
    }
    else if (category.length() > 1) {
      lastPackage = Character.toLowerCase(category.charAt(0)) + category.substring(1);
    }
    else {
      lastPackage = category.toLowerCase();
    }
    outFile = new File(outFile, lastPackage);
    
    //Create all of the subdirectories
    outFile.mkdirs();

    //Now form the bean file
    if (category == null) {
      outFile = new File(outFile, "SystemConfiguration.java");
    }
    else if (type == null) {
      outFile = new File(outFile, category + ".java");
    }
    else {
      outFile = new File(outFile, type[type.length-1].replaceAll("[^\\p{Alnum}]","_") + ".java");
    }

    if (_verbose) {
      System.out.println("..Generated file: " + outFile.toString());
    }
    return outFile;
  }

  /**
   * Generates the class definition for the bean based on the category and type.
   * 
   * @param category
   * @param type
   * @param out
   */
  private void writeHeader(String category, String[] type, boolean isAbstract, PrintStream out) {
    if (_verbose) {
      System.out.println("..Writing class header");
    }

    String extendedClass = type.length == 1 ? category : type[type.length - 2];
    String className = type[type.length - 1];
    
    //Replace all non-alnum/non-underscore characters with underscores from the category and type
    className = className.replaceAll("[^\\p{Alnum}]","_");
    extendedClass = extendedClass.replaceAll("[^\\p{Alnum}]","_");
    
    Date date = new Date(System.currentTimeMillis());
    out.println("/*\n * " + type[type.length - 1] + " - Created on " + date.toString()
        + "\n *\n * Generated by CSDML Framework -- Do not edit!!!!\n */");
    
    String lastPackage = Character.toLowerCase(category.charAt(0)) + category.substring(1);
    
    if (_packageName != null) {
      out.println("package " + _packageName +"."+lastPackage+";");
    }
    else {
      out.println("package " + lastPackage +";");
    }

    if (isAbstract) {
      out.println("public abstract class " + className + " extends " + extendedClass + " {");
    } else {
      out.println("public class " + className + " extends " + extendedClass + " {");
    }
    
    String classTypeString = "";
    for (int i = 0; i < type.length; ++i) {
      if (i != 0) classTypeString += ":";
      classTypeString += type[i];
    }
    out.println("    public static final String TYPE = \"" + classTypeString + "\";");
  }

  /**
   * Generate the class header information given just a category. 
   * This handles the exceptional case where a system object is
   * defined with only a category and no type.
   * 
   * @param category
   * @param out
   */
  private void writeHeader(String category, boolean isAbstract, PrintStream out) {
    if (_verbose) {
      System.out.println("..Writing class header");
    }

    //Replace all non-alnum/non-underscore characters with underscores from the category and type
    category = category.replaceAll("[^\\p{Alnum}]","_");
    
    Date date = new Date(System.currentTimeMillis());
    out.println("/*\n * " + category + " - Created on " + date.toString()
        + "\n *\n * Generated by CSDML Framework -- Do not edit!!!!\n */");

    String lastPackage = Character.toLowerCase(category.charAt(0)) + category.substring(1);
    
    lastPackage = lastPackage.replaceAll("[^\\p{Alnum}]","_");
    
    if (_packageName != null) {
      out.println("package " + _packageName +"."+lastPackage+";");
    }
    else {
      out.println("package " + lastPackage+";");
    }

    if (isAbstract) {
      out.println("public abstract class " + category + " extends com.ibm.p2v.csdml.data.SystemObject {");
    }
    else {
      out.println("public class " + category + " extends com.ibm.p2v.csdml.data.SystemObject {");
    }
    out.println("    public static final int CATEGORY = com.ibm.p2v.csdml.data.ElementTypes.getInstance().getIndexOf(\"" + category + "\");");
    out.println("    public static final String TYPE = null;");
  }

  /**
   * Generate the member variables for each of the enumeration properties.
   * 
   * @param sysObj
   * @param out
   */
  private void writeMemberVariables(SystemObjectRule sysObj, PrintStream out) {
  	//Get the iterator of property names for this object
    Iterator propertyIter = sysObj.getPropertyNames();

    //Write enumeration constants for all properties
    while (propertyIter.hasNext()) {
      String propertyName = (String) propertyIter.next();
      PropertyRule propertyRule = sysObj.getPropertyRule(propertyName);

      String propertyType = propertyRule.get_type();
      ArrayList valueList = propertyRule.get_valueEnum();

      //Determine the specific Java wrapper object for this type
      String javaTypeName = TypesConversion.getInstance().getTypeInstance(propertyType).getJavaObject();

      //Generate a constant for each enumeration value
      if (valueList != null) {
      	for (int i=0; i < valueList.size(); ++i) {
      	  String varName = propertyName+"_"+valueList.get(i);
          
      	  //Replace all non-alnum/non-underscore characters with underscores from the property name and value
          varName = varName.replaceAll("[^\\p{Alnum}]","_");
          
      	  varName = varName.toUpperCase();
      	  
      	  out.println("    public static "+javaTypeName+" "+varName+" = new "+javaTypeName+"(\""+valueList.get(i)+"\");");
      	}
      }
    }
    out.println();
  }

  /**
   * Generate the public constructors.
   * 
   * @param category
   * @param types
   * @param out
   */
  private void writeConstructor(String category, String[] types, PrintStream out) {
    if (_verbose) {
      System.out.println("..Writing constructors");
    }

    //Replace all non-alnum/non-underscore characters with underscores from the category and type
    category = category.replaceAll("[^\\p{Alnum}]","_");
    
    if (types == null || types.length == 0) {
      out.println("    public "+category+"(com.ibm.p2v.csdml.data.DataStore dataStore) throws com.ibm.p2v.csdml.exception.ValidationException {");
      out.println("        super(CATEGORY,dataStore.getIdGen());");
      out.println("        dataStore.addSystemObject(this);");
      out.println("    }");
      out.println();
      out.println("    public "+category+"(com.ibm.p2v.csdml.data.DataStore dataStore, String id) throws com.ibm.p2v.csdml.exception.ValidationException {");
      out.println("        super(CATEGORY, id);");
      out.println("        dataStore.addSystemObject(this);");
      out.println("    }");
      out.println();
      out.println("    "+category+"(com.ibm.p2v.csdml.data.DataStore dataStore, String type, String id) throws com.ibm.p2v.csdml.exception.ValidationException {");
      out.println("        super(CATEGORY, id);");
      out.println("        super.setType(type);");
      out.println("        dataStore.addSystemObject(this);");
      out.println("    }");
      out.println();
    }
    else {
      //Get the specific type in the list
      String objectName = types[types.length - 1];
      
      //Replace all non-alnum/non-underscore characters with underscores from the category and type
      objectName = objectName.replaceAll("[^\\p{Alnum}]","_");

      out.println("    public " + objectName + "(com.ibm.p2v.csdml.data.DataStore dataStore) throws com.ibm.p2v.csdml.exception.ValidationException {");
      out.println("        super(dataStore, TYPE, dataStore.getIdGen().getNextId());");
      out.println("    }");
      out.println();
      out.println("    public " + objectName + "(com.ibm.p2v.csdml.data.DataStore dataStore, String id) throws com.ibm.p2v.csdml.exception.ValidationException {");
      out.println("        super(dataStore, TYPE, id);");
      out.println("    }");
      out.println();
      out.println("    " + objectName + "(com.ibm.p2v.csdml.data.DataStore dataStore, String type, String id) throws com.ibm.p2v.csdml.exception.ValidationException {");
      out.println("        super(dataStore,type,id);");
      out.println("    }");
      out.println();
    }
  }

  /**
   * Generate the implementation for each of the child access methods.
   * 
   * @param sysObj -- system object metadata instance wrapping structure definition
   * @param out
   */
  private void writeChildMethods(SystemObjectRule sysObj, PrintStream out) {
    //Get an iterator of child names for this object
    Iterator childIter = sysObj.getChildNames();

    if (_verbose) {
      System.out.println("..Writing child access methods");
    }

    //Write accessor methods for all children -- set<child> and get<child>
    while (childIter.hasNext()) {
      String curChild = (String) childIter.next();

      if (_verbose) {
        System.out.println("....Writing access methods for child: " + curChild);
      }

      //Get the ChildRule for the child
      ChildRule childRule = sysObj.getChildRule(curChild);

      String childType = null;
      String category = childRule.getCategory();
      String[] childTypes = childRule.getTypeArray();
      if (childTypes == null || childTypes.length == 0) {
        childType = category;
      }
      else {
        childType = childTypes[childTypes.length - 1];
      }
      
      //Replace all non-alnum/non-underscore characters with underscores from the category and type
      childType = childType.replaceAll("[^\\p{Alnum}]","_");

      //Form the variable name for the parameter
      String varName = Character.toLowerCase(childType.charAt(0)) + childType.substring(1);
      
      //Replace all non-alnum/non-underscore characters with underscores from the category and type
      varName = varName.replaceAll("[^\\p{Alnum}]","_");

      //Create the package prefix
      String lastPackage = Character.toLowerCase(category.charAt(0)) + category.substring(1);
      String packagePrefix = null;
      if (_packageName == null) {
        packagePrefix = lastPackage+".";
      }
      else {
        packagePrefix = _packageName+"."+lastPackage+".";
      }
	  
      //Multiple occurrences allowed (more than one or unbounded) -- otherwise a single set/get pair
      if (childRule.getMaxOccur() > 1 || childRule.getMaxOccur() == StructureDocHandler.UNBOUNDED) {
        //Write the addChild method
        out.println("    public void addChild_" + childType + "(" + packagePrefix+childType + " " + varName + ") {");

        //Check to see if we need to check the number of children listed in the structure document
        if (childRule.getMaxOccur() != StructureDocHandler.UNBOUNDED) {
          out.println("        if (super.getChildren("+packagePrefix+childType+".CATEGORY,"+packagePrefix+childType+".TYPE) != null) {");
          out.println("          int childrenSize = super.getChildren("+packagePrefix+childType+".CATEGORY,"+packagePrefix+childType+".TYPE).size();");
          out.println("          if ((childrenSize + 1) > " + childRule.getMaxOccur() + ")");
          out.println("              throw new IndexOutOfBoundsException(\"Max Occurs [" + childRule.getMaxOccur() +
              "] for Child " + curChild + " has been exceeded.\");");
          out.println("        }");
        }
        
        //Add the child to the internal list of children
        out.println("        super.addChild(" + varName + ");");
        out.println("    }");
        out.println();

        //Write the getChildren method
        out.println("    public java.util.List getChildren_" + childType + "() {");
        out.println("        return super.getChildren("+packagePrefix+childType+".CATEGORY, "+packagePrefix+childType+".TYPE);");
        out.println("    }");
        out.println();
      }
      else {
        out.println("    public void setChild_" + childType + "(" + packagePrefix+childType + " " + varName + ") {");
        out.println("        super.removeAllChildren("+packagePrefix+childType+".CATEGORY, \"" + curChild + "\");");
        out.println("        super.addChild(" + varName + ");");
        out.println("    }");
        out.println();

        //Write the getChild method
        out.println("    public " + packagePrefix+childType + " getChild_" + childType + "() {");
        out.println("        java.util.List children = super.getChildren("+packagePrefix+childType+".CATEGORY, "+packagePrefix+childType+".TYPE);");
        out.println("        if (children == null) return null;");
        out.println("        return (" + packagePrefix+childType + ") children.get(0);");
        out.println("    }");
        out.println();
      }
    }
  }

  /**
   * Generate all of the accessor methods for references defined in the metadata.
   * 
   * @param sysObj
   * @param out
   */
  private void writeRefMethods(SystemObjectRule sysObj, PrintStream out) {
    if (_verbose) {
      System.out.println("..Writing reference access methods");
    }

    //Get the reference names for this system object
    Iterator refIter = sysObj.getRefNames();

    //Write accessor methods for all references -- set<Reference> and get<Reference>
    while (refIter.hasNext()) {
      String refName = (String) refIter.next();

      if (_verbose) {
        System.out.println("....Writing access methods for reference: " + refName);
      }

      //Get the ReferenceRule for the reference
      ReferenceRule referenceRule = sysObj.getReferenceRule(refName);

      String curRef = referenceRule.getType();
      String category = referenceRule.getCategory();
      String[] curRefs = referenceRule.getTypeArray();
      
      String refType = null;
      if (curRefs == null || curRefs.length == 0) {
        refType = category;
      }
      else {
        refType = curRefs[curRefs.length - 1];
      }
      
      //Replace all non-alnum/non-underscore characters with underscores from the category and type
      refType = refType.replaceAll("[^\\p{Alnum}]","_");

      //Form the variable name for the parameter
      String varName = Character.toLowerCase(refType.charAt(0)) + refType.substring(1);
      
      //Replace all non-alnum/non-underscore characters with underscores from the category and type
      varName = varName.replaceAll("[^\\p{Alnum}]","_");
      
      //Create the package prefix
      String lastPackage = Character.toLowerCase(category.charAt(0)) + category.substring(1);
      String packagePrefix = null;
      if (_packageName == null) {
        packagePrefix = lastPackage+".";
      }
      else {
        packagePrefix = _packageName+"."+lastPackage+".";
      }

      if (referenceRule.getMaxOccur() <= 1 && referenceRule.getMaxOccur() != StructureDocHandler.UNBOUNDED) {
        //Write the setReference method
        if (referenceRule.getRefType() == null) {
          out.println("    public void setReference_" + refType + "(" + packagePrefix+refType + " " + varName + ", String referenceType) {");
          out.println("        super.removeAllReferences("+packagePrefix+refType+".CATEGORY, "+packagePrefix+refType+".TYPE);");
          out.println("        super.addRef(" + varName + ", referenceType);");
        }
        else {
          out.println("    public void setReference_" + refType + "_" + referenceRule.getRefType() + "(" + packagePrefix+refType + " " + varName + ") {");
          out.println("        super.removeAllReferencesByType("+packagePrefix+refType+".CATEGORY, "+packagePrefix+refType+".TYPE, \"" + referenceRule.getRefType() + "\");");
          out.println("        super.addRef(" + varName + ", \"" + referenceRule.getRefType() + "\");");
        }
        out.println("    }");
        out.println();
        
        //Write the getReference method
        if (referenceRule.getRefType() == null) {
          out.println("    public " + packagePrefix+refType + " getReference_" + refType+"() {");
          out.println("        java.util.List returnList = super.getRefs("+packagePrefix+refType+".CATEGORY, "+packagePrefix+refType+".TYPE);");
          out.println("        if (returnList == null || returnList.size() <= 0) return null;");
          out.println("        com.ibm.p2v.csdml.data.Reference ref = (com.ibm.p2v.csdml.data.Reference)returnList.get(0);");
          out.println("        return (" + packagePrefix+refType + ")ref.get_systemObject();");          
        }
        else {
          out.println("    public " + packagePrefix+refType + " getReference_" + refType + "_" + referenceRule.getRefType() + "() {");
          out.println("        java.util.List refs = super.getRefs("+packagePrefix+refType+".CATEGORY, "+packagePrefix+refType+".TYPE);");
          out.println("        if (refs == null) return null;");
          out.println("        for (int i=0;i<refs.size();++i) {");
          out.println("            com.ibm.p2v.csdml.data.Reference ref = (com.ibm.p2v.csdml.data.Reference)refs.get(i);");
          out.println("            if (\"" + referenceRule.getRefType() + "\".equals(ref.get_refType()))");
          out.println("                return (" + packagePrefix+refType + ")ref.get_systemObject();");
          out.println("        }");
          out.println("        return null;");
        }
        out.println("    }");
        out.println();
      }
      else {
        //Write the addReference method
        if (referenceRule.getRefType() == null) {
          out.println("    public void addReference_" + refType + "(" + packagePrefix+refType + " " + varName+", String referenceType) {");                    
        }
        else { 
          out.println("    public void addReference_" + refType + "_" + referenceRule.getRefType() + "(" + packagePrefix+refType + " " + varName + ") {");          
        }
        
        //Check to see if we need to check the number of references listed in the structure document
        if (referenceRule.getMaxOccur() != StructureDocHandler.UNBOUNDED) {
          out.println("        if (super.getRefs("+packagePrefix+refType+".CATEGORY, "+packagePrefix+refType+".TYPE) != null) {");
          out.println("          int refSize = super.getRefs("+packagePrefix+refType+".CATEGORY, "+packagePrefix+refType+".TYPE).size();");
          out.println("          if ((refSize + 1) > " + referenceRule.getMaxOccur() + ")");
          out.println("              throw new IndexOutOfBoundsException(\"Max Occurs [" + referenceRule.getMaxOccur() +
              "] for Reference " + curRef + " has been exceeded.\");");
          out.println("        }");
        }
        
        if (referenceRule.getRefType() == null) {
          out.println("        super.addRef(" + varName + ", referenceType);");
        }
        else {
          out.println("        super.addRef(" + varName + ", \"" + referenceRule.getRefType() + "\");");
        }
        out.println("    }");
        out.println();
        
        //Write the getReferences method
        if (referenceRule.getRefType() == null) {
          out.println("    public java.util.List getReferences_" + refType + "() {");
          out.println("        return super.getRefs("+packagePrefix+refType+".CATEGORY, "+packagePrefix+refType+".TYPE);");
          out.println("    }");
        }
        else {
          out.println("    public java.util.List getReferences_" + refType + "_" + referenceRule.getRefType() + "() {");
          out.println("        java.util.List refs = super.getRefs("+packagePrefix+refType+".CATEGORY, "+packagePrefix+refType+".TYPE);");
          out.println("        if (refs == null) return null;");
          out.println("        java.util.ArrayList returnList = null;");
          out.println("        for (int i=0;i<refs.size();++i) {");
          out.println("            com.ibm.p2v.csdml.data.Reference ref = (com.ibm.p2v.csdml.data.Reference)refs.get(i);");
          out.println("            if (\"" + referenceRule.getRefType() + "\".equals(ref.get_refType())) {");
          out.println("                if (returnList == null) returnList = new java.util.ArrayList();");
          out.println("                returnList.add(ref);");
          out.println("            }");
          out.println("        }");
          out.println("        return returnList;");
          out.println("    }");
        }
        out.println();        
      }
    }
  }

  /**
   * Generate all of the accessor methods for properties defined in the metadata.
   * 
   * @param sysObj
   * @param out
   */
  private void writePropertiesMethods(SystemObjectRule sysObj, PrintStream out) {
    if (_verbose) {
      System.out.println("..Writing property methods");
    }

    //Get the iterator of property names for this object
    Iterator iter = sysObj.getPropertyNames();

    //Write accessor methods for all properties
    while (iter.hasNext()) {
      String propertyName = (String) iter.next();

      if (_verbose) {
        System.out.println("....Writing methods for property: " + propertyName);
      }
      PropertyRule propertyRule = sysObj.getPropertyRule(propertyName);

      String propertyType = propertyRule.get_type();
      
      //Replace all non-alnum/non-underscore characters with underscores from the property name
      String propertyNameMethodName = propertyName.replaceAll("[^\\p{Alnum}]","_");

      if (_verbose) {
        System.out.println("......propertyType = " + propertyType);
      }

      //Determine the specific Java wrapper object for this type
      String javaTypeName = TypesConversion.getInstance().getTypeInstance(propertyType)
          .getJavaObject();

      if (propertyRule.get_maxValues() <= 1 && propertyRule.get_maxValues() != StructureDocHandler.UNBOUNDED) {
        ArrayList valueList = propertyRule.get_valueEnum();

        //Write the setProperty method
        out.print("    public void setPropValue_" + propertyNameMethodName + "(" + javaTypeName + " arg0) throws com.ibm.p2v.csdml.exception.ValidationException");
        out.println(" {");

        //Verify that the property is a valid value of the enumerations specified in the SVD
        if (valueList != null && valueList.size() > 0) {
          writeEnumValidationRoutine(propertyName, valueList, out);          
        }
        
        out.println("        super.removeProperty(\""+propertyName+"\");");
        out.println("        super.addPropertyValue(\"" + propertyName + "\", arg0);");
        out.println("    }");
        out.println();

        //Write the getProperty method
        out.println("    public " + javaTypeName + " getPropValue_" + propertyNameMethodName + "() {");
        out.println("        java.util.List values = super.getPropertyValues(\"" + propertyName + "\");");
        out.println("        if (values == null) return null;");
        out.println("        return (" + javaTypeName + ")values.get(0);");
        out.println("    }");
        out.println();
      }
      else {
        ArrayList valueList = propertyRule.get_valueEnum();
        
        //Write the addProperty method
        out.print("    public void addPropValue_" + propertyNameMethodName + "(" + javaTypeName + " arg0)");
        if (valueList != null && valueList.size() > 0) {
          out.print(" throws com.ibm.p2v.csdml.exception.ValidationException");
        }
        out.println(" {");
        
        if (propertyRule.get_maxValues() != StructureDocHandler.UNBOUNDED) {
          out.println("        int valueSize = super.containsProperty(\"" + propertyName + "\") ? super.getPropertyValues(\"" + propertyName + "\").size() : 0;");
          out.println("        if ((valueSize + 1) > " + propertyRule.get_maxValues() + ")");
          out.println("            throw new IndexOutOfBoundsException(\"Max Values [" + 
            propertyRule.get_maxValues() + "] for Property " + propertyName + " has been exceeded.\");");          
        }
        
        //Verify that the property is a valid value of the enumerations specified in the SVD
        if (valueList != null && valueList.size() > 0) {
          writeEnumValidationRoutine(propertyName, valueList, out);
        }

        out.println("        super.addPropertyValue(\"" + propertyName + "\", arg0);");
        out.println("    }");
        out.println();

        //Write the getProperty method
        out.println("    public java.util.List getPropValues_" + propertyNameMethodName + "() {");
        out.println("        return super.getPropertyValues(\"" + propertyName + "\");");
        out.println("    }");
        out.println();
      }
    }
  }

  /**
   * Generate the validate method.
   * 
   * @param sysObj
   * @param out
   */
  private void writeValidateMethod(SystemObjectRule sysObj, String systemObjectName, PrintStream out) {
    //Get an iterator of child names for this object
    Iterator childNameIter = sysObj.getChildNames();

    //Init the validate method
    out.println("    public void validate() throws com.ibm.p2v.csdml.exception.ValidationException {");
    out.println("        super.validate();");
    boolean childrenListDefined = false;
    while (childNameIter.hasNext()) {
      String curChildName = (String) childNameIter.next();

      if (_verbose) {
        System.out.println("....Writing access methods for child: " + curChildName);
      }

      String category = null;
      String childType = null;

      //Get the ChildRule for this child instance
      ChildRule childRule = sysObj.getChildRule(curChildName);

      int minOccurs = childRule.getMinOccur();
      int maxOccurs = childRule.getMaxOccur();

      if (minOccurs > 0 || maxOccurs != StructureDocHandler.UNBOUNDED) {
        //Determine the specific class for this child for both get varieties
        category = childRule.getCategory();
        String[] childTypes = childRule.getTypeArray();
        if (childTypes == null || childTypes.length == 0) {
          childType = category;
        }
        else {
          childType = childTypes[childTypes.length - 1];
        }
          
        //Replace all non-alnum/non-underscore characters with underscores from the category and type
        childType = childType.replaceAll("[^\\p{Alnum}]","_");

        String lastPackage = Character.toLowerCase(category.charAt(0)) + category.substring(1);
        String packagePrefix = null;
        
        if (_packageName == null) {
          packagePrefix = lastPackage+".";
        }
        else {
          packagePrefix = _packageName+"."+lastPackage+".";
        }
        

        //Output the call to get the list of children for this child class by category and type
        if (!childrenListDefined) {
          out.println("        java.util.List children = super.getChildren("+packagePrefix+childType+".CATEGORY, "+packagePrefix+childType+".TYPE);");
          childrenListDefined = true;
        }
        else {
          out.println("        children = super.getChildren("+packagePrefix+childType+".CATEGORY, "+packagePrefix+childType+".TYPE);");
        }
        
        //Check for minimum occurrence
        if (minOccurs > 0) {
          out.println("        if (children == null || children.size() < " + minOccurs + ") {");
          out.println("            throw new com.ibm.p2v.csdml.exception.ValidationException(\"MinOccurs" + "[" +
              childRule.getMinOccur() + "] for Child " + curChildName + " has not been met.\");");
          out.println("        }");
          out.println();
        }

        //Check for maximum occurrence
        if (maxOccurs != StructureDocHandler.UNBOUNDED) {
          out.println("        if (children != null && children.size() > " + maxOccurs + ") {");
          out.println("            throw new com.ibm.p2v.csdml.exception.ValidationException(\"MaxOccurs[" +
              childRule.getMaxOccur() + "] for Child " + curChildName + " has been exceeded.\");");
          out.println("        }");
          out.println();
        }
      }
    }

    //Now do the minimum and maximum occurs for the references
    boolean refSizeDeclared = false;
    boolean refListDeclared = false;
    Iterator refIter = sysObj.getRefNames();
    while (refIter.hasNext()) {
      String refName = (String) refIter.next();

      if (_verbose) {
        System.out.println("....Writing access methods for reference: " + refName);
      }

      ReferenceRule referenceRule = sysObj.getReferenceRule(refName);

      int minOccurs = referenceRule.getMinOccur();
      int maxOccurs = referenceRule.getMaxOccur();      

      if (minOccurs > 0 || maxOccurs != StructureDocHandler.UNBOUNDED) {      
        String curRef = referenceRule.getType();
        String category = referenceRule.getCategory();
        String[] curRefs = referenceRule.getTypeArray();
        
        String refType = null;
        if (curRefs == null || curRefs.length == 0) {
          refType = category;
        }
        else {
          refType = curRefs[curRefs.length - 1];
        }
  
        //Replace all non-alnum/non-underscore characters with underscores from the category and type
        refType = refType.replaceAll("[^\\p{Alnum}]","_");
        
        String lastPackage = Character.toLowerCase(category.charAt(0)) + category.substring(1);
        String packagePrefix = null;
        
        if (_packageName == null) {
          packagePrefix = lastPackage+".";
        }
        else {
          packagePrefix = _packageName+"."+lastPackage+".";
        }
        
        if (!refListDeclared) {
          out.println("        java.util.List refs = super.getRefs("+packagePrefix+refType+".CATEGORY, "+packagePrefix+refType+".TYPE);");
          refListDeclared = true;
        }
        else {
          out.println("        refs = super.getRefs("+packagePrefix+refType+".CATEGORY, "+packagePrefix+refType+".TYPE);");
        }
        
        if (referenceRule.getRefType() != null) {
          if (!refSizeDeclared) {
            out.println("        int referenceSize = 0;");
            refSizeDeclared = true;
          }
          else {
            out.println("        referenceSize = 0;");
          }
          
          if (minOccurs > 0) {
            out.println("        if (refs == null) {");
            out.println("            throw new com.ibm.p2v.csdml.exception.ValidationException(\"MinOccurs[" +
                referenceRule.getMinOccur() + "] for Reference " + curRef + " has not been met.\");");
            out.println("        }");
            out.println();
          }
          
          out.println("        if (refs != null) {");
          out.println("            for (int i=0;i<refs.size();++i) {");
          out.println("                com.ibm.p2v.csdml.data.Reference ref = (com.ibm.p2v.csdml.data.Reference)refs.get(i);");
          out.println("                if (\"" + referenceRule.getRefType() + "\".equals(ref.get_refType()))");        
          out.println("                    referenceSize++;");
          out.println("            }");
          out.println();
          
          if (minOccurs > 0) {
            out.println("            if (referenceSize < " + minOccurs + ") {");
            out.println("                throw new com.ibm.p2v.csdml.exception.ValidationException(\"MinOccurs[" +
                referenceRule.getMinOccur() + "] for Reference " + curRef + " has not been met.\");");
            out.println("            }");
          }
          
          if (maxOccurs != StructureDocHandler.UNBOUNDED) {
            out.println("            if (referenceSize > " + maxOccurs + ") {");
            out.println("                throw new com.ibm.p2v.csdml.exception.ValidationException(\"MaxOccurs[" +
                referenceRule.getMaxOccur() + "] for Reference " + curRef + " has been exceeded.\");");
            out.println("            }");            
          }
          out.println("        }");
          if (refIter.hasNext()) {
            out.println("        referenceSize = 0;");          
          }
          out.println();
        }
        else {
          //Check for minimum occurrence
          if (minOccurs > 0) {
            out.println("        if (refs == null || refs.size() < " + minOccurs + ") {");
            out.println("            throw new com.ibm.p2v.csdml.exception.ValidationException(\"MinOccurs[" +
                referenceRule.getMinOccur() + "] for Reference " + curRef + " has not been met.\");");
            out.println("        }");
            out.println();
          }

          //Check for maximum occurrence
          if (maxOccurs != StructureDocHandler.UNBOUNDED) {
            out.println("        if (refs != null && refs.size() > " + maxOccurs + ") {");
            out.println("            throw new com.ibm.p2v.csdml.exception.ValidationException(\"MaxOccurs[" +
                referenceRule.getMaxOccur() + "] for Reference " + curRef + " has been exceeded.\");");
            out.println("        }");
            out.println();              
          }          
        }
      }
    }

    //Now do min and max occurs on props
    Iterator propIter = sysObj.getPropertyNames();
    boolean valueSizeDefined = false;
    while (propIter.hasNext()) {
      String propertyName = (String) propIter.next();

      PropertyRule propertyRule = sysObj.getPropertyRule(propertyName);

      if (propertyRule.get_minOccurs() > 0) {
        out.println("        if (!super.containsProperty(\""+propertyName+"\")) {");
        out.println("            throw new com.ibm.p2v.csdml.exception.ValidationException(\"MinOccurs[" +
            propertyRule.get_minOccurs() + "] for Property " + propertyName + " has not been met.\");");
        out.println("        }");
      }

      int minValues = propertyRule.get_minValues();
      int maxValues = propertyRule.get_maxValues();

      if (minValues > 0 || maxValues != StructureDocHandler.UNBOUNDED) {
        if (!valueSizeDefined) {
          out.println("        java.util.List valueList = super.getPropertyValues(\"" + propertyName + "\");");
          valueSizeDefined = true;
        }
        else {
          out.println("        valueList = super.getPropertyValues(\"" + propertyName + "\");");
        }
          
        if (minValues > 0) {
          out.println("        if (super.containsProperty(\""+propertyName+"\") && (valueList == null || valueList.size() < " + minValues + ")) {");
          out.println("            throw new com.ibm.p2v.csdml.exception.ValidationException(\"MinValues[" +
              minValues + "] for Property " + propertyName + " has not been met.\");");
          out.println("        }");
          out.println();
        }

        if (maxValues != StructureDocHandler.UNBOUNDED) {
          out.println("        if (super.containsProperty(\""+propertyName+"\") && valueList != null && valueList.size() > " + maxValues + ") {");
          out.println("            throw new com.ibm.p2v.csdml.exception.ValidationException(\"MaxValues[" +
              maxValues + "] for Property " + propertyName + " has been exceeded.\");");
          out.println("        }");
          out.println();
        }
      }
    }
    
    //Determine if the current node is an orphan and throw a ValidationException if the parent pointer is null
    if (_childToParentHash.containsKey(systemObjectName)) {
      out.println("        if (super.getParent() == null) {");
      out.println("            throw new com.ibm.p2v.csdml.exception.ValidationException(\"Parent is null.\");");
      out.println("        }");
    }
    
    out.println("    }");
  }
  
  private void writeEnumValidationRoutine(String propertyName, List valueList, PrintStream out) {
    out.print("        if (!");
    String valueListString = "{";
    for (int i=0;i<valueList.size();++i) {
      String varName = propertyName+"_"+valueList.get(i);
      
      //Replace all non-alnum/non-underscore characters with underscores from the property name and value
      varName = varName.replaceAll("[^\\p{Alnum}]","_");
      
      varName = varName.toUpperCase();
      
      if (i == 0) {
        out.print("arg0.equals("+varName+")");
        valueListString += valueList.get(i);
      }
      else {
        out.println();
        out.print("            && !arg0.equals("+varName+")");
        valueListString += ", "+valueList.get(i);
      }
    }
    
    valueListString += "}";
    
    out.println(") {");
    out.println("            throw new com.ibm.p2v.csdml.exception.ValidationException(arg0 + \" is not a valid value for property '"+
      propertyName+"'. Valid values include "+valueListString+".\");");
    out.println("        }");
  }

  /**
   * Writes a class that is generic to all applications reading the 
   * SVD to do such things as get the structure validation name,
   * set the application name, etc.
   * 
   * @param parents
   * @param out
   */
  private void writeSystemConfigurationClass(List parents, String svdName, float version, PrintStream out) {
    String categoryPlusType;

    if (_verbose) {
      System.out.println("..Writing SystemConfiguration class");
    }

    Date date = new Date(System.currentTimeMillis());
    out.println("/*\n * SystemConfiguration - Created on " + date.toString()
        + "\n *\n * Generated by CSDML Framework -- Do not edit!!!!\n */");

    if (_packageName != null) {
      out.println("package " + _packageName + ";");
    }
    out.println();
    out.println("import com.ibm.p2v.csdml.data.DataStore;");
    out.println("import com.ibm.p2v.csdml.data.DefaultSystemConfiguration;");
    out.println("import com.ibm.p2v.csdml.data.AuditLog;");
    out.println();
    out.println("public class SystemConfiguration extends DefaultSystemConfiguration {");
    out.println("    public static final String _structureValidationName = \"" + svdName + "\";");
    out.println("    public static final String _structureValidationVersion = \"" + version + "\";");
    out.println("    private DataStore _dataStore = null;");
    out.println("    private AuditLog _auditLog = null;");
    out.println();
    out.println("    public SystemConfiguration(DataStore dataStore) {");
    out.println("        this._dataStore = dataStore;");
    out.println("        _auditLog = new AuditLog();");
    out.println("        _auditLog.setStructureValidationName(_structureValidationName);");
    out.println("        _auditLog.setStructureValidationVersion(_structureValidationVersion);");
    out.println("        _auditLog.setApplicationDate(new Long(System.currentTimeMillis()).toString());");
    out.println("        _dataStore.addAuditLog(_auditLog);");
    out.println("        _dataStore.setSystemConfiguration(this);");
    out.println("    }");
    out.println();
    out.println("    public void setApplicationName(String applicationName) {");
    out.println("         _auditLog.setApplicationName(applicationName);");
    out.println("    }");
    out.println();
    out.println("    public String getApplicationName() {");
    out.println("        return _auditLog.getApplicationName();");
    out.println("    }");
    out.println();
    out.println("    public String getApplicationVersion() {");
    out.println("        return _auditLog.getApplicationVersion();");
    out.println("    }");
    out.println();
    out.println("    public void setApplicationVersion(String version) {");
    out.println("        _auditLog.setApplicationVersion(version);");
    out.println("    }");
    out.println();
    out.println("    public String getStructureValidationVersion() {");
    out.println("        return _auditLog.getStructureValidationVersion();");
    out.println("    }");
    out.println();
    out.println("    public String getStructureValidationName() {");
    out.println("        return _auditLog.getStructureValidationName();");
    out.println("    }");
    out.println();
    out.println("    public void setStructureValidationURL(String url) {");
    out.println("        _auditLog.setStructureValidationURL(url);");
    out.println("    }");
    out.println();
    out.println("    public String getStructureValidationURL() {");
    out.println("        return _auditLog.getStructureValidationURL();");
    out.println("    }");
    out.println();
    out.println("    public String getCSDMLDescription() {");
    out.println("        return _dataStore.getCSDMLDescription();");
    out.println("    }");
    out.println();
    out.println("    public void setCSDMLDescription(String description) {");
    out.println("        _dataStore.setCSDMLDescription(description);");
    out.println("    }");
    out.println();
    out.println("    public void setApplicationDescription(String description) {");
    out.println("        _auditLog.setApplicationDescription(description);");
    out.println("    }");
    out.println();
    out.println("    public String getApplicationDescription() {");
    out.println("        return _auditLog.getApplicationDescription();");
    out.println("    }");

    //Write one method that reads back all of the root elements by class
    for (int i=0; i < parents.size(); ++i) {
      categoryPlusType = (String)parents.get(i);
      String category = null;
      String type = null;
      
      if (categoryPlusType.indexOf(":") >= 0) {
        String[] catRef = categoryPlusType.split(":");
        category = catRef[0];
        type = catRef[catRef.length-1];
        //Replace all non-alnum/non-underscore characters with underscores from the category and type
        type = type.replaceAll("[^\\p{Alnum}]","_");
      }
      else {
        category = categoryPlusType;
      }
      
      //Write the get list method
      if (type == null) {
        out.println("    public java.util.List get"+category+"List() {");        
      }
      else {
        out.println("    public java.util.List get"+type+"List() {");
      }
      out.println("        int categoryIndex = com.ibm.p2v.csdml.data.ElementTypes.getInstance().getIndexOf(\""+category+"\");");
      if (type == null) {
        out.println("        return _dataStore.getParentSystemObjects(categoryIndex,null);");        
      }
      else {
        out.println("        return _dataStore.getParentSystemObjects(categoryIndex,\""+categoryPlusType.substring(category.length() + 1)+"\");");
      }
      out.println("    }");
      out.println();
    }
    out.println("}");
  }

  private void extrapolateParentChildRelationships(HashMap systemObjectRuleMap) {
    Object[] keys = systemObjectRuleMap.keySet().toArray();

    _childToParentHash = new HashMap();

    //Iterate over each class to load the parent-child relationships into a hash
    for (int i=0;i<keys.length;++i) {
      //Get names for this system object – category and type
      String objectName = (String) keys[i];

      //Get the SystemObjectRule for this parent object
      SystemObjectRule sysObj = (SystemObjectRule) systemObjectRuleMap.get(objectName);

      //Get an iterator of child names for this immediate parent object
      Iterator childIter = sysObj.getChildNames();

      //Iterate over the children of this object
      while (childIter.hasNext()) {
        String childName = (String) childIter.next();

        //Add this child and its parent to the hash
        _childToParentHash.put(childName,objectName);
      }
    }
  }
}
