/*
 * JAXB enum bound to the schema type "mDividerType"; each constant's XML value is its name.
 */
package tordalor.som.model.core;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "mDividerType")
@XmlEnum
public enum MDividerType {
	LINE, POLYGON
}
