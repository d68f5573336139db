package hectare.view.widgets;

import hectare.model.Coordinates;
import hectare.model.Entity;
import hectare.model.GameState;
import hectare.model.Tile;
import hectare.model.World;
import hectare.view.CoordinateConverter;
import hectare.view.EntityDrawer;
import hectare.view.IsoPoint;
import hectare.view.Notification;
import hectare.view.NotificationHandler;
import hectare.view.ScreenPoint;
import hectare.view.Widget;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;

/**
 * Minimap is a widget that shows an isometric map view of the world.
 * 
 * Since this should be a mostly static img, and since the MiniMap is updated
 * during simulation, it makes sense to cache the map. We keep track of the last
 * update time, and redraw only if the map is dirty.
 */
public class Minimap extends Widget implements MouseListener, MouseMotionListener,
        NotificationHandler {
    /** Default version */
    private static final long serialVersionUID = 1L;

    /** The IsoView to draw a minimap of */
    private final IsoView view;

    /** The background color of the map */
    private final Color MAP_BG_COLOR = new Color(150, 170, 90);

    /** Used to convert points from/to ScreenPoint and IsoSpace */
    private final CoordinateConverter coord;

    /** Area drawn in carved space to put map */
    private final Shape mapRegion;

    /** Last time map was drawn */
    private long lastUpdate;

    /**
     * Constructor for minimap
     * 
     * @param width The width of the minimap
     * @param height The height of the minimap
     * @param isoView The isoView to draw the minimap of
     * 
     */
    public Minimap(int width, int height, IsoView isoView) {
        super(width, height);
        view = isoView;

        World world = view.getWorld();

        int worldWidth = world.getWidth();
        int worldHeight = world.getHeight();

        // The converter fits the whole world into this widget's own bounds, so the minimap's scale
        // follows the widget size and never changes afterwards.
        coord = new CoordinateConverter(worldWidth, worldHeight, getBounds());

        // Screen outline of the entire world. It serves as the background fill, the border, the
        // paint clip and the hit-test area.
        mapRegion = coord.mapRectToScreen(0, 0, worldWidth, worldHeight);

        // No draw has happened yet
        lastUpdate = 0;

        // Listeners for mouse stuff
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    @Override
    public boolean contains(int x, int y) {
        // Only points inside the map outline count as inside this widget, so corners of the widget
        // rectangle outside the map do not take mouse events.
        return mapRegion.contains(x, y);
    }

    /**
     * Add a point to a polygon, converts from ScreenPoint to int for
     * polygon.addPoint
     * 
     * @param poly
     * @param point
     */
    private void addPolygonPoint(Polygon poly, ScreenPoint point) {
        // Casting truncates the fractional screen coordinates toward zero.
        poly.addPoint((int) point.getX(), (int) point.getY());
    }

    /**
     * Helper function to tell minimap position from image space
     * 
     * @param viewX The x position in the image
     * @param viewY The y position in the image
     * @return The minimap position
     */
    private ScreenPoint getMinimapPosition(float viewX, float viewY) {
        // Maps a pixel of the main view through the view's current converter, which follows its
        // scrolling, and re-projects it through this minimap's fixed converter.
        CoordinateConverter c = view.getCurrentConverter();
        IsoPoint pos = c.getIsoPosition(viewX, viewY);

        return coord.getScreenPosition(pos.x, pos.y, pos.z);
    }

    @Override
    public void paint(Graphics g) {
        // The viewport outline is painted after the superclass paint so it sits on top. It is
        // rebuilt on every paint because it must track scrolling even when the map itself is not
        // redrawn.
        super.paint(g);

        // Draw the region that is visible onscreen
        g.setClip(mapRegion);

        // Draw a polygon for the view region
        Polygon viewRegion = new Polygon();
        // Corners are added clockwise from the top left. They pass through iso space, so the
        // outline can come out as a non-rectangular quadrilateral.
        addPolygonPoint(viewRegion, getMinimapPosition(0, 0));
        addPolygonPoint(viewRegion, getMinimapPosition(view.getWidth(), 0));
        addPolygonPoint(viewRegion, getMinimapPosition(view.getWidth(),
                view.getHeight()));
        addPolygonPoint(viewRegion, getMinimapPosition(0, view.getHeight()));

        g.setColor(Color.white);
        g.drawPolygon(viewRegion);

        // Clear the clip
        g.setClip(null);
    }

    @Override
    protected void draw(Graphics2D g) {
        // Ensure this minimap is updated
        GameState state = view.getState();
        // Skips the redraw unless the state changed since the last draw. Since lastUpdate starts
        // at 0, nothing is drawn while the state's update time is 0 or less.
        if (state.getLastUpdateTime() <= lastUpdate) {
            return;
        }
        lastUpdate = state.getLastUpdateTime();

        clearAll();

        g.setColor(MAP_BG_COLOR);
        g.fill(mapRegion);

        // Iterate over each tile
        World world = view.getWorld();

        // Back-to-front order lets nearer entities overlap the ones behind them.
        Iterator<Coordinates> it = coord.getBackToFrontIterator(world);
        while (it.hasNext()) {
            Coordinates c = it.next();

            Tile thisTile = world.getTile(c);

            // Draw the icon for this item if there is an entity on this tile
            if (thisTile.hasEntity()) {
                // Draw just this entity
                Entity entity = thisTile.getEntity();
                EntityDrawer drawer = entity.getDrawer();

                drawer.drawMini(g, c, coord);
            }
        }

        // Draw the map boundaries
        Stroke oldStroke = g.getStroke();
        // A 2 px black border. The previous stroke is put back so later drawing on g keeps its own
        // stroke.
        g.setStroke(new BasicStroke(2f));
        g.setColor(Color.black);
        g.draw(mapRegion);
        g.setStroke(oldStroke);
    }

    /**
     * Helper method to get game view to scroll to MouseEvent seen.
     * 
     * @param e
     */
    private void scrollToMouseEvent(MouseEvent e) {
        // Redirect to nearest tile and ask the map to move there
        World world = view.getWorld();
        // Event coordinates are relative to this widget, so the minimap converter is used, and the
        // point is snapped to a position in the world.
        IsoPoint mapPoint = coord.getBestIsoPosition(world, e.getX(), e.getY());

        view.centerOnPosition(mapPoint);

        // Marks the event as consumed once the view has been recentred.
        e.consume();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Ensure minimap is clickable
        if (!isEnabled()) {
            return;
        }

        scrollToMouseEvent(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Ensure minimap is clickable
        if (!isEnabled()) {
            return;
        }

        // Dragging recentres the view on every motion event, so the viewport follows the pointer.
        scrollToMouseEvent(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void handleNotifications(Iterator<Notification> notifications) {
        // Iterate over all notifications and update them
        while (notifications.hasNext()) {
            Notification notification = notifications.next();

            // Every notification is enabled and pointed at its tile's centre on the minimap,
            // whatever state it was in before.
            notification.setEnabled(true);
            notification.setPointTo(coord.tileCenter(notification
                    .getLocation()));
        }
    }
}
