package hectare.controller;

import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.model.TownEntity;
import hectare.model.World;

public class CloudTool extends Tool {
  /** Version ID for serialization. */
  private static final long serialVersionUID = 1L;
  /** The required prosperity to unlock this tool. */
  private static final double REQUIRED_PROSPERITY = 12.0;
  
  /**
   * @see hectare.controller.Tool#apply(Coordinates, World)
   */
  public boolean apply(Coordinates location, World world) {
    // Always succeeds. The 1.0 is the amount given to the new cloud, the same quantity
    // HumidityController passes when it turns humidity into a cloud.
    world.addCloud(location, 1.0);
    return true;
  }

  /**
   * @see hectare.controller.Tool#getDisplayName()
   * @return The overriding function will return "Cloud".
   */
  public String getDisplayName() {
    return "Cloud";
  }
  
  /**
   * @see hectare.controller.Tool#getSuccessSound()
   * @return The overriding function will return "cloudmade.wav".
   */
  public String getSuccessSound() {
    return "cloudmade.wav";
  }
  
  /**
   * @see hectare.controller.Tool#getMouseOverText()
   * @return The overriding function will return a description of the tool.
   */
  public String getMouseOverText() {
    if (isEnabled()) {
      return "Create a cloud at the desired location.";
    }
    
    // While locked, the text shows the population that matches the prosperity threshold.
    return "Unlocked at population " + Integer.toString(TownEntity.toPopulation(REQUIRED_PROSPERITY));
  }
  
  /**
   * @see hectare.controller.Tool#tryUnlock(GameState)
   */
  public void tryUnlock(GameState state) {
    // Unlocks once total prosperity reaches 12 within a 0.0001 tolerance for rounding, e.g.
    // 11.99995 already unlocks.
    if (REQUIRED_PROSPERITY - state.getWorld().getTotalProsperity() < 0.0001) {
      setEnabled(true);
    }
  }
  
  /**
   * @see hectare.controller.Tool#getIcon()
   * @return The overriding function will return "tool_cloud.png".
   */
  public String getIcon() {
    return "tool_cloud.png";
  }
}
