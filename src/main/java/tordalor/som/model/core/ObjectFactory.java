package tordalor.som.model.core;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the tordalor.som.model.core package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {
	

	/**
	 * JAXB instantiates this registry itself when a context is built from the package, so the
	 * public no-argument constructor must stay.
	 */
	public ObjectFactory() {
	}

	/**
	 * Create a new Snapshots.Snapshot.Divider.MDivider instance.
	 * 
	 */
	public Snapshots.Snapshot.Divider.MDivider createSnapshotsSnapshotDividerMDivider() {
		// Each factory method returns a new instance with no fields set. The
		// Snapshots.Snapshot.Divider types are separate classes from the Divider types in this
		// package, so an instance of one cannot be used where the other is expected.
		return new Snapshots.Snapshot.Divider.MDivider();
	}
	
	/**
	 * Create a new MWayPoint instance.
	 * 
	 */
	public MWayPoint createMWayPoint() {
		return new MWayPoint();
	}
	
	/**
	 * Create a new MAnchorPoint instance.
	 * 
	 */
	public MAnchorPoint createMAnchorPoint() {
		return new MAnchorPoint();
	}

	public General.ViewCenter createGeneralViewCenter() {
		return new General.ViewCenter();
	}
	
	/**
	 * Create a new Snapshots.Snapshot.Divider.MDivider.DividerSegments.Segment.StartPoint instance.
	 * 
	 */
	public Snapshots.Snapshot.Divider.MDivider.DividerSegments.Segment.StartPoint createSnapshotsSnapshotDividerMDividerDividerSegmentsSegmentStartPoint() {
		// This StartPoint is a different type from
		// Divider.MDivider.DividerSegments.Segment.StartPoint even though the names end alike.
		return new Snapshots.Snapshot.Divider.MDivider.DividerSegments.Segment.StartPoint();
	}
	
	/**
	 * Create a new Snapshots.Snapshot.Divider.MDivider.TextStyle instance.
	 * 
	 */
	public Snapshots.Snapshot.Divider.MDivider.TextStyle createSnapshotsSnapshotDividerMDividerTextStyle() {
		return new Snapshots.Snapshot.Divider.MDivider.TextStyle();
	}

	/**
	 * Create a new Divider.MDivider.DividerSegments.Segment instance.
	 * 
	 */
	public Divider.MDivider.DividerSegments.Segment createDividerMDividerDividerSegmentsSegment() {
		// The new segment has startPoint and endPoint null. Both are required, so the caller must
		// set them before marshalling.
		return new Divider.MDivider.DividerSegments.Segment();
	}
	
	/**
	 * Create a new Extensioncomponent instance.
	 * 
	 */
	public Extensioncomponent createExtensioncomponent() {
		return new Extensioncomponent();
	}

	public Scribbles.MScribbleContainer.MScribble.MScribbleStroke.MStrokePoint createScribblesMScribbleContainerMScribbleMScribbleStrokeMStrokePoint() {
		return new Scribbles.MScribbleContainer.MScribble.MScribbleStroke.MStrokePoint();
	}
	
	/**
	 * Create a new Scribbles instance.
	 * 
	 */
	public Scribbles createScribbles() {
		return new Scribbles();
	}
	
	/**
	 * Create a new MBaseElement instance.
	 * 
	 */
	public MBaseElement createMBaseElement() {
		return new MBaseElement();
	}

	/**
	 * Create a new Extensioncomponent.MExtensionComponent.ElementExtension
	 * instance.
	 * 
	 */
	public Extensioncomponent.MExtensionComponent.ElementExtension createExtensioncomponentMExtensionComponentElementExtension() {
		return new Extensioncomponent.MExtensionComponent.ElementExtension();
	}

	public Hide.HideStatus createHideHideStatus() {
		return new Hide.HideStatus();
	}
	
	/**
	 * Create a new Link.MLink instance.
	 * 
	 */
	public Link.MLink createLinkMLink() {
		return new Link.MLink();
	}

	/**
	 * Create a new Snapshots.Snapshot.Divider instance.
	 * 
	 */
	public Snapshots.Snapshot.Divider createSnapshotsSnapshotDivider() {
		return new Snapshots.Snapshot.Divider();
	}
	
	/**
	 * Create a new MConnector instance.
	 * 
	 */
	public MConnector createMConnector() {
		return new MConnector();
	}

	/**
	 * Create a new Snapshots.Snapshot.Divider.MDivider.DividerSegments.Segment instance.
	 * 
	 */
	public Snapshots.Snapshot.Divider.MDivider.DividerSegments.Segment createSnapshotsSnapshotDividerMDividerDividerSegmentsSegment() {
		return new Snapshots.Snapshot.Divider.MDivider.DividerSegments.Segment();
	}

	/**
	 * Create a new Divider.MDivider.DividerSegments.Segment.StartPoint instance.
	 * 
	 */
	public Divider.MDivider.DividerSegments.Segment.StartPoint createDividerMDividerDividerSegmentsSegmentStartPoint() {
		// A new StartPoint has x and y at 0.0, and isSetX and isSetY already report true.
		return new Divider.MDivider.DividerSegments.Segment.StartPoint();
	}

	/**
	 * Create a new MRelation instance.
	 * 
	 */
	public MRelation createMRelation() {
		return new MRelation();
	}
	
	/**
	 * Create a new Link instance.
	 * 
	 */
	public Link createLink() {
		return new Link();
	}

	public Scribbles.MScribbleContainer.MScribble.MScribbleStroke createScribblesMScribbleContainerMScribbleMScribbleStroke() {
		return new Scribbles.MScribbleContainer.MScribble.MScribbleStroke();
	}

	public Scribbles.MScribbleContainer createScribblesMScribbleContainer() {
		return new Scribbles.MScribbleContainer();
	}
	
	/**
	 * Create a new MSpecifyingElement instance.
	 * 
	 */
	public MSpecifyingElement createMSpecifyingElement() {
		return new MSpecifyingElement();
	}

	public Snapshots.Snapshot.Geometric createSnapshotsSnapshotGeometric() {
		return new Snapshots.Snapshot.Geometric();
	}
	
	public General.Zoom createGeneralZoom() {
		return new General.Zoom();
	}

	public Scribbles.MScribbleContainer.MScribble createScribblesMScribbleContainerMScribble() {
		return new Scribbles.MScribbleContainer.MScribble();
	}
	
	public Snapshots.Snapshot.Geometric.Position createSnapshotsSnapshotGeometricPosition() {
		return new Snapshots.Snapshot.Geometric.Position();
	}
	
	/**
	 * Create a new MText instance.
	 * 
	 */
	public MText createMText() {
		return new MText();
	}
	
	/**
	 * Create a new Snapshots.Snapshot.Divider.MDivider.DividerSegments instance.
	 * 
	 */
	public Snapshots.Snapshot.Divider.MDivider.DividerSegments createSnapshotsSnapshotDividerMDividerDividerSegments() {
		return new Snapshots.Snapshot.Divider.MDivider.DividerSegments();
	}
	
	/**
	 * Create a new Snapshots.Snapshot.Geometric.Position.Seg instance.
	 * 
	 */
	public Snapshots.Snapshot.Geometric.Position.Seg createSnapshotsSnapshotGeometricPositionSeg() {
		return new Snapshots.Snapshot.Geometric.Position.Seg();
	}
	
	public Geometric.Position createGeometricPosition() {
		return new Geometric.Position();
	}

	public General.Shrinker createGeneralShrinker() {
		return new General.Shrinker();
	}
	
	/**
	 * Create a new MComment instance.
	 * 
	 */
	public MComment createMComment() {
		// The new comment has body and somID null, though the schema requires both.
		return new MComment();
	}

	/**
	 * Create a new MEnvironment instance.
	 * 
	 */
	public MEnvironment createMEnvironment() {
		return new MEnvironment();
	}
	
	/**
	 * Create a new Divider.MDivider.TextStyle instance.
	 * 
	 */
	public Divider.MDivider.TextStyle createDividerMDividerTextStyle() {
		// All three font fields start null, meaning every optional text style element is absent.
		return new Divider.MDivider.TextStyle();
	}

	/**
	 * Create a new Snapshots.Snapshot.Divider.MDivider.DividerSegments.Segment.EndPoint instance.
	 * 
	 */
	public Snapshots.Snapshot.Divider.MDivider.DividerSegments.Segment.EndPoint createSnapshotsSnapshotDividerMDividerDividerSegmentsSegmentEndPoint() {
		return new Snapshots.Snapshot.Divider.MDivider.DividerSegments.Segment.EndPoint();
	}

	/**
	 * Create a new Divider.MDivider.ConnectedElements instance.
	 * 
	 */
	public Divider.MDivider.ConnectedElements createDividerMDividerConnectedElements() {
		// The new instance has no elementRef list, so isSetElementRef is false until an entry is
		// added through getElementRef.
		return new Divider.MDivider.ConnectedElements();
	}
	
	/**
	 * Create a new Snapshots.Snapshot.Divider.MDivider.ConnectedElements instance.
	 * 
	 */
	public Snapshots.Snapshot.Divider.MDivider.ConnectedElements createSnapshotsSnapshotDividerMDividerConnectedElements() {
		return new Snapshots.Snapshot.Divider.MDivider.ConnectedElements();
	}
	
	/**
	 * Create a new MRelation.MTail instance.
	 * 
	 */
	public MRelation.MTail createMRelationMTail() {
		return new MRelation.MTail();
	}
	
	/**
	 * Create a new General instance.
	 * 
	 */
	public General createGeneral() {
		return new General();
	}

	/**
	 * Create a new Hide instance.
	 * 
	 */
	public Hide createHide() {
		return new Hide();
	}

	/**
	 * Create a new Snapshots.Snapshot.Zoom instance.
	 * 
	 */
	public Snapshots.Snapshot.Zoom createSnapshotsSnapshotZoom() {
		return new Snapshots.Snapshot.Zoom();
	}
	
	/**
	 * Create a new Divider.MDivider.DividerSegments instance.
	 * 
	 */
	public Divider.MDivider.DividerSegments createDividerMDividerDividerSegments() {
		return new Divider.MDivider.DividerSegments();
	}
	
	/**
	 * Create a new MRelation.MHead instance.
	 * 
	 */
	public MRelation.MHead createMRelationMHead() {
		return new MRelation.MHead();
	}

	/**
	 * Create a new General.Grid instance.
	 * 
	 */
	public General.Grid createGeneralGrid() {
		return new General.Grid();
	}
	
	/**
	 * Create a new Snapshots.Snapshot.HideStatus instance.
	 * 
	 */
	public Snapshots.Snapshot.HideStatus createSnapshotsSnapshotHideStatus() {
		return new Snapshots.Snapshot.HideStatus();
	}
	
	
	/**
	 * Create a new Divider.MDivider instance.
	 * 
	 */
	public Divider.MDivider createDividerMDivider() {
		// A new MDivider has drawOnTop false, while dividerSegments, dividerStyle and type are
		// null. Callers must fill the required ones before marshalling.
		return new Divider.MDivider();
	}

	/**
	 * Create a new Extensions instance.
	 * 
	 */
	public Extensions createExtensions() {
		return new Extensions();
	}

	/**
	 * Create a new Profiles.MProfile instance.
	 * 
	 */
	public Profiles.MProfile createProfilesMProfile() {
		return new Profiles.MProfile();
	}

	/**
	 * Create a new Extensioncomponent.MExtensionComponent instance.
	 * 
	 */
	public Extensioncomponent.MExtensionComponent createExtensioncomponentMExtensionComponent() {
		return new Extensioncomponent.MExtensionComponent();
	}
	
	/**
	 * Create a new Divider.MDivider.DividerSegments.Segment.EndPoint instance.
	 * 
	 */
	public Divider.MDivider.DividerSegments.Segment.EndPoint createDividerMDividerDividerSegmentsSegmentEndPoint() {
		// A new EndPoint sits at (0.0, 0.0).
		return new Divider.MDivider.DividerSegments.Segment.EndPoint();
	}
	
	/**
	 * Create a new Divider instance.
	 * 
	 */
	public Divider createDivider() {
		// The returned Divider has no list yet; getMDivider creates it on first use.
		return new Divider();
	}

	/**
	 * Create a new MModel instance.
	 * 
	 */
	public MModel createMModel() {
		return new MModel();
	}

	/**
	 * Create a new Profiles instance.
	 * 
	 */
	public Profiles createProfiles() {
		return new Profiles();
	}
	
	/**
	 * Create a new MAttribute instance.
	 * 
	 */
	public MAttribute createMAttribute() {
		return new MAttribute();
	}

	/**
	 * Create a new Snapshots instance.
	 * 
	 */
	public Snapshots createSnapshots() {
		return new Snapshots();
	}

	/**
	 * Create a new Geometric.TextStyle instance.
	 * 
	 */
	public Geometric.TextStyle createGeometricTextStyle() {
		return new Geometric.TextStyle();
	}
	
	/**
	 * Create a new MSegment instance.
	 * 
	 */
	public MSegment createMSegment() {
		return new MSegment();
	}

	/**
	 * Create a new Snapshots.Snapshot.Divider.MDivider.DividerStyle instance.
	 * 
	 */
	public Snapshots.Snapshot.Divider.MDivider.DividerStyle createSnapshotsSnapshotDividerMDividerDividerStyle() {
		return new Snapshots.Snapshot.Divider.MDivider.DividerStyle();
	}

	/**
	 * Create a new Snapshots.Snapshot.ViewCenter instance.
	 * 
	 */
	public Snapshots.Snapshot.ViewCenter createSnapshotsSnapshotViewCenter() {
		return new Snapshots.Snapshot.ViewCenter();
	}
	
	/**
	 * Create a new Geometric instance.
	 * 
	 */
	public Geometric createGeometric() {
		return new Geometric();
	}

	/**
	 * Create a new Divider.MDivider.DividerStyle instance.
	 * 
	 */
	public Divider.MDivider.DividerStyle createDividerMDividerDividerStyle() {
		// All style fields start null, so every optional style element is absent until set.
		return new Divider.MDivider.DividerStyle();
	}

	/**
	 * Create a new Snapshots.Snapshot instance.
	 * 
	 */
	public Snapshots.Snapshot createSnapshotsSnapshot() {
		return new Snapshots.Snapshot();
	}

}
