package tordalor.som.model.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *         The divider" defines visual objects,
 *         that will be drawn across user - defined groups of selected elements.
 *         These dividers can be visualized as one or several line segments
 *         with optional label.
 *       
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="mDivider" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mDivider" })
@XmlRootElement(name = "divider")
public class Divider {

	// The list stays null until getMDivider is first called or JAXB fills it while unmarshalling.
	// With field access JAXB reads and writes this field directly. Its name must match the entry
	// in the class's propOrder, or JAXB rejects the class when the context is created.
	protected List<MDivider> mDivider;

	/**
	 * Gets the value of the mDivider property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the mDivider property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMDivider().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link MDivider }
	 * 
	 * 
	 */
	public List<MDivider> getMDivider() {
		// Lazy creation means callers never get null here and can add to the result directly. The
		// call makes the field non-null, but isSetMDivider still reports false while the list is
		// empty.
		if (mDivider == null) {
			mDivider = new ArrayList<MDivider>();
		}
		return this.mDivider;
	}

	// True only for a non-null, non-empty list, so an empty list created by getMDivider counts as
	// unset. The schema asks for at least one mDivider element, and an empty list marshals to no
	// child elements.
	public boolean isSetMDivider() {
		return ((this.mDivider != null) && (!this.mDivider.isEmpty()));
	}

	// Drops the list rather than clearing it. A list obtained earlier from getMDivider keeps its
	// entries but is no longer attached to this object, and the next getMDivider call starts a new
	// empty list.
	public void unsetMDivider() {
		this.mDivider = null;
	}

	/**
	 * <div class="en">The divider draws a line between selected elements.
	 * This line may be a polygon as any number of segments may be defined.
	 * </div>
	 * 
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="dividerSegments"/>
	 *         &lt;element ref="connectedElements" minOccurs="0"/>
	 *         &lt;element ref="dividerStyle"/>
	 *         &lt;element ref="text" minOccurs="0"/>
	 *         &lt;element ref="textStyle" minOccurs="0"/>
	 *       &lt;/sequence>
	 *       &lt;attribute name="type" use="required" type="mDividerType" />
	 *       &lt;attribute name="drawOnTop" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "dividerSegments", "connectedElements",
			"dividerStyle", "text", "textStyle" })
	public static class MDivider {

		/**
		 * This property keeps the segments that define the divider.
		 * 
		 */
		@XmlElement(required = true)
		protected DividerSegments dividerSegments;
		/**
		 * For scope-dividers we want to directly assign selected
		 * elements to the divider.
		 * 
		 */
		protected ConnectedElements connectedElements;
		/**
		 * The style contains information on how the divider will
		 * be drawn. Here we can define colors and line style.
		 * 
		 */
		@XmlElement(required = true)
		protected DividerStyle dividerStyle;
		/**
		 * If this element exists, the divider will display a text.
		 * 
		 */
		protected String text;
		/**
		 * This element stores information on how the text
		 * should be displayed.
		 * 
		 */
		protected TextStyle textStyle;
		/**
		 * This property defines the type of the divider.
		 * 
		 */
		@XmlAttribute(name = "type", required = true)
		protected MDividerType type;
		/**
		 * Should this divider be drawn on top of or behind elements?
		 * 
		 */
		@XmlAttribute(name = "drawOnTop", required = true)
		protected boolean drawOnTop;

		/**
		 * This property keeps the segments that define the divider.
		 * 
		 * @return possible object is {@link DividerSegments }
		 * 
		 */
		public DividerSegments getDividerSegments() {
			// dividerSegments, dividerStyle and type are marked required, but nothing in this
			// class enforces that. Each stays null until set or unmarshalled, so callers must
			// check isSet or null before use.
			return dividerSegments;
		}

		/**
		 * Sets the value of the dividerSegments property.
		 * 
		 * @param value
		 *            allowed object is {@link DividerSegments }
		 * 
		 */
		public void setDividerSegments(DividerSegments value) {
			this.dividerSegments = value;
		}

		// Checks only the reference, so a DividerSegments whose segment list is empty still counts
		// as set here.
		public boolean isSetDividerSegments() {
			return (this.dividerSegments != null);
		}

		/**
		 * For scope-dividers we want to directly assign selected
		 * elements to the divider.
		 * 
		 * @return possible object is {@link ConnectedElements }
		 * 
		 */
		public ConnectedElements getConnectedElements() {
			// connectedElements is optional in the schema, so null is a normal value and marshals
			// as no connectedElements element.
			return connectedElements;
		}

