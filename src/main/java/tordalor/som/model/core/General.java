/*
 * JAXB bindings with field access and anonymous schema types. General and its four static nested
 * classes declare no fields, so none of them binds any XML content.
 */
package tordalor.som.model.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class General {

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ViewCenter {
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Zoom {
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Shrinker {
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Grid {
	}

}
