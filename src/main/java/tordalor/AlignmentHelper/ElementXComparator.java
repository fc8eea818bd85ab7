/*
 * Orders elements by ascending x, returning 0 when both x values are equal, for use with standard
 * sorting.
 */
package tordalor.AlignmentHelper;

import java.util.Comparator;

import seeme.model.structure.Element;

public class ElementXComparator implements Comparator<Element> {
 
    @Override
    public int compare(Element e1, Element e2) {
        if(e1.getX() < e2.getX())
            return -1;
        else if(e1.getX() == e2.getX())
            return 0;
        else
            return 1;
    }
 
}
