/*
 * Tracks a town's lifecycle and prosperity. construct makes it active at prosperity 0.1. destroy
 * zeroes prosperity and starts a 60-count wait that decreaseWait counts down by one per call.
 * isReady is true once the wait is 0 and the town is unlocked. Population is prosperity times
 * 1,000, truncated to an int.
 */
package hectare.model;

import hectare.view.EntityDrawer;
import hectare.view.entitydrawers.TownDrawer;

import java.io.IOException;
import java.io.ObjectInputStream;

public class TownEntity implements Entity {
  
  private static final long serialVersionUID = 1L;
  
  private boolean active_;
 
  private boolean unlocked_;
  private double prosperity_;
  private int reconstructionWait_;
  
  private static final double INITIAL_PROSPERITY = 0.1;
  private static final int RECONSTRUCTION_DELAY = 60; 
  private static final double PROSP_TO_POP = 1000;                // 1 unit of prosperity = 1,000 people
  
  private transient TownDrawer drawer_ = new TownDrawer(this);

  /**
   * The drawer is transient, so it is rebuilt after reading.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    drawer_ = new TownDrawer(this);
  }
  
  public EntityDrawer getDrawer() {
    return drawer_;
  }
  
  public boolean isActive() {
    return active_;
  }

  public void construct() {
    active_ = true;
    prosperity_ = INITIAL_PROSPERITY;
  }

  public void destroy() {
    active_ = false;
    prosperity_ = 0;
    reconstructionWait_ = RECONSTRUCTION_DELAY;
  }

  public double getProsperity() {
    return prosperity_;
  }
  
  public void setProsperity(double prosperity) {
    prosperity_ = prosperity;
  }
  
  /**
   * Returns whether it counted down; false means the wait was already over.
   */
  public boolean decreaseWait() {
    if (reconstructionWait_ > 0) {
      reconstructionWait_--;
      return true;
    } else return false; 
  }
  
  public boolean isReady() {
    if (reconstructionWait_ == 0 && unlocked_) {
      return true;
    } else {
      return false;
    }
  }
  
  public int getPopulation() {
    return (int)(prosperity_ * PROSP_TO_POP);
  }
  
  public static int toPopulation(double prosperity) {
    // Values above 1e99 return -1 instead of a cast result; otherwise 0.1234 gives 123.
    if (prosperity > 1e99) return -1;
    return (int)(prosperity * PROSP_TO_POP);
  }
  
  public void unlock() {
    unlocked_ = true;
  }
  
  public boolean isUnlocked() {
    return unlocked_;
  }
}
