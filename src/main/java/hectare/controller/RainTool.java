package hectare.controller;

import hectare.model.Cloud;
import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.model.World;

import java.io.Serializable;

public class RainTool extends Tool implements Serializable {
  /** Version ID for serialization. */
  private static final long serialVersionUID = 1L;
  
  /**
   * @see hectare.controller.Tool#canApply(Coordinates, World)
   */
  public boolean canApply(Coordinates location, World world) {
    // Checks the 3x3 block around the click, so a click next to a cloud still counts.
    for (int i = -1; i <= 1; ++i) {
      for (int j = -1; j <= 1; ++j) {
        Coordinates check = new Coordinates(location.getX() + i, location.getY() + j);
        if (world.getCloud(check) != null) {
          return true;          
        }
      }
    }
    
    return false;
  }

  /**
   * @see hectare.controller.Tool#apply(Coordinates, World)
   */
  public boolean apply(Coordinates location, World world) {
    // Every cloud in the 3x3 block is set raining. Success means at least one was found, matching
    // canApply.
    boolean worked = false;
    
    for (int i = -1; i <= 1; ++i) {
      for (int j = -1; j <= 1; ++j) {
        Coordinates check = new Coordinates(location.getX() + i, location.getY() + j);
        Cloud target = world.getCloud(check);
        if (target != null) {
          // Raining clouds add water to the groundwater below during CloudController's step.
          target.setRaining(true);
          worked = true;
        }
      }
    }
    
    return worked;
  }
  
  /**
   * @see hectare.controller.Tool#getDisplayName()
   * @return The overriding function will return "Rain".
   */
  public String getDisplayName() {
    return "Rain";
  }
  
  /**
   * @see hectare.controller.Tool#getSuccessSound()
   * @return The overriding function will return "rain_start.wav".
   */
  public String getSuccessSound() {
    return "rain_start.wav";
  }
  
  /**
   * @see hectare.controller.Tool#getIcon()
   * @return The overriding function will return "tool_rain.png".
   */
  public String getIcon() {
    return "tool_rain.png";
  }
  
  /**
   * @see hectare.controller.Tool#getMouseOverText()
   * @return The overriding function will return a description of the tool.
   */
  public String getMouseOverText() {
    return "Turn clouds into rain clouds.";
  }
  
  /**
   * @see hectare.controller.Tool#tryUnlock(GameState)
   */
  public void tryUnlock(GameState state) {
    // Available from the start, with no prosperity requirement.
    unlockByDefault();
  }
}
