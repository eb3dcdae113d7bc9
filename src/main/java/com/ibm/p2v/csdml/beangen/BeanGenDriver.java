package com.ibm.p2v.csdml.beangen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Command-line tool that reads a CSDML structure document with SAX, checks its cross-references,
 * then writes beans. Each step runs only if the one before it did not throw.
 */
public class BeanGenDriver
{
    public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

    private File _inFile        = null;
    private File _outDir        = null;
    private String _packageName = null;

    private StructureDocHandler _saxHandler;    
    private boolean _verbose;

    /**
     * 
     * @param file
     * @throws FileNotFoundException
     * @throws SAXException
     * @throws IOException    
     * @throws ParserConfigurationException
     */
    private void parseCSDMLFile( File file )
        throws FileNotFoundException, SAXException, IOException, ParserConfigurationException
    {
        // create the parser using the default JAXP property
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        // do not resolve external entities
        saxParserFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        saxParserFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        // Factory features apply only to parsers created after they are set, so they must come
        // before this call.
        SAXParser saxParser = saxParserFactory.newSAXParser();
        XMLReader reader = saxParser.getXMLReader();

        // instantiate our handler and configure the parser with the handler
        _saxHandler = new StructureDocHandler();
        // No error handler is set. Fatal parse errors throw SAXException, and recoverable errors
        // and warnings pass silently.
        reader.setContentHandler( _saxHandler ); 

        // The raw byte stream goes to the parser, so the parser detects the document encoding
        // itself.
        FileInputStream fis = new FileInputStream( file );

        // parse the CSDML structure file
        try
        {
            reader.parse( new InputSource( fis ) );
        }
        finally
        {
            fis.close();
        }
    }

    
    /**
     * Entry point. Create BeanWriter, parse CSDML structure file and 
     * write beans.
     * 
     * @param args
     */
    public static void main(String[] args)
    {
        // Any failure after argument parsing, up to bean writing, only prints a stack trace. main
        // then returns normally, so the exit status does not show it.
        try
        {
            BeanGenDriver driver = new BeanGenDriver();

            // Parse command line arguments
            driver.parseArgs( args );

            if (driver._verbose)
            {
                System.out.println("Parsing CSDML Structure Validation document");
            }

            // Parse the CSDML structure file
            driver.parseCSDMLFile( driver._inFile );

            if (driver._verbose)
            {
                System.out.println("Validating CSDML Structure Validation references");
            }

            // Validate references between objects
            ReferenceValidation.getInstance().validate( 
                driver._saxHandler.getSystemObjectRuleMap()
              , driver._verbose);

            // Reached only if validation threw nothing, so an inconsistent document stops before
            // any writer is created.
            if (driver._verbose)
            {
                System.out.println("Writing CSDML Structure Validation Beans");
            }

            // Write out Java beans to the provided directory
            BeanWriter writer = new BeanWriter( driver._outDir, 
                                                driver._packageName,
                                                driver._verbose);
            // Name and version come from the StructureRules element. Version is 1.0 when that
            // attribute is absent.
            writer.writeBeans( 
                driver._saxHandler.getSystemObjectRuleMap(),
                driver._saxHandler.getName(),
                driver._saxHandler.getVersion() );

            System.out.println("Done!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    
    /**
     * 
     * @param args
     */
    private void parseArgs(String[] args)
    {
        try
        {
            // Arguments are scanned left to right. A later -i, -o or -p replaces an earlier one,
            // and unrecognised arguments are ignored.
            for (int i = 0; i < args.length; i++) 
            {
                // -h ends the process at once with status 0, whatever else was given.
                if (args[i].equals("-h"))
                {
                    printHelp();
                    System.exit(0);
                }
                else if (args[i].equals("-i"))
                {
                    // -i, -o and -p take the next argument as their value and step past it. If
                    // nothing follows, the index error lands in the catch below.
                    _inFile = new File(args[++i]);
                }
                else if (args[i].equals("-o"))
                {
                    _outDir = new File(args[++i]);
                }
                else if (args[i].equals("-p"))
                {
                    _packageName = args[++i];
                }
                else if (args[i].equals("-v"))
                {
                    _verbose = true;
                }
            }
            
            // Required inputs
            if (_inFile == null)
            {
                // Both required checks print usage before the message and exit with -1. -p may
                // stay null.
                printHelp();
                System.err.println("Input file is null");
                System.exit(-1);
            }
            if (_outDir == null)
            {
                printHelp();
                System.err.println("Output file is null");
                System.exit(-1);
            }
        }
        catch (Exception e)
        {
            // Mostly reached when an option is the last argument and so has no value. It exits
            // with -1 as the required checks above do.
            e.printStackTrace();
            printHelp();
            System.exit(-1);
        }
    }

    
    private void printHelp()
    {
        System.out.println("Usage: java BeanGenDriver [OPTION]...");
        System.out.println("Generates Java beans from a CSDML structure document");
        System.out.println("that are used in conjunction with the CSDML framework");
        System.out.println("to read and generate a CSDML file.");
        System.out.println();
        System.out.println("Mandatory arguments:");
        System.out.println("  -i          input CSDML structure document");
        System.out.println("  -o          output directory to store beans");
        System.out.println("              note: this directory will be automatically generated");
        System.out.println();
        System.out.println("Optional arguments:");
        System.out.println("  -p          Java package name for generated classes");
        System.out.println("  -v          Run verbosely");
        System.out.println("  -h          Display this help screen");
    }
    
}
