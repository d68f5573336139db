package hectare.controller;

import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.model.Tile;
import hectare.model.TownEntity;
import hectare.model.World;

import java.io.Serializable;

public class NutrientTool extends Tool implements Serializable {
  /** Version ID for serialization. */
  private static final long serialVersionUID = 1L;
  /** The required prosperity to unlock this tool. */
  private static final double REQUIRED_PROSPERITY = 6.0;
  /** The basic increase for tile that the tool is used on. */
  private static final double NUTRIENT_TOOL_INCREASE = 0.1;
  /** The radius (in tiles) of the nutrient tool's effect area. */
  private static final int NUTRIENT_TOOL_RADIUS = 5;
  
  /**
   * @see hectare.controller.Tool#apply(Coordinates, World)
   */
  public boolean apply(Coordinates location, World world) {
    // Scans the 11x11 square and keeps only offsets within Euclidean distance 5, giving a disc.
    for (int i = -NUTRIENT_TOOL_RADIUS; i <= NUTRIENT_TOOL_RADIUS; ++ i) {
      for (int j = -NUTRIENT_TOOL_RADIUS; j <= NUTRIENT_TOOL_RADIUS; ++ j) {
        double distance = Math.sqrt(i * i + j * j);
        if (distance > NUTRIENT_TOOL_RADIUS) {
          continue;
        }
        
        // Near the edge, offsets fall outside the grid and go to getTile unchanged.
        Coordinates here = new Coordinates(location.getX() + i, location.getY() + j);
        // Linear falloff from 0.1 at the centre: distance 1 adds 0.08, distance 3 adds 0.04, and
        // distance 5 adds 0.
        double increment
            = (NUTRIENT_TOOL_INCREASE / NUTRIENT_TOOL_RADIUS) * (NUTRIENT_TOOL_RADIUS - distance);
        Tile tile = world.getTile(here);
        double newNutrient = tile.getNutrient() + increment;
        // Capped at the tile maximum, so repeated use saturates instead of overflowing.
        if (newNutrient > Tile.getMaxNutrient()) {
          newNutrient = Tile.getMaxNutrient();
        }
        tile.setNutrient(newNutrient);
      }
    }
    // Always reports success, even when every tile was already at the cap.
    return true;
  }

  /**
   * @see hectare.controller.Tool#getDisplayName()
   * @return The overriding function will return "Nutrient".
   */
  public String getDisplayName() {
    return "Nutrient";
  }
  
  /**
   * @see hectare.controller.Tool#getSuccessSound()
   * @return The overriding function will return "nutrients.wav".
   */
  public String getSuccessSound() {
    return "nutrients.wav";
  }
  
  /**
   * @see hectare.controller.Tool#getMouseOverText()
   * @return The overriding function will return a description of the tool.
   */
  public String getMouseOverText() {
    if (isEnabled()) {
      return "Infuse the soil with nutrients to help crops grow.";
    }
    
    return "Unlocked at population " + Integer.toString(TownEntity.toPopulation(REQUIRED_PROSPERITY));
  }
  
  /**
   * @see hectare.controller.Tool#tryUnlock(GameState)
   */
  public void tryUnlock(GameState state) {
    unlockByProsperity(REQUIRED_PROSPERITY, state);
  }
  
  /**
   * @see hectare.controller.Tool#getIcon()
   * @return The overriding function will return "tool_nutrients.png".
   */
  public String getIcon() {
    return "tool_nutrients.png";
  }
}
