/*
 * JAXB bindings with field access and anonymous schema types. MRelation and its nested MTail and
 * MHead declare no fields, so none binds XML content.
 */
package tordalor.som.model.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class MRelation {

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class MTail {
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class MHead {
	}

}
