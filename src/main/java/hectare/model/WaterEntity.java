/*
 * Stateless water object; all instances share one static WaterDrawer.
 */
package hectare.model;

import hectare.view.EntityDrawer;
import hectare.view.entitydrawers.WaterDrawer;

public class WaterEntity implements Entity {

  private static final long serialVersionUID = 1L;

  private static final EntityDrawer drawer_ = new WaterDrawer();

  public EntityDrawer getDrawer() {
    return drawer_;
  }
  
}
