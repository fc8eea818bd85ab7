/*
 * Keeps an in-memory, ordered list of LoggingElement records, filters it by category, and
 * round-trips it through an XML file. log() appends only titled elements, and the category queries
 * build new lists without touching the stored one. Export writes each element's own XML plus two
 * attributes: its class name and its extension id. Import reads those attributes back to create
 * the matching subclass, first through this class's loader and then through the extension's
 * loader, and the element then fills itself. After an import, LoggingElement's static counter is
 * moved past the last imported id so new elements continue the numbering.
 */
package tordalor.ExtendedLogging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import seeme.commons.io.serialization.ExtensionNotFoundException;
import seeme.plugin.PlugInClass;
import seeme.system.plugin.impl.ExtensionClassLoader;
import seeme.system.plugin.impl.ExtensionClassLoaderRepository;

public class LoggingManager {
	private static final Logger LOGGER = Logger.getLogger(LoggingManager.class);
	/**
	 * getLogs returns this same list and setLogs swaps it in without copying, so callers that
	 * change the returned list change the manager's state.
	 */
	protected ArrayList<LoggingElement> logs = new ArrayList<LoggingElement>();

	/**
	 * Null elements and elements without a title (null or empty) are dropped without notice.
	 */
	public void log(LoggingElement loggingElement) {
		if(loggingElement != null){
			if (loggingElement.getTitle() != null && !loggingElement.getTitle().equals("")) {
				logs.add(loggingElement);
			}
		}
		
	}

	public ArrayList<LoggingElement> getLogs() {
		return logs;
	}
	
	/**
	 * The list is replaced, not cleared, so a list handed out earlier by getLogs keeps its old
	 * contents. The counter is reset before the marker is built, so the marker is the first
	 * element created after the reset.
	 */
	public void restartLogging() {
		this.logs = new ArrayList<LoggingElement>();
		LoggingElement.setCount(0);
		LoggingElement le = new LoggingElement("LoggingStart");
		this.logs.add(le);
	}
	
	/**
	 * Clears in place, so lists obtained from getLogs empty too; unlike restartLogging it leaves
	 * the counter alone and adds no marker.
	 */
	public void resetLogging() {
		this.logs.clear();
	}

	public void setLogs(ArrayList<LoggingElement> logs) {
		this.logs = logs;
	}

	public void printLogToConsole() {
		LOGGER.info("-----------------------------------");
		LOGGER.info("KOMPLETTE LOG AUSGABE (" + logs.size() + ")");
		for (LoggingElement le : logs) {
			LOGGER.info(le.toString());
		}
	    LOGGER.info("-----------------------------------");
	}
	
	/**
	 * Uses exact contains() matching on each element's category list; returns an empty list when
	 * nothing matches.
	 */
	public ArrayList<LoggingElement> getLogsByCertainCategory(String category) {
		ArrayList<LoggingElement> ret = new ArrayList<LoggingElement>();
		for (LoggingElement le : logs) {
			if (le.getCategories().contains(category)) {
				ret.add(le);
			}
		}
		return ret;
	}
	
	/**
	 * An empty categories list matches every element, because containsAll starts true; for
	 * categories [a, b], an element tagged only [a] is left out.
	 */
	public ArrayList<LoggingElement> getLogsByMultipleCategoriesWithAND(ArrayList<String> categories) {
		ArrayList<LoggingElement> ret = new ArrayList<LoggingElement>();
		for (LoggingElement le : logs) {
			boolean containsAll = true;
			for (String s:categories) {
				if (!le.getCategories().contains(s)) {
					containsAll = false;
				}
			}
			if (containsAll) {
				ret.add(le);
			}
		}
		return ret;
	}	
	
	/**
	 * An empty categories list matches nothing, because containsOne starts false; for [a, b], an
	 * element tagged only [b] is included.
	 */
	public ArrayList<LoggingElement> getLogsByMultipleCategoriesWithOR(ArrayList<String> categories) {
		ArrayList<LoggingElement> ret = new ArrayList<LoggingElement>();
		for (LoggingElement le : logs) {
			boolean containsOne = false;
			for (String s:categories) {
				if (le.getCategories().contains(s)) {
					containsOne = true;
				}
			}
			if (containsOne) {
				ret.add(le);
			}
		}
		return ret;
	}	
	
