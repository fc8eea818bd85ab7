/*
 * Draws and drives an on-canvas keyboard whose key rectangles are computed once in the
 * constructor, relative to the frame's corner, and mapped to view coordinates on every paint. A
 * press on the title bar outside the close box starts a drag by storing dragOffset. The matching
 * release then either ends the drag, closes the keyboard, or types the key under the pointer.
 * Typing edits buffer and a one-shot shift flag. VirtualKeyboardLayer calls isDragging so that a
 * drag keeps reaching the frame after the pointer leaves it.
 */
package tordalor.virtualkeyboard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import plugins.VirtualKeyboard;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;
import seeme.system.SeeMeContextFactory;

/**
 * The on-canvas keyboard (document units): a title bar with a close box, a strip showing the
 * typed text, and the keys. Typing changes only its own buffer; OK commits the buffer to the
 * target, tells the OK listeners and closes the keyboard. The title bar drags it.
 */
public class FrameComponent extends LayerComponent {
    private static final long serialVersionUID = 1L;

    /**
     * All sizes are document units; TOP is where the first key row starts, 24 + 4 + 28 + 4 = 60.
     */
    private static final int KEY = 40;
    private static final int GAP = 4;
    private static final int TITLE = 24;
    private static final int PREVIEW = 28;
    private static final int TOP = TITLE + GAP + PREVIEW + GAP;

    private static final String BACKSPACE = "\u232B";
    private static final String SHIFT = "\u21E7";
    private static final String SPACE = "Space";
    private static final String OK = "OK";

    /**
     * Row 0 has 12 keys and the other rows 11, so the frame is sized for 12 key columns.
     */
    private static final String[][] ROWS = {
            { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "\u00DF", BACKSPACE },
            { "q", "w", "e", "r", "t", "z", "u", "i", "o", "p", "\u00FC" },
            { "a", "s", "d", "f", "g", "h", "j", "k", "l", "\u00F6", "\u00E4" },
            { SHIFT, "y", "x", "c", "v", "b", "n", "m", ",", ".", "-" } };

    /** Keys with their rectangles relative to the frame's top-left corner. */
    private final List<String> labels = new ArrayList<String>();
    /**
     * labels and keys are parallel lists: index i of both describes the same key, so they must
     * only be filled together, as addKey does.
     */
    private final List<Rectangle2D.Double> keys = new ArrayList<Rectangle2D.Double>();

    private final IInputTarget target;
    private final VirtualKeyboardLayer layer;
    private final VirtualKeyboardManager manager;
    private final List<OKListener> okListeners = new ArrayList<OKListener>();

    private boolean isPermeable;
    private boolean allowDrag = true;
    private boolean shift;
    /**
     * Starts as the target's current text, with null read as the empty string.
     */
    private String buffer;

    /**
     * Set only by a press on the title bar and cleared by the next release; while set, a release
     * ends the drag instead of typing or closing.
     */
    private Point2D.Double dragOffset;

    public FrameComponent(IInputTarget target, int x, int y, VirtualKeyboardLayer layer, boolean isPermeable,
            VirtualKeyboardManager manager) {
        this.target = target;
        this.layer = layer;
        this.isPermeable = isPermeable;
        this.manager = manager;
        buffer = target.getText() == null ? "" : target.getText();

        for (int row = 0; row < ROWS.length; row++) {
            for (int col = 0; col < ROWS[row].length; col++) {
                addKey(ROWS[row][col], col, row, 1);
            }
        }
        // The bottom row: SPACE spans columns 0 to 7 and OK columns 8 to 11, filling the 12-column
        // width.
        addKey(SPACE, 0, ROWS.length, 8);
        addKey(OK, 8, ROWS.length, 4);

        // Width 4 + 12 * 44 = 532; height 60 + 5 * 44 = 280, for the four rows in ROWS plus the
        // space row.
        setRect(x, y, GAP + 12 * (KEY + GAP), TOP + (ROWS.length + 1) * (KEY + GAP));
        layer.addLayerComponent(this);
    }

