/*
 * Non-modal dialog, built once and reused, that draws a scaled print of the main view with a red
 * frame around the part currently visible. A click or drag recentres the view there. A timer
 * repaints the thumbnail every half second while the dialog is shown and stops when it is hidden
 * or disposed. Sizes and positions are read live from the main view each time.
 */
package seeme.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.Timer;

import seeme.canvas.MainView;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.system.SeeMeContextFactory;

/**
 * A small window with the whole canvas scaled down and the visible part framed; a click or drag
 * in it moves the view there.
 */
class OverviewWindow extends JDialog {
    private static final long serialVersionUID = 1L;

    private static OverviewWindow instance;

    private final Timer refresh;

    static void showWindow(SeeMeFrame frame) {
        // Built on the first request only; later calls just show it again with its size and place
        // kept.
        if (instance == null) {
            instance = new OverviewWindow(frame);
        }
        instance.setVisible(true);
    }

    private OverviewWindow(SeeMeFrame frame) {
        super(frame, SeeMeResourceGrabber.getText("action.OverviewWindow"), false);
        final Thumbnail thumbnail = new Thumbnail();
        getContentPane().add(thumbnail, BorderLayout.CENTER);
        setSize(240, 180);
        setLocationRelativeTo(frame);
        // Repaints every 500 ms, so the thumbnail can lag the canvas by up to half a second.
        refresh = new Timer(500, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                thumbnail.repaint();
            }
        });
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            refresh.start();
        } else {
            refresh.stop();
        }
    }

    @Override
    public void dispose() {
        refresh.stop();
        super.dispose();
    }

    private static MainView view() {
        return SeeMeContextFactory.getContext().getMainView();
    }

    private static class Thumbnail extends JComponent {
        private static final long serialVersionUID = 1L;

        Thumbnail() {
            MouseAdapter mover = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    moveTo(e);
                }

                @Override
                public void mouseDragged(MouseEvent e) {
                    moveTo(e);
                }
            };
            addMouseListener(mover);
            addMouseMotionListener(mover);
        }

        /** Thumbnail pixels per view pixel. */
        private double scale() {
            Dimension size = view().getSize();
            // Before the view is laid out its size is zero, so a scale of 1 avoids dividing by
            // zero.
            if (size.width <= 0 || size.height <= 0) {
                return 1;
            }
            // The smaller ratio fits the whole view without distortion; a 240 by 150 area on a
            // 1200 by 600 view gives min(0.2, 0.25) = 0.2.
            return Math.min((double) getWidth() / size.width, (double) getHeight() / size.height);
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setColor(Color.LIGHT_GRAY);
            g2.fillRect(0, 0, getWidth(), getHeight());
            double s = scale();
            g2.scale(s, s);
            view().print(g2);
            Rectangle visible = view().getVisibleRect();
            g2.setColor(Color.RED);
            // Dividing by s keeps the frame about 2 thumbnail pixels wide after scaling; at s =
            // 0.2 the stroke is 10 view pixels.
            g2.setStroke(new java.awt.BasicStroke((float) (2 / s)));
            g2.draw(visible);
            g2.dispose();
        }

        private void moveTo(MouseEvent e) {
            double s = scale();
            double zoom = view().getZoom();
            // Dividing by s turns thumbnail pixels back into view pixels, and dividing by the zoom
            // turns those into document units; at s = 0.2 and zoom 2, x = 50 gives 50 / 0.2 / 2 =
            // 125.
            view().setViewCenter(new Point2D.Double(e.getX() / s / zoom, e.getY() / s / zoom));
            repaint();
        }
    }
}