		/**
		 * Sets the value of the connectedElements property.
		 * 
		 * @param value
		 *            allowed object is {@link ConnectedElements }
		 * 
		 */
		public void setConnectedElements(ConnectedElements value) {
			this.connectedElements = value;
		}

		public boolean isSetConnectedElements() {
			return (this.connectedElements != null);
		}

		/**
		 * The style contains information on how the divider will
		 * be drawn. Here we can define colors and line style.
		 * 
		 * @return possible object is {@link DividerStyle }
		 * 
		 */
		public DividerStyle getDividerStyle() {
			return dividerStyle;
		}

		/**
		 * Sets the value of the dividerStyle property.
		 * 
		 * @param value
		 *            allowed object is {@link DividerStyle }
		 * 
		 */
		public void setDividerStyle(DividerStyle value) {
			this.dividerStyle = value;
		}

		public boolean isSetDividerStyle() {
			return (this.dividerStyle != null);
		}

		/**
		 * If this element exists, the divider will display a text.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getText() {
			return text;
		}

		/**
		 * Sets the value of the text property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setText(String value) {
			this.text = value;
		}

		// Checks only for null, so any non-null string counts as set.
		public boolean isSetText() {
			return (this.text != null);
		}

		/**
		 * This element stores information on how the text
		 * should be displayed.
		 * 
		 * @return possible object is {@link TextStyle }
		 * 
		 */
		public TextStyle getTextStyle() {
			return textStyle;
		}

		/**
		 * Sets the value of the textStyle property.
		 * 
		 * @param value
		 *            allowed object is {@link TextStyle }
		 * 
		 */
		public void setTextStyle(TextStyle value) {
			this.textStyle = value;
		}

		public boolean isSetTextStyle() {
			return (this.textStyle != null);
		}

		/**
		 * This property defines the type of the divider.
		 * 
		 * @return possible object is {@link MDividerType }
		 * 
		 */
		public MDividerType getType() {
			return type;
		}

		/**
		 * Sets the value of the type property.
		 * 
		 * @param value
		 *            allowed object is {@link MDividerType }
		 * 
		 */
		public void setType(MDividerType value) {
			this.type = value;
		}

		public boolean isSetType() {
			return (this.type != null);
		}

		/**
		 * Should this divider be drawn on top of or behind elements?
		 * 
		 */
		public boolean isDrawOnTop() {
			// drawOnTop is a primitive, so it cannot be absent. A new MDivider holds false until
			// set, and the required attribute is always written.
			return drawOnTop;
		}

		/**
		 * Sets the value of the drawOnTop property.
		 * 
		 */
		public void setDrawOnTop(boolean value) {
			this.drawOnTop = value;
		}

		// Always true, because a primitive boolean has no unset state. It cannot tell a deliberate
		// false from the default.
		public boolean isSetDrawOnTop() {
			return true;
		}

		/**
		 * Holds connected elements from dividerSegments. In this case the divider is used as a scope.
		 * 
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content contained
		 * within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="element-ref" maxOccurs="unbounded" minOccurs="0"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "elementRef" })
		public static class ConnectedElements {

			// The XML name element-ref is not a legal Java identifier, hence the explicit name
			// here. Entries are plain strings; nothing here checks that they refer to existing
			// elements or that they are unique.
			@XmlElement(name = "element-ref")
			protected List<String> elementRef;

			/**
			 * Gets the value of the elementRef property.
			 * 
			 * <p>
			 * This accessor method returns a reference to the live list, not a
			 * snapshot. Therefore any modification you make to the returned list will
			 * be present inside the JAXB object. This is why there is not a
			 * <CODE>set</CODE> method for the elementRef property.
			 * 
			 * <p>
			 * For example, to add a new item, do as follows:
			 * 
			 * <pre>
			 * getElementRef().add(newItem);
			 * </pre>
			 * 
			 * 
			 * <p>
			 * Objects of the following type(s) are allowed in the list
			 * {@link String }
			 * 
			 * 
			 */
			public List<String> getElementRef() {
				// Same lazy pattern as getMDivider: the returned list is the live field, so
				// additions are marshalled with this object.
				if (elementRef == null) {
					elementRef = new ArrayList<String>();
				}
				return this.elementRef;
			}

