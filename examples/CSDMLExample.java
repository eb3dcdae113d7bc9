import com.ibm.p2v.csdml.data.DataStore;
import com.ibm.p2v.csdml.data.SVDValidator;
import com.ibm.p2v.csdml.data.SystemObject;
import com.ibm.p2v.csdml.parser.Driver;
import com.ibm.p2v.csdml.query.Condition;
import com.ibm.p2v.csdml.query.QueryRuntime;
import com.ibm.p2v.csdml.query.XPathQuery;
import com.ibm.p2v.csdml.reader.CSDMLReader;

import java.io.FileInputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.InputSource;

/**
 * Example caller of the CSDML library. It parses a CSDML document into the
 * beans that BeanGenDriver generated from examples/system-svd.xml with
 * "-p example.beans", lists the objects it got, validates them with the beans
 * and against the SVD, runs an XPath query and prints the document that
 * CSDMLReader writes back. Arguments: the CSDML document, then the SVD.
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
        new SVDValidator().validate(dataStore, new InputSource(new FileInputStream(args[1])));
        System.out.println("The objects are valid, and conform to " + args[1]);

        // A node that the XPath expression selects stands for the object that holds it.
        XPathQuery query = new XPathQuery();
        Condition condition = new Condition();
        condition.setCondition("//Property[@name='sizeGB'][Value >= 1000]", Condition.AND);
        query.addQueryCondition(condition);
        List found = QueryRuntime.getQueryRuntime(query, dataStore).executeQuery();
        for (int i = 0; i < found.size(); i++) {
            System.out.println("Disk of 1000 GB or more: " + ((SystemObject) found.get(i)).getID());
        }

        Writer out = new OutputStreamWriter(System.out, "UTF-8");
        new CSDMLReader(dataStore).transferTo(out);
        out.flush();
        System.out.println();
    }
}
