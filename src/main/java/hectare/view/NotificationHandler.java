/*
 * Supplies a view's screen offset and gets first access to that view's notifications before
 * NotificationSystem paints them.
 */
package hectare.view;

import java.util.Iterator;

public interface NotificationHandler {
    public int getX();
    public int getY();
    public void handleNotifications(Iterator<Notification> notifications);
}
