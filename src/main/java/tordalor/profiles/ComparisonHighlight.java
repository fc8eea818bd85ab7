package tordalor.profiles;

import java.awt.Color;
import java.awt.Paint;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import seeme.canvas.tools.Transformation;
import seeme.commons.profile.DefaultProfile;
import seeme.commons.profile.IProfile;
import seeme.gui.SeeMeModel;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.system.SeeMeContextFactory;

/**
 * Profile that highlights the named elements of a model for which no other open model has an
 * element of the same type and name. The other models' elements are read when the profile is
 * created; everything else is painted as the default profile does.
 */
public class ComparisonHighlight extends DefaultProfile {

	private static final Color HIGHLIGHT_COLOR = Color.ORANGE;

	/** Type and name of every named element, per open model. */
	private final Map<Model, Set<String>> keysOfModels = new HashMap<Model, Set<String>>();

	public static IProfile createProfile() {
		ComparisonHighlight profile = new ComparisonHighlight();
		for (SeeMeModel seeMeModel : SeeMeContextFactory.getContext().getSeeMeProjectManager().getOpenModels()) {
			Set<String> keys = new HashSet<String>();
			for (Element e : seeMeModel.getModel().getAllElements()) {
				keys.add(key(e));
			}
			profile.keysOfModels.put(seeMeModel.getModel(), keys);
		}
		return profile;
	}

	private static String key(Element e) {
		if (e.getName() == null) {
			return null;
		}
		return e.getType() + "\n" + e.getName().getText();
	}

	@Override
	public Paint getElementPaint(Color color, Transformation transformation, Element element) {
		String key = key(element);
		if (key == null) {
			return color;
		}
		for (Map.Entry<Model, Set<String>> entry : keysOfModels.entrySet()) {
			if (entry.getKey() != element.getModel() && entry.getValue().contains(key)) {
				return color;
			}
		}
		return HIGHLIGHT_COLOR;
	}
}
