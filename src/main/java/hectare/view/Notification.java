/*
 * A timed text message tied to a world tile, drawn as a bubble by NotificationSystem. Its lifetime
 * clock starts only when it goes from disabled to enabled. It counts as done once it is enabled
 * and its lifetime has passed. pointTo is the screen point the bubble aims at, and it is set from
 * outside.
 */
package hectare.view;

import hectare.model.Coordinates;
import hectare.view.utilities.DrawUtilities;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class Notification {
    private final String text;
    private final Coordinates location;
    private boolean enabled;
    private ScreenPoint pointTo;
    private long startTime;
    private final long lifetime;
    
    public Notification(String text, Coordinates location, double lifetime) {
        this.text = text;
        this.location = location;
        enabled = false;
        // The lifetime is given in seconds and stored in milliseconds, truncated, so 2.5 becomes
        // 2500.
        this.lifetime = (long)(lifetime*1000);
    }
    
    public String getText() { return text; }
    public Coordinates getLocation() { return location; }
    
    public void setEnabled(boolean enabled) {
        // Enabling an already enabled notification keeps its original start time.
        if (!this.enabled && enabled) {
            startTime = System.currentTimeMillis();
        }
        this.enabled = enabled;
    }
    
    boolean isEnabled() { return enabled; }
    
    boolean isDone() {
        // A disabled notification is never done, so it stays queued however long it waits.
        if (enabled && System.currentTimeMillis() >= startTime + lifetime) {
            return true;
        }
        return false;
    }
    
    public void setPointTo(ScreenPoint pointTo) {
        this.pointTo = pointTo;
    }
    
    ScreenPoint getPointTo() { return pointTo; }
    
    Dimension getDrawSize(Graphics2D g) {
        Rectangle2D bounds = DrawUtilities.getStringBounds(g, text);
        return new Dimension((int)bounds.getWidth(), (int)bounds.getHeight());
    }
    
    void draw(Graphics2D g, Rectangle rect) {
        DrawUtilities.drawCenteredString(g, text, rect);
    }
}
