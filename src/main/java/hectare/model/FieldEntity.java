/*
 * Field entity holding a productivity value plus the last sun and water levels written to it.
 * isOnFire and isFlooded test those levels against Tile's productive bounds.
 */
package hectare.model;

import hectare.view.EntityDrawer;
import hectare.view.entitydrawers.FieldDrawer;

import java.io.IOException;
import java.io.ObjectInputStream;

public class FieldEntity implements Entity {

  private static final long serialVersionUID = 1L;

  private double productivity_;

  private transient FieldDrawer drawer_ = new FieldDrawer(this);
  
  private double sunLevel_;
  private double waterLevel_;
  
  /**
   * The drawer is transient, so it is rebuilt after reading, or it would be null.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    drawer_ = new FieldDrawer(this);
  }
  
  public EntityDrawer getDrawer() {
    return drawer_;
  }

  public double getProductivity() {
    return productivity_;
  }

  public void setProductivity(double productivity) {
    productivity_ = productivity;
  }

  public void setWaterLevel(double waterLevel_) {
    this.waterLevel_ = waterLevel_;
  }
  
  public void setSunLevel(double sunLevel_) {
    this.sunLevel_ = sunLevel_;
  }

  public boolean isOnFire() {
    // Fire needs both water below 0.1 and sun above 1.5.
    if (waterLevel_ < Tile.getMinGoodWater() && sunLevel_ > Tile.getMaxGoodSun()) {
      return true;
    }
    return false;
  }

  public boolean isFlooded() {
    // Flooded once water is above 0.7.
    if (waterLevel_ > Tile.getMaxGoodWater()) {
      return true;
    }
    return false;
  }

}
