/*
 * Mammoth object whose only state is an age counter that age raises by one per call. All instances
 * share one static sprite drawer.
 */
package hectare.model;

import hectare.view.EntityDrawer;
import hectare.view.ScreenPoint;
import hectare.view.entitydrawers.SpriteEntityDrawer;

import java.awt.Color;

public class MammothEntity implements Entity {

  private static final long serialVersionUID = 1L;

  private static final EntityDrawer DRAWER = new SpriteEntityDrawer("Mammoth!", "artist_mammoth.jpg", 0.75f, new ScreenPoint(0.5f, 0.5f), new Color(0xFF, 0x33, 0x33));

  private int age_;
  
  public EntityDrawer getDrawer() {
    return DRAWER;
  }
  
  public void age() {
    age_++;
  }
  
  public int getAge() {
    return age_;
  }
}
