/*
 * Computes counts and a ratio over the visible elements of the model that is currently open in the
 * project manager. Each counting method fetches the current model again, resets its counter field,
 * walks getAllVisibleElements and classifies each element with ElementTypes checks. ElementCount
 * and RelationCount add up the narrower counts, and connectivity divides one sum by the other. The
 * counter fields only hold the latest result and are overwritten on every call, so nothing is
 * cached between calls.
 */
package tordalor.seemetrics;

import java.math.BigDecimal;
import java.math.RoundingMode;

import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.structure.Relation;
import seeme.system.SeeMeContextFactory;

public class SeeMetricsAPI {

	
	
	int M_Z_element; // M( Z_element)
	int M_Z_relation;// M( Z_relation)
	
	int c_R; //number of roles
	int c_E; //number of entities
	int c_A; //number of activities
	int c_M;// number of metabasicelements
	int embeded_relation; // number of embeded relations
	int standard_relation; // number of standard relations
	
	
	int c; // counter for StandardRelationCount
	int embeded_depth_count;// number of embeded depth
	int comment_count;
	
public int RoleCount()
{
	 Model model = SeeMeContextFactory.getContext()
				.getSeeMeProjectManager().getCurrentModel().getModel();
	 
	   c_R =0 ;
	
	  for( Element i : model.getAllVisibleElements()) //counting roles of the model
	  {
			if(ElementTypes.isRole(i) )
			{
				c_R++;
			}
	  }
	 
	return c_R;	
}
	
public int EntityCount()
{
	 Model model = SeeMeContextFactory.getContext()
				.getSeeMeProjectManager().getCurrentModel().getModel();
	 
	   c_E =0 ;
	
	  for( Element i : model.getAllVisibleElements())
	  {
			if(ElementTypes.isEntity(i) )
			{
				c_E++;
			}
	  }
	 
	return c_E;	
}


public int ActivityCount()
{
	 Model model = SeeMeContextFactory.getContext()
				.getSeeMeProjectManager().getCurrentModel().getModel();
	 
	   c_A =0;
	
	  for( Element i : model.getAllVisibleElements())
	  {
			if(ElementTypes.isActivity(i) )
			{
				c_A++;
			}
	  }
	 
	return c_A;	
}


public int MetaBasicElementCount()
{
	 Model model = SeeMeContextFactory.getContext()
				.getSeeMeProjectManager().getCurrentModel().getModel();
		
	
	   c_M =0;
	
	  for( Element i : model.getAllVisibleElements())
	  {
			if(ElementTypes.isMetaBasicElement(i) )
			{
				
				c_M++;
			}
	  }
	 
	return c_M;	
}

public int ElementCount()
{
	M_Z_element = 0;
	// Each of the four counts walks the whole model again, so this makes four passes.
	M_Z_element = RoleCount()+EntityCount()+ActivityCount()+MetaBasicElementCount();
	
	return M_Z_element;
}

public int EmbeddedRelationCount()//Mz(relation)a
{
	Model model = SeeMeContextFactory.getContext()
			.getSeeMeProjectManager().getCurrentModel().getModel();
	
	 embeded_relation = 0;
	 
	  for( Element i : model.getAllVisibleElements())// all visible elements of the model are being considered
	  {
			if(ElementTypes.isRole(i) || ElementTypes.isEntity(i) || ElementTypes.isActivity(i) || ElementTypes.isMetaBasicElement(i))// if i is role,entity,activity, metabasic,
			{
				
				// An element counts once when its parent is itself an activity, entity, role or
				// meta basic element, that is, when it is nested inside another element; the
				// parent's type string is compared.
				if(((i.getParent().getType()).equals("ACTIVITY")) || ((i.getParent().getType()).equals("ENTITY")) || ((i.getParent().getType()).equals("ROLE")) || ((i.getParent().getType()).equals("METABASICELEMENT")))// check for an activity parent,entity parent,role parent, or metabasic element parent
				{
					
					embeded_relation++;
				}
			}
	  }
	
	
	return embeded_relation;
}

public int StandardRelationCount() {
	Model model = SeeMeContextFactory.getContext().getSeeMeProjectManager()
			.getCurrentModel().getModel();

	c = 0;
	int temp = 0;

	for (Element i : model.getAllVisibleElements()) {
		if (ElementTypes.isStandardRelation(i)) {
			Relation rel = (Relation) i;
			temp = rel.getAllVisibleChilds().size();

			int temp_rel_count = 0;

			if (rel.getAnchorPoint1().isHead()) {
				temp_rel_count++;
			}
			if (rel.getAnchorPoint2().isHead()) {
				temp_rel_count++;
			}

			// count of arrow heads on the relation


			if(temp_rel_count == 0) c++;
			// temp_rel_count can only be 0, 1 or 2 and each case adds one, so c ends up as the
			// number of standard relations whatever their arrow heads.
			if(temp_rel_count == 1) c++;
			if(temp_rel_count == 2) c++;
		}
	}

	return c;

}

public int RelationCount()
{
	M_Z_relation = 0;
	M_Z_relation = StandardRelationCount()+EmbeddedRelationCount();
	
	return M_Z_relation;
}

public double connectivity()//matrics
{
	int r = RelationCount();
	int e = ElementCount();
	// An empty model returns 0 instead of dividing by zero.
	if (e == 0) return 0;

	double d = (double)r/e;
	
	// Rounds to three decimals, ties to even: for example 5 relations over 3 elements gives
	// 1.6666… which becomes 1.667.
	BigDecimal bd = new BigDecimal(d).setScale(3, RoundingMode.HALF_EVEN);
	d = bd.doubleValue();
	return d;
	
}

/**
 * Returns the deepest nesting of any basic element, counted as the steps from its parent up to the
 * first canvas connector. An element whose parent is an activity placed on the canvas gives 1, and
 * an element placed straight on the canvas gives 0.
 */
public int EmbeddedDepth()
{
	Model model = SeeMeContextFactory.getContext().getSeeMeProjectManager()
			.getCurrentModel().getModel();
	
	 embeded_depth_count =0;
	 
	 for( Element i : model.getAllVisibleElements())
	  {
		 // Reset for each element, so elements that are not basic elements add a depth of 0 and an
		 // empty model returns 0.
		 int max_depth = 0;
			if(ElementTypes.isBasicElement(i) )
			{
				Element e = i.getParent(); // the "traveling" variable
				
				while(!e.isCanvasConnector()){
					max_depth++;
					if(e.getParent() != null){
						e = e.getParent();
					}
					
				}
			}
			if(max_depth>=embeded_depth_count)
			{
				embeded_depth_count = max_depth;
			}
	  }
	
	
	return embeded_depth_count;
}


/**
 * Counts comment elements only; they are not part of ElementCount.
 */
public int commentCount()
{
	Model model = SeeMeContextFactory.getContext().getSeeMeProjectManager()
			.getCurrentModel().getModel();
	
	   comment_count =0;
	  for( Element i : model.getAllVisibleElements())
	  {
		  if (ElementTypes.isComment(i))
		  {
			  comment_count++;
		  
		  }
	  }
	  
	return comment_count;
}



}