    private void addKey(String label, int col, int row, int span) {
        labels.add(label);
        // A key spanning n columns covers n slots minus one trailing gap, so SPACE is 8 * 44 - 4 =
        // 348 wide; the key at column 2, row 1 starts at x = 4 + 88 = 92, y = 60 + 44 = 104.
        keys.add(new Rectangle2D.Double(GAP + col * (KEY + GAP), TOP + row * (KEY + GAP), span * (KEY + GAP) - GAP, KEY));
    }

    @Override
    public void paint(Graphics2D g, Transformation trans) {
        g.setStroke(new BasicStroke(1));
        g.setColor(new Color(230, 230, 230));
        // Every rectangle is given in frame-relative document units and turned into view
        // coordinates by toView.
        g.fill(toView(trans, 0, 0, width, height));
        g.setColor(Color.DARK_GRAY);
        g.draw(toView(trans, 0, 0, width, height));

        // title bar with close box
        g.fill(toView(trans, 0, 0, width, TITLE));
        g.setColor(Color.WHITE);
        // The close cross sits 6 units inside the rightmost TITLE-wide square of the title bar and
        // is drawn as its two diagonals.
        Rectangle2D close = toView(trans, width - TITLE + 6, 6, TITLE - 12, TITLE - 12);
        g.draw(new Line2D.Double(close.getMinX(), close.getMinY(), close.getMaxX(), close.getMaxY()));
        g.draw(new Line2D.Double(close.getMinX(), close.getMaxY(), close.getMaxX(), close.getMinY()));

        // typed text with caret; a long text shows its end
        Rectangle2D preview = toView(trans, GAP, TITLE + GAP, width - 2 * GAP, PREVIEW);
        g.fill(preview);
        g.setColor(Color.DARK_GRAY);
        g.draw(preview);
        // The font size follows the zoom, held at 1 or more so a small zoom cannot produce a
        // zero-size font.
        g.setFont(new Font("SansSerif", Font.PLAIN, (int) Math.max(1, trans.toView(16))));
        String text = buffer + "|";
        double textWidth = g.getFontMetrics().stringWidth(text);
        // The text starts 4 units from the left unless it is wider than the strip; then the min
        // moves it left so its end, the caret, stays 4 units from the right edge and the start is
        // cut off by the clip.
        double textX = Math.min(preview.getX() + trans.toView(4), preview.getMaxX() - trans.toView(4) - textWidth);
        // The clip is set on a copy so the key labels drawn afterwards with g are not clipped to
        // the strip.
        Graphics2D clipped = (Graphics2D) g.create();
        clipped.clip(preview);
        clipped.drawString(text, (float) textX, (float) (preview.getMaxY() - trans.toView(8)));
        clipped.dispose();

        for (int i = 0; i < keys.size(); i++) {
            Rectangle2D.Double k = keys.get(i);
            Rectangle2D key = toView(trans, k.x, k.y, k.width, k.height);
            String label = labels.get(i);
            g.setColor(label.equals(SHIFT) && shift ? Color.LIGHT_GRAY : Color.WHITE);
            g.fill(key);
            g.setColor(Color.DARK_GRAY);
            g.draw(key);
            // shifted leaves labels longer than one character, such as SPACE and OK, unchanged.
            if (shift)
                label = shifted(label);
            int w = g.getFontMetrics().stringWidth(label);
            g.drawString(label, (float) (key.getCenterX() - w / 2.0), (float) (key.getCenterY() + trans.toView(6)));
        }
    }

    private Rectangle2D toView(Transformation trans, double dx, double dy, double w, double h) {
        return new Rectangle2D.Double(trans.toView(x + dx), trans.toView(y + dy), trans.toView(w), trans.toView(h));
    }

