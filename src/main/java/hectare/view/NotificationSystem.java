/*
 * Holds one lazily created instance that queues notifications for the map and minimap views and
 * paints them. Both handlers must be set before paint runs, since paint asks each one for its
 * offset and hands it its queue. For each view, paint translates the graphics to the handler's
 * position, lets the handler process the queue, then draws each enabled notification as a bubble
 * and drops finished ones, and finally undoes the translation.
 */
package hectare.view;

import hectare.view.utilities.DrawUtilities;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationSystem {
    private static NotificationSystem notificationSystem;
    
    private final List<Notification> mapNotifications;
    private final List<Notification> minimapNotifications;
    private NotificationHandler mapHandler;
    private NotificationHandler minimapHandler;
    
    private NotificationSystem() {
        notificationSystem = this;
        mapNotifications = new ArrayList<Notification>();
        minimapNotifications = new ArrayList<Notification>();
    }
    
    public static NotificationSystem getInstance() {
        if (notificationSystem == null) {
            notificationSystem = new NotificationSystem();
        }
        return notificationSystem;
    }
    
    private Iterator<Notification> getMapNotificationIterator() { return mapNotifications.iterator(); }
    private Iterator<Notification>  getMinimapNotificationIterator() { return minimapNotifications.iterator(); }
    
    public void postMapNotification(Notification n) {
        mapNotifications.add(n);
    }
    
    public void postMinimapNotification(Notification n) {
        minimapNotifications.add(n);
    }
    
    public void paint(Graphics2D g) {
        // handle the map
        g.translate(mapHandler.getX(), mapHandler.getY());
        // The handler sees the notifications before they are painted, so any changes it makes take
        // effect in this same frame.
        mapHandler.handleNotifications(getMapNotificationIterator());
        paintNotifications(g, getMapNotificationIterator());
        g.translate(-mapHandler.getX(), -mapHandler.getY());
        
        // handle the minimap
        g.translate(minimapHandler.getX(), minimapHandler.getY());
        minimapHandler.handleNotifications(getMinimapNotificationIterator());
        paintNotifications(g, getMinimapNotificationIterator());
        g.translate(-minimapHandler.getX(), -minimapHandler.getY());
    }
    
    private void paintNotifications(Graphics2D g, Iterator<Notification> notifications) {
        // Finished notifications are removed through the iterator, which drops them from the list
        // mid-loop without a ConcurrentModificationException; disabled ones stay queued but are
        // not drawn.
        while (notifications.hasNext()) {
            Notification n = notifications.next();
            if (n.isDone()) {
                notifications.remove();
            } else if (n.isEnabled()) {
                Dimension size = n.getDrawSize(g);
                // The text is centered in the rectangle that drawBubble returns.
                Rectangle rect = DrawUtilities.drawBubble(g, size, n.getPointTo());
                n.draw(g, rect);
            }
        }
    }
    
    public void setMapHandler(NotificationHandler mapHandler) { this.mapHandler = mapHandler; }
    public void setMinimapHandler(NotificationHandler minimapHandler) { this.minimapHandler = minimapHandler; }
}
