/*
 * Stateless forest object. Every instance shares one static sprite drawer, so the drawer is never
 * part of its serialized form.
 */
package hectare.model;

import hectare.view.EntityDrawer;
import hectare.view.ScreenPoint;
import hectare.view.entitydrawers.SpriteEntityDrawer;

import java.awt.Color;

public class ForestEntity implements Entity {

  private static final long serialVersionUID = 1L;

  private static final EntityDrawer DRAWER = new SpriteEntityDrawer("Forest", "entity_forest.png", 0.75f, new ScreenPoint(0.5f, 0.75f), new Color(0, 102, 0));

  public EntityDrawer getDrawer() {
    return DRAWER;
  }

}
