/*
 * Common type for objects placed on a tile, each giving the drawer that renders it.
 */
package hectare.model;

import hectare.view.EntityDrawer;

import java.io.Serializable;

public interface Entity extends Serializable {
  public EntityDrawer getDrawer();
}
