/*
 * Serializable log entry holding a title, category list, type label (default "Normal"), creation
 * timestamp in milliseconds and numeric ID, convertible to and from a DOM "Log" element. IDs come
 * from a static counter shared by all instances: every constructor chain reaches the no-arg
 * constructor exactly once, takes the current count and increments it, and setCount lets callers
 * restart or continue that sequence. createXMLElement writes Type and ID attributes plus Title,
 * Timestamp and Categories children; fillFromXMLElement reads that layout back into an existing
 * entry, getLoggingElement into a new one. When showID returns true, construction pushes the new
 * ID to the plug-in's feedback box and repaints the main view.
 */
package tordalor.ExtendedLogging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import plugins.ExtendedLogging;

import seeme.plugin.PlugInClass;
import seeme.system.SeeMeContextFactory;

@PlugInClass(extensionName = "seeme-plugin-ExtendedLogging")
public class LoggingElement implements Serializable {

    private static final long serialVersionUID = 1L;
    long timestamp;
    String title;
    ArrayList<String> categories;
    String logType;
    int id;
    /**
     * Next ID to hand out; being static, it is shared by all entries and is not part of the
     * serialized state.
     */
    static int count = 0;

    public LoggingElement() {
        categories = new ArrayList<String>();
        logType = "Normal";
        setCurrentTimestamp();
        // Assign-then-increment: the first entry after a reset to 0 gets ID 0, the next gets 1.
        id = count;
        count++;
        // Here showID is false, so the plug-in is never consulted; an override returning true
        // needs the plug-in initialized with a non-null feedback component, and runs before any
        // subclass fields are initialized.
        if (showID()) {
            ExtendedLogging.getExtendedLoggingInstance().getFeedbackComp().setCurrentLogId(id);
            SeeMeContextFactory.getContext().getMainView().repaint();
        }
    }

    public LoggingElement(String title) {
        this();
        this.title = title;
    }

    public LoggingElement(String title, String category) {
        this(title);
        // Replaces the empty list made by the no-arg constructor so the entry holds exactly the
        // one given category.
        categories = new ArrayList<String>();
        categories.add(category);
    }

    public LoggingElement(String title, ArrayList<String> categories) {
        this(title);
        // Stores the caller's list itself, so later addCategory calls also change the list the
        // caller holds.
        this.categories = categories;
    }

    private void setCurrentTimestamp() {
        Date dt = new Date();
        timestamp = dt.getTime();
    }

    @Override
    public String toString() {
        return "Timestamp: " + getTimestamp() + " |Title: " + getTitle() + " |LogID: " + getId() + " |Categories: " + categoriesToString();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public void addCategory(String cat) {
        this.categories.add(cat);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean showID() {
        return false;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    /**
     * Numbers categories from 1: ["ui", "net"] gives "1 ui, 2 net", and an empty list gives "".
     */
    public String categoriesToString() {
        String ret = "";
        for (int i = 0; i < categories.size(); i++) {
            ret += (i + 1) + " " + categories.get(i) + ", ";
        }
        // Strips the trailing ", " left by the last iteration.
        if (ret.length() > 2) {
            return ret.substring(0, ret.length() - 2);
        } else {
            return ret;
        }
    }

    public static void setCount(int c) {
        count = c;
    }

    public Element createXMLElement(Document dom) {
        Element logEle = dom.createElement("Log");
        logEle.setAttribute("Type", getLogType());
        logEle.setAttribute("ID", String.valueOf(getId()));
        Element titleEle = dom.createElement("Title");
        Text titleText = dom.createTextNode(getTitle());
        titleEle.appendChild(titleText);
        logEle.appendChild(titleEle);
        Element timeEle = dom.createElement("Timestamp");
        Text timeText = dom.createTextNode(String.valueOf(getTimestamp()));
        timeEle.appendChild(timeText);
        logEle.appendChild(timeEle);
        Element cats = dom.createElement("Categories");
        for (String s : getCategories()) {
            Element cat = dom.createElement("Category");

            Text catText = dom.createTextNode(s);
            cat.appendChild(catText);

            cats.appendChild(cat);
        }
        logEle.appendChild(cats);
        return logEle;
    }

    /**
     * All values are parsed before any setter runs, so a missing or malformed ID or Timestamp
     * throws NumberFormatException and leaves this entry unchanged.
     */
    public void fillFromXMLElement(Element lEle) {

        String type = lEle.getAttribute("Type");
        int id = Integer.parseInt(lEle.getAttribute("ID"));
        String title = getTextValue(lEle, "Title");
        long timestamp = Long.parseLong(getTextValue(lEle, "Timestamp"));
        ArrayList<String> tmpCategories = new ArrayList<String>();
        // getElementsByTagName searches all descendants, but only the first Categories element is
        // read, and Category elements without child nodes are skipped.
        NodeList nl = lEle.getElementsByTagName("Categories");
        if (nl != null && nl.getLength() > 0) {
            Element catEle = (Element) nl.item(0);
            NodeList nl2 = catEle.getElementsByTagName("Category");
            for (int i = 0; i < nl2.getLength(); i++) {
                org.w3c.dom.Element tmpEle = (org.w3c.dom.Element) nl2.item(i);
                if (tmpEle.getFirstChild() != null) {
                    String textVal = tmpEle.getFirstChild().getNodeValue();
                    tmpCategories.add(textVal);
                }
            }
        }
        setCategories(tmpCategories);
        setId(id);
        setLogType(type);
        setTimestamp(timestamp);
        setTitle(title);
    }

    public static LoggingElement getLoggingElement(org.w3c.dom.Element lEle) {

        // Creating the entry consumes a counter value even though its ID is then replaced by the
        // stored one, so each imported entry advances the shared counter.
        LoggingElement le = new LoggingElement();
        String type = lEle.getAttribute("Type");
        int id = Integer.parseInt(lEle.getAttribute("ID"));
        String title = getTextValue(lEle, "Title");
        long timestamp = Long.parseLong(getTextValue(lEle, "Timestamp"));
        ArrayList<String> tmpCategories = new ArrayList<String>();
        NodeList nl = lEle.getElementsByTagName("Categories");
        if (nl != null && nl.getLength() > 0) {
            Element catEle = (Element) nl.item(0);
            NodeList nl2 = catEle.getElementsByTagName("Category");
            for (int i = 0; i < nl2.getLength(); i++) {
                Element tmpEle = (Element) nl2.item(i);
                if (tmpEle.getFirstChild() != null) {
                    String textVal = tmpEle.getFirstChild().getNodeValue();
                    tmpCategories.add(textVal);
                }
            }
        }
        le.setCategories(tmpCategories);
        le.setId(id);
        le.setLogType(type);
        le.setTimestamp(timestamp);
        le.setTitle(title);
        return le;
    }

    /**
     * Returns the node value of the first child of the first matching descendant, or null when the
     * tag is absent or has no children.
     */
    protected static String getTextValue(org.w3c.dom.Element ele, String tagName) {
        String textVal = null;
        NodeList nl = ele.getElementsByTagName(tagName);
        if (nl != null && nl.getLength() > 0) {
            Element el = (Element) nl.item(0);
            if (el != null && el.getFirstChild() != null) {
                textVal = el.getFirstChild().getNodeValue();
            }

        }
        return textVal;
    }
}