	//Code for import from XML
	public void xml_import(File f) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    try 
	    {
	    	// Clearing first makes import replace the log rather than append to it; if parsing
	    	// then fails, the manager is left empty and the error is only printed.
	    	resetLogging();
	    	//no DOCTYPE, so no external entities are resolved
	    	dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    	dbf.setExpandEntityReferences(false);
	    	DocumentBuilder db = dbf.newDocumentBuilder();
	    	Document dom = db.parse(f);
	    	this.parseDocument(dom);
	     } 
	    catch (ParserConfigurationException pce) 
	    {
	    	pce.printStackTrace();
	    } 
	    catch (SAXException se) 
	    {
	    	se.printStackTrace();
	    } 
	    catch (IOException ioe) 
	    {
	    	ioe.printStackTrace();
	    }		
	}

	private void parseDocument(Document dom) {
		Element docEle = dom.getDocumentElement();
		// getElementsByTagName searches all descendants in document order, so Log elements at any
		// depth are collected.
		NodeList nl = docEle.getElementsByTagName("Log");
		if(nl != null && nl.getLength() > 0) {
			for(int i = 0 ; i < nl.getLength();i++) {
				Element el = (Element)nl.item(i);
				LoggingElement le = getLoggingElement(el);
				logs.add(le);
			}
		}
		//continue numbering after the last imported element
		if (!logs.isEmpty()) {
			// The value comes from the list's last entry, not the largest id: if the last imported
			// element has id 41, the counter becomes 42.
			LoggingElement.count = logs.get(logs.size()-1).id + 1;
		}
	}

	/**
	* I take a log element and return a LoggingElement object
	*/
	public LoggingElement getLoggingElement(Element ele) {
		// This base instance is the fallback when both class-loading attempts fail, so the common
		// fields can still be filled.
		LoggingElement le = new LoggingElement();
		Class<?> cl;
		try {
			// The class is not initialized here; asSubclass throws if the class is not a
			// LoggingElement subtype, which sends control to the extension-loader attempt.
			cl = Class.forName(ele.getAttribute("ClassName"), false, LoggingManager.class.getClassLoader());
			le = cl.asSubclass(LoggingElement.class).getConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				LOGGER.info("ClassLoading: First try failed");
				cl = this.getClassByExtensionClassLoader(ele.getAttribute("ClassName"), ele.getAttribute("Extension-ID"));
				le = cl.asSubclass(LoggingElement.class).getConstructor().newInstance();
			} catch (Exception e2) {
				e2.printStackTrace();
				LOGGER.info("ClassLoading: Second try failed: " + ele.getAttribute("ClassName"));
			}
		}
		try {
			// A fill failure only logs the ID attribute, and the partly filled element is still
			// returned and added.
			le.fillFromXMLElement(ele);
		} catch (Exception e) {
			LOGGER.info(ele.getAttribute("ID"));
		}	
		return le;
	}
	
	//Code for export to XML
	public void xml_export(File f) throws IOException {
		//get a factory
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    try 
	    {
	    	//get a new instance of parser
	    	DocumentBuilder db = dbf.newDocumentBuilder();

	    	//create a new DOM document object
	    	Document dom = db.newDocument();
	    	//create the DOM tree
	        createDOMTree(dom);
	        //print the DOM tree
	        printToFile(dom, f);
	        
	    } 
	    catch (ParserConfigurationException pce) 
	    {
	    	// A parser configuration failure ends the whole JVM with exit code 1 instead of
	    	// reaching the caller.
	    	LOGGER.info("Error while trying to instantiate DocumentBuilder " + pce);
	    	System.exit(1);
	    }
		
	}
	
	private void createDOMTree(Document dom) {
		Element rootEle = dom.createElement("Logs");
  		dom.appendChild(rootEle);
  		for (LoggingElement le: logs) {
   			Element logEle =  le.createXMLElement(dom);
   			// These two attributes are what getLoggingElement reads on import to recreate the same
   			// subclass.
   			logEle.setAttribute("ClassName", le.getClass().getName());
   			logEle.setAttribute("Extension-ID", getExtensionName(le.getClass()));
  			rootEle.appendChild(logEle);
  		}
	}

	private void printToFile(Document dom, File f) throws IOException {
 	    // Opening the stream overwrites an existing file. Try-with-resources closes it, and the
 	    // exception is printed and rethrown to xml_export's caller.
 	    try (FileOutputStream fos = new FileOutputStream(f))
	    {
          OutputFormat format = new OutputFormat(dom);
  		  format.setIndenting(true);
          XMLSerializer serializer = new XMLSerializer(fos, format);
          serializer.serialize(dom);
        } 
        catch(IOException ie) 
    	{
     	    ie.printStackTrace();
     	    throw ie;
    	}
    }

	//Extension lookup for class loading
	protected String getExtensionName(Class<?> aClass) {
		String extensionName;
	 	if (aClass.getClassLoader() instanceof ExtensionClassLoader) {
			ExtensionClassLoader extensionClassLoader = (ExtensionClassLoader)aClass.getClassLoader();
			extensionName = extensionClassLoader.getExtensionId();
		} else if (aClass.isAnnotationPresent(PlugInClass.class)) {
			PlugInClass plugInClass = aClass.getAnnotation(PlugInClass.class);
			extensionName = plugInClass.extensionName();
		}
		else {
			extensionName = null;
		}
		return extensionName;
	}
	
	/**
	 * A null extension gives ClassNotFoundException and an unknown extension gives
	 * ExtensionNotFoundException; a class that is found is loaded without being initialized.
	 */
	protected Class<?> getClassByExtensionClassLoader(String name, String extension) throws Exception {
		Class<?> forName = null;
		if (extension == null) {
			throw new ClassNotFoundException("Class '" + name + "' not found. No extension annotated for this class.");
		}

		ClassLoader plugInClassLoader = getClassLoader(extension);

		if (plugInClassLoader == null) {
			throw new ExtensionNotFoundException("Extension not found",	extension);
		}

		forName = Class.forName(name, false, plugInClassLoader);
		return forName;
	}
	
	private ClassLoader getClassLoader(String aExtensionId) {
		// Validate.notNull throws IllegalArgumentException with this message on null.
		Validate.notNull(aExtensionId, "Parameter 'aExtensionId' must not be null.");
		return ExtensionClassLoaderRepository.getInstance().getClassLoader(aExtensionId);
	}
}