			// An empty list counts as unset. The schema allows zero element-ref entries, so an
			// empty list and a null one marshal the same way.
			public boolean isSetElementRef() {
				return ((this.elementRef != null) && (!this.elementRef.isEmpty()));
			}

			// Replaces the list with null instead of clearing it, which detaches any list a caller
			// still holds.
			public void unsetElementRef() {
				this.elementRef = null;
			}

		}


		/**
		 * Holds the list of segments that make up the divider.
		 * 
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content contained
		 * within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="segment" maxOccurs="unbounded"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "segment" })
		public static class DividerSegments {

			// The schema requires at least one segment. List order is kept in both directions, and
			// consecutive segments form the divider's polygon, so reordering entries changes the
			// drawn shape.
			@XmlElement(required = true)
			protected List<Segment> segment;

			/**
			 * Gets the value of the segment property.
			 * 
			 * <p>
			 * This accessor method returns a reference to the live list, not a
			 * snapshot. Therefore any modification you make to the returned list will
			 * be present inside the JAXB object. This is why there is not a
			 * <CODE>set</CODE> method for the segment property.
			 * 
			 * <p>
			 * For example, to add a new item, do as follows:
			 * 
			 * <pre>
			 * getSegment().add(newItem);
			 * </pre>
			 * 
			 * 
			 * <p>
			 * Objects of the following type(s) are allowed in the list
			 * {@link Segment }
			 * 
			 * 
			 */
			public List<Segment> getSegment() {
				// Lazy creation; the returned list is the live field.
				if (segment == null) {
					segment = new ArrayList<Segment>();
				}
				return this.segment;
			}

			// An empty list means unset even when this object exists. A divider whose
			// DividerSegments holds no segments passes isSetDividerSegments but fails here.
			public boolean isSetSegment() {
				return ((this.segment != null) && (!this.segment.isEmpty()));
			}

			// Drops the list; references returned earlier are detached.
			public void unsetSegment() {
				this.segment = null;
			}

			/**
			 * <div class="en">Segments are defined by the start and end point. It is possible
			 * to define whole divider polygons by defining segments that are following each
			 * other </div>
			 * 
			 * <p>
			 * Java class for anonymous complex type.
			 * 
			 * <p>
			 * The following schema fragment specifies the expected content contained
			 * within this class.
			 * 
			 * <pre>
			 * &lt;complexType>
			 *   &lt;complexContent>
			 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
			 *       &lt;sequence>
			 *         &lt;element ref="startPoint"/>
			 *         &lt;element ref="endPoint"/>
			 *       &lt;/sequence>
			 *     &lt;/restriction>
			 *   &lt;/complexContent>
			 * &lt;/complexType>
			 * </pre>
			 * 
			 * 
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "startPoint", "endPoint" })
			public static class Segment {

				// startPoint and endPoint are distinct classes with identical x/y content, so a
				// StartPoint cannot be used where an EndPoint is expected. Copy the coordinates
				// instead.
				@XmlElement(required = true)
				protected StartPoint startPoint;
				@XmlElement(required = true)
				protected EndPoint endPoint;

				/**
				 * Gets the value of the startPoint property.
				 * 
				 * @return possible object is {@link StartPoint }
				 * 
				 */
				public StartPoint getStartPoint() {
					// Null until set or unmarshalled; the required marker is not enforced in Java.
					return startPoint;
				}

				/**
				 * Sets the value of the startPoint property.
				 * 
				 * @param value
				 *            allowed object is {@link StartPoint }
				 * 
				 */
				public void setStartPoint(StartPoint value) {
					this.startPoint = value;
				}

				public boolean isSetStartPoint() {
					return (this.startPoint != null);
				}

				/**
				 * Gets the value of the endPoint property.
				 * 
				 * @return possible object is {@link EndPoint }
				 * 
				 */
				public EndPoint getEndPoint() {
					return endPoint;
				}

				/**
				 * Sets the value of the endPoint property.
				 * 
				 * @param value
				 *            allowed object is {@link EndPoint }
				 * 
				 */
				public void setEndPoint(EndPoint value) {
					this.endPoint = value;
				}

				public boolean isSetEndPoint() {
					return (this.endPoint != null);
				}

				/**
				 * <div class="en">Description of a point in two dimensional cartesian coordinates.</div>
				 * 
				 * <p>
				 * Java class for anonymous complex type.
				 * 
				 * <p>
				 * The following schema fragment specifies the expected content contained
				 * within this class.
				 * 
				 * <pre>
				 * &lt;complexType>
				 *   &lt;complexContent>
				 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
				 *       &lt;sequence>
				 *         &lt;element name="x" type="{http://www.w3.org/2001/XMLSchema}double"/>
				 *         &lt;element name="y" type="{http://www.w3.org/2001/XMLSchema}double"/>
				 *       &lt;/sequence>
				 *     &lt;/restriction>
				 *   &lt;/complexContent>
				 * &lt;/complexType>
				 * </pre>
				 * 
				 * 
				 */
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "", propOrder = { "x", "y" })
				public static class EndPoint {

					// Primitive doubles default to 0.0, so an EndPoint that was never filled sits
					// at the origin rather than showing up as empty.
					protected double x;
					protected double y;

					/**
					 * Gets the value of the x property.
					 * 
					 */
					public double getX() {
						return x;
					}

					/**
					 * Sets the value of the x property.
					 * 
					 */
					public void setX(double value) {
						this.x = value;
					}

					// Always true: a primitive double has no unset state, so 0.0 cannot be told
					// apart from an absent value.
					public boolean isSetX() {
						return true;
					}

					/**
					 * Gets the value of the y property.
					 * 
					 */
					public double getY() {
						return y;
					}

					/**
					 * Sets the value of the y property.
					 * 
					 */
					public void setY(double value) {
						this.y = value;
					}

					// Always true, for the same reason as isSetX.
					public boolean isSetY() {
						return true;
					}

				}


				/**
				 * <div class="en">Description of a point in two dimensional
				 * 		cartesian coordinates.</div>
				 * 
				 * <p>
				 * Java class for anonymous complex type.
				 * 
				 * <p>
				 * The following schema fragment specifies the expected content contained
				 * within this class.
				 * 
				 * <pre>
				 * &lt;complexType>
				 *   &lt;complexContent>
				 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
				 *       &lt;sequence>
				 *         &lt;element name="x" type="{http://www.w3.org/2001/XMLSchema}double"/>
				 *         &lt;element name="y" type="{http://www.w3.org/2001/XMLSchema}double"/>
				 *       &lt;/sequence>
				 *     &lt;/restriction>
				 *   &lt;/complexContent>
				 * &lt;/complexType>
				 * </pre>
				 * 
				 * 
				 */
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "", propOrder = { "x", "y" })
				public static class StartPoint {

					// Same layout as EndPoint; both fields default to 0.0.
					protected double x;
					protected double y;

					/**
					 * Gets the value of the x property.
					 * 
					 */
					public double getX() {
						return x;
					}

					/**
					 * Sets the value of the x property.
					 * 
					 */
					public void setX(double value) {
						this.x = value;
					}

					// Always true, for the same reason as in EndPoint.
					public boolean isSetX() {
						return true;
					}

					/**
					 * Gets the value of the y property.
					 * 
					 */
					public double getY() {
						return y;
					}

					/**
					 * Sets the value of the y property.
					 * 
					 */
					public void setY(double value) {
						this.y = value;
					}

					public boolean isSetY() {
						return true;
					}

				}

			}

		}


		/**
		 * <div class="en">This property stores the style information of the
		 * divider. It is possible to define the line color, fill color and line
		 * type. </div>
		 * 		
		 * 
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content contained
		 * within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element name="line-type" type="mDividerLineType" minOccurs="0"/>
		 *         &lt;element name="line-thickness" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
		 *         &lt;element name="line-transparency" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
		 *         &lt;element name="line-color" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
		 *         &lt;element name="fill-color" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "lineType", "lineThickness",
				"lineTransparency", "lineColor", "fillColor" })
		public static class DividerStyle {

			// All style elements are optional. Boxed and reference types let null mark an absent
			// element, which marshals as nothing, while 0 or any string is a real value. The
			// hyphenated XML names are mapped through the annotations.
			@XmlElement(name = "line-type")
			protected MDividerLineType lineType;
			// No range is checked for lineThickness or lineTransparency. Any int, including
			// negative values, is stored and written as given.
			@XmlElement(name = "line-thickness")
			protected Integer lineThickness;
			@XmlElement(name = "line-transparency")
			protected Integer lineTransparency;
			// Colors are kept as free strings; no format is checked here.
			@XmlElement(name = "line-color")
			protected String lineColor;
			@XmlElement(name = "fill-color")
			protected String fillColor;

			/**
			 * Gets the value of the lineType property.
			 * 
			 * @return possible object is {@link MDividerLineType }
			 * 
			 */
			public MDividerLineType getLineType() {
				return lineType;
			}

			/**
			 * Sets the value of the lineType property.
			 * 
			 * @param value
			 *            allowed object is {@link MDividerLineType }
			 * 
			 */
			public void setLineType(MDividerLineType value) {
				this.lineType = value;
			}

			public boolean isSetLineType() {
				return (this.lineType != null);
			}

			/**
			 * Gets the value of the lineThickness property.
			 * 
			 * @return possible object is {@link Integer }
			 * 
			 */
			public Integer getLineThickness() {
				return lineThickness;
			}

			/**
			 * Sets the value of the lineThickness property.
			 * 
			 * @param value
			 *            allowed object is {@link Integer }
			 * 
			 */
			public void setLineThickness(Integer value) {
				this.lineThickness = value;
			}

			// Tells an absent thickness (null) apart from an explicit 0, which counts as set.
			public boolean isSetLineThickness() {
				return (this.lineThickness != null);
			}

			/**
			 * Gets the value of the lineTransparency property.
			 * 
			 * @return possible object is {@link Integer }
			 * 
			 */
			public Integer getLineTransparency() {
				return lineTransparency;
			}

			/**
			 * Sets the value of the lineTransparency property.
			 * 
			 * @param value
			 *            allowed object is {@link Integer }
			 * 
			 */
			public void setLineTransparency(Integer value) {
				this.lineTransparency = value;
			}

			public boolean isSetLineTransparency() {
				return (this.lineTransparency != null);
			}

			/**
			 * Gets the value of the lineColor property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getLineColor() {
				return lineColor;
			}

			/**
			 * Sets the value of the lineColor property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setLineColor(String value) {
				this.lineColor = value;
			}

			public boolean isSetLineColor() {
				return (this.lineColor != null);
			}

			/**
			 * Gets the value of the fillColor property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getFillColor() {
				return fillColor;
			}

			/**
			 * Sets the value of the fillColor property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setFillColor(String value) {
				this.fillColor = value;
			}

			public boolean isSetFillColor() {
				return (this.fillColor != null);
			}

		}


		/**
		 * <div class="en">If you define a title for your divider, than the textStyle
		 * property stores the font information of this label.</div>
		 * 			
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content contained
		 * within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element name="font-size" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
		 *         &lt;element name="font-color" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
		 *         &lt;element name="font-position" type="mDividerTextPosition" minOccurs="0"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "fontSize", "fontColor", "fontPosition" })
		public static class TextStyle {

			// Same pattern as DividerStyle: null marks an absent optional element. fontSize
			// accepts any int and fontColor any string without checks.
			@XmlElement(name = "font-size")
			protected Integer fontSize;
			@XmlElement(name = "font-color")
			protected String fontColor;
			@XmlElement(name = "font-position")
			protected MDividerTextPosition fontPosition;

			/**
			 * Gets the value of the fontSize property.
			 * 
			 * @return possible object is {@link Integer }
			 * 
			 */
			public Integer getFontSize() {
				return fontSize;
			}

			/**
			 * Sets the value of the fontSize property.
			 * 
			 * @param value
			 *            allowed object is {@link Integer }
			 * 
			 */
			public void setFontSize(Integer value) {
				this.fontSize = value;
			}

			// Only null means absent; an explicit 0 still counts as set.
			public boolean isSetFontSize() {
				return (this.fontSize != null);
			}

			/**
			 * Gets the value of the fontColor property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getFontColor() {
				return fontColor;
			}

			/**
			 * Sets the value of the fontColor property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setFontColor(String value) {
				this.fontColor = value;
			}

			public boolean isSetFontColor() {
				return (this.fontColor != null);
			}

			/**
			 * Gets the value of the fontPosition property.
			 * 
			 * @return possible object is {@link MDividerTextPosition }
			 * 
			 */
			public MDividerTextPosition getFontPosition() {
				return fontPosition;
			}

			/**
			 * Sets the value of the fontPosition property.
			 * 
			 * @param value
			 *            allowed object is {@link MDividerTextPosition }
			 * 
			 */
			public void setFontPosition(MDividerTextPosition value) {
				this.fontPosition = value;
			}

			public boolean isSetFontPosition() {
				return (this.fontPosition != null);
			}

		}

	}

}
