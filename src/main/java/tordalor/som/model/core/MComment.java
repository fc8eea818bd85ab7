package tordalor.som.model.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <div class="en">This element contains a comment data object that allows to create an instance of the
 * comment class.</div>
 * <div class="de">Dieses Element enthält die Daten eines Kommentarobjektes, um damit
 * eine Instanz der Kommentarklasse zu initialisieren.</div>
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
 *         &lt;element ref="body"/>
 *       &lt;/sequence>
 *       &lt;attribute name="somID" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="reference" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "body" })
@XmlRootElement(name = "mComment")
public class MComment {

	/**
	 * <div class="en">Element that defines the content of the comment.</div>
	 * 
	 */
	@XmlElement(required = true)
	protected String body;
	/**
	 * <div class="en">The somID property stores the SOM Id.</div>
	 * 
	 */
	@XmlAttribute(name = "somID", required = true)
	protected String somID;
	/**
	 * <div class="en">If this comment is assigned to a element, the Id is stored in this property</div>
	 * 				
	 * <div class="de">Die Assoziation zu eienm anderen Element wird bei Verwendung dieses Properties
	 * 						gespeichert</div>
	 * 
	 */
	@XmlAttribute(name = "reference")
	protected String reference;

	/**
	 * <div class="en">Element that defines the content of the comment.</div>
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getBody() {
		// body is required in the schema, but nothing here enforces it; it stays null until set or
		// unmarshalled.
		return body;
	}

	/**
	 * Sets the value of the body property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setBody(String value) {
		this.body = value;
	}

	// Checks only for null, so any non-null body counts as set.
	public boolean isSetBody(){
		return (this.body != null);
	}

	/**
	 * Gets the value of the somID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSomID() {
		// somID is a required attribute, yet this class accepts null or any string. No format or
		// uniqueness is checked here.
		return somID;
	}

	/**
	 * Sets the value of the somID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSomID(String value) {
		this.somID = value;
	}
	
	public boolean isSetSomID(){
		return (this.somID != null);
	}

	/**
	 * <div class="en">if this comment is assigned to a element, the id of  this elemnt is
	 * 						stored in this property</div>
	 * <div class="de">Die Assoziation zu einem anderen Element wird bei Verwendung dieses Properties
	 * 						gespeichert</div>
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getReference() {
		// reference is optional. Null means the comment is not attached to an element, and the
		// attribute is then left out when marshalled. Nothing here checks that the id exists.
		return reference;
	}

	/**
	 * Sets the value of the reference property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setReference(String value) {
		this.reference = value;
	}

	public boolean isSetReference(){
		return(this.reference != null);
	}
}
