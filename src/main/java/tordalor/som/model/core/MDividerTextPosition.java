/*
 * JAXB enum bound to the schema type "mDividerTextPosition"; each constant's XML value is its
 * name.
 */
package tordalor.som.model.core;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "mDividerTextPosition")
@XmlEnum
public enum MDividerTextPosition {
	TOP, CENTER, BOTTOM
}
