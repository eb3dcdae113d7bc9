import com.ibm.p2v.csdml.data.DataStore;
import com.ibm.p2v.csdml.data.SystemObject;
import com.ibm.p2v.csdml.parser.Driver;
import com.ibm.p2v.csdml.reader.CSDMLReader;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

/**
 * Example caller of the CSDML library. It parses a CSDML document into the
 * beans that BeanGenDriver generated from examples/system-svd.xml with
 * "-p example.beans", lists the objects it got, validates them and prints
 * the document that CSDMLReader writes back.
 */
public class CSDMLExample {

    public static void main(String[] args) throws Exception {
        Driver driver = new Driver();
        driver.parseCSDMLFile(args[0], "example.beans");
        DataStore dataStore = driver.getDataStore();

        Iterator iter = dataStore.getSystemObjects().iterator();
        while (iter.hasNext()) {
            SystemObject systemObject = (SystemObject) iter.next();
            System.out.println(systemObject.getClass().getName() + " " + systemObject.getID());
        }

        dataStore.validate();
        System.out.println("The objects are valid.");

        Writer out = new OutputStreamWriter(System.out, "UTF-8");
        new CSDMLReader(dataStore).transferTo(out);
        out.flush();
        System.out.println();
    }
}
