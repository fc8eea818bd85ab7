/*
 * JAXB bindings with field access and anonymous schema types for a snapshot tree. Snapshots
 * encloses Snapshot, which encloses Divider, Geometric, Zoom, HideStatus and ViewCenter. No class
 * declares fields, so none of them binds any XML content.
 */
package tordalor.som.model.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Snapshots {

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Snapshot {

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Divider {

			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "")
			public static class MDivider {

				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class DividerSegments {

					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "")
					public static class Segment {

						@XmlAccessorType(XmlAccessType.FIELD)
						@XmlType(name = "")
						public static class StartPoint {
						}

						@XmlAccessorType(XmlAccessType.FIELD)
						@XmlType(name = "")
						public static class EndPoint {
						}

					}

				}

				/**
				 * Distinct from the TextStyle nested in the top-level Geometric of this package.
				 * The enclosing classes keep the two names apart in Java.
				 */
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class TextStyle {
				}

				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class ConnectedElements {
				}

				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class DividerStyle {
				}

			}

		}

		/**
		 * Inside Snapshot this shadows the top-level Geometric of this package, so a bare
		 * Geometric there means this nested class.
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Geometric {

			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "")
			public static class Position {

				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class Seg {
				}

			}

		}

		/**
		 * Shares its simple name with General.Zoom, as ViewCenter does with General.ViewCenter and
		 * HideStatus with Hide.HideStatus. Code outside must qualify which one it means.
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Zoom {
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class HideStatus {
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ViewCenter {
		}

	}

}
