/*
 * JAXB bindings with field access and anonymous schema types, nested four levels deep. Scribbles
 * encloses MScribbleContainer, then MScribble, MScribbleStroke and MStrokePoint. Static nesting
 * only scopes the names, and no class declares fields.
 */
package tordalor.som.model.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Scribbles {

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class MScribbleContainer {

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class MScribble {

			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "")
			public static class MScribbleStroke {

				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class MStrokePoint {
				}

			}

		}

	}

}
