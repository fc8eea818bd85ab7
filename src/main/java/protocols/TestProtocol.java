/*
 * A serializable message that carries an integer state code from the constants below, with
 * optional text, two user numbers and a click point.
 */
package protocols;

import java.awt.geom.Point2D;
import java.io.Serializable;

public class TestProtocol implements Serializable {
    private static final long serialVersionUID = -5555753656306539204L;
    public static final int WAITING = 0;
    public static final int AKSINGFORUSER = 1;
    public static final int ANSWERUSER = 2;
    public static final int USERENTERED = 3;
    public static final int USERLOST = 4;
    public static final int ASKFORUSERSXPOSONBOARD = 5;
    public static final int ANWSERUSERSXPOSONBOARD = 6;
    public static final int USERMERGED = 7;

    /**
     * A new instance starts in WAITING (0) until a caller sets another code.
     */
    public int state = WAITING;
    public String message;
    public int user;
    public int user2;
    /**
     * Holds null until a caller assigns a point.
     */
    public Point2D.Double clickPoint;
    
}
