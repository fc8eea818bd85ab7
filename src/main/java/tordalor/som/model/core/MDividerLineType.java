/*
 * JAXB enum bound to the schema type "mDividerLineType"; each constant's XML value is its name.
 */
package tordalor.som.model.core;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "mDividerLineType")
@XmlEnum
public enum MDividerLineType {
	SOLID, DASHED, DOTTED
}