    @Override
    public void mousePressed(IDocMouseEvent e) {
        Point2D.Double p = e.getPoint();
        // The close box is excluded so a press there leads to close on release instead of a drag;
        // with allowDrag false no drag starts at all.
        if (allowDrag && p.y < y + TITLE && !inCloseBox(p))
            dragOffset = new Point2D.Double(p.x - x, p.y - y);
    }

    @Override
    public void mouseDragged(IDocMouseEvent e) {
        if (dragOffset != null)
            setPosition((int) (e.getPoint().x - dragOffset.x), (int) (e.getPoint().y - dragOffset.y));
    }

    @Override
    public void mouseReleased(IDocMouseEvent e) {
        Point2D.Double p = e.getPoint();
        if (dragOffset != null) {
            dragOffset = null;
        } else if (inCloseBox(p)) {
            close();
        } else {
            for (int i = 0; i < keys.size(); i++) {
                // Key rectangles are frame-relative, so the point is shifted by the frame's
                // corner; a release in a gap or on the text strip types nothing.
                if (keys.get(i).contains(p.x - x, p.y - y)) {
                    type(labels.get(i));
                    return;
                }
            }
        }
    }

    private boolean inCloseBox(Point2D.Double p) {
        // Only the top and right bounds are tested; events reach this only inside the frame or
        // during a drag, and a drag release returns before this check.
        return p.y < y + TITLE && p.x > x + width - TITLE;
    }

    private void type(String label) {
        if (label.equals(OK)) {
            // The target receives the text before any listener is told, as OKListener expects.
            target.setText(buffer);
            // A copy is iterated so a listener may add or remove listeners while being notified.
            for (OKListener l : new ArrayList<OKListener>(okListeners))
                l.okPressed();
            close();
            return;
        }
        if (label.equals(SHIFT)) {
            // Shift is cleared after the next typed character, so it affects one character;
            // backspace leaves it on.
            shift = !shift;
        } else if (label.equals(BACKSPACE)) {
            if (buffer.length() > 0)
                buffer = buffer.substring(0, buffer.length() - 1);
        } else {
            String c = label.equals(SPACE) ? " " : label;
            // Example: SHIFT then q appends Q and resets shift; SPACE appends a single blank.
            buffer += shift ? shifted(c) : c;
            shift = false;
        }
        // The whole main view is repainted because the text strip and the key labels depend on
        // buffer and shift.
        SeeMeContextFactory.getContext().getMainView().repaint();
    }

    private static String shifted(String key) {
        return key.length() == 1 ? String.valueOf(Character.toUpperCase(key.charAt(0))) : key;
    }

    /**
     * Removes the keyboard from the canvas and from the plug-in's list of open keyboards.
     */
    public void close() {
        SeeMeContextFactory.getContext().getLayerManager().removeLayer(layer);
        VirtualKeyboard.getVirtualkeyboard().getVirtualKeyboardManagers().remove(manager);
        SeeMeContextFactory.getContext().getMainView().repaint();
    }

    /**
     * Package-private for VirtualKeyboardLayer, which routes events to the frame during a drag
     * even outside its rectangle.
     */
    boolean isDragging() {
        return dragOffset != null;
    }

    public void setAllowDrag(boolean allowDrag) {
        this.allowDrag = allowDrag;
    }

    public void setPosition(int x, int y) {
        // Keeps the current size and moves only the corner.
        setRect(x, y, width, height);
        SeeMeContextFactory.getContext().getMainView().repaint();
    }

    public void setPermeable(boolean isPermeable) {
        this.isPermeable = isPermeable;
    }

    @Override
    public boolean isPermeable() {
        return isPermeable;
    }

    public void addOKListener(OKListener listener) {
        // Listeners are kept in order; one added twice is told twice, and removeOKListener removes
        // one occurrence.
        okListeners.add(listener);
    }

    public void removeOKListener(OKListener listener) {
        okListeners.remove(listener);
    }
}
