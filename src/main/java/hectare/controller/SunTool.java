package hectare.controller;

import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.model.Tile;
import hectare.model.TownEntity;
import hectare.model.World;

import java.io.Serializable;

public class SunTool extends Tool implements Serializable {
  /** Version ID for serialization. */
  private static final long serialVersionUID = 1L;
  /** The required prosperity to unlock this tool. */
  private static final double REQUIRED_PROSPERITY = 9.0;
  /** The basic increase for tile that the tool is used on. */
  private static final double SUN_TOOL_INCREASE = 0.4;
  /** The radius (in tiles) of the sun tool's effect area. */
  private static final int SUN_TOOL_RADIUS = 3;
  /** The maximum sunniness that the tool can generate all by itself. */
  private static final double SUN_BY_TOOL_LIMIT = 3.0;
  
  /**
   * @see hectare.controller.Tool#apply(Coordinates, World)
   */
  public boolean apply(Coordinates location, World world) {
    // Scans the 7x7 square and keeps only offsets within distance 3, giving a disc.
    for (int i = -SUN_TOOL_RADIUS; i <= SUN_TOOL_RADIUS; ++ i) {
      for (int j = -SUN_TOOL_RADIUS; j <= SUN_TOOL_RADIUS; ++ j) {
        double distance = Math.sqrt(i * i + j * j);
        if (distance > SUN_TOOL_RADIUS) {
          continue;
        }
        
        Coordinates here = new Coordinates(location.getX() + i, location.getY() + j);
        // Linear falloff from 0.4 at the centre: distance 1 adds 0.267, distance 2 adds 0.133, and
        // distance 3 adds 0.
        double increment
            = (SUN_TOOL_INCREASE / SUN_TOOL_RADIUS) * (SUN_TOOL_RADIUS - distance);
        Tile tile = world.getTile(here);
        // Only the tool's share of sun is changed here, not the tile's overall sun value.
        double newSunByTool = tile.getSunByTool() + increment;
        // Only the tool's share is capped at 3.0. Total sun drives evaporation growth in
        // GroundwaterController and mammoth deaths above 10.
        if (newSunByTool > SUN_BY_TOOL_LIMIT) {
          newSunByTool = SUN_BY_TOOL_LIMIT;
        }
        tile.setSunByTool(newSunByTool);
      }
    }
    return true;
  }

  /**
   * @see hectare.controller.Tool#getDisplayName()
   * @return The overriding function will return "Sun".
   */
  public String getDisplayName() {
    return "Sun";
  }
  
  /**
   * @see hectare.controller.Tool#getSuccessSound()
   * @return The overriding function will return "sunshine.wav".
   */
  public String getSuccessSound() {
    return "sunshine.wav";
  }
  
  /**
   * @see hectare.controller.Tool#getIcon()
   * @return The overriding function will return "tool_sun.png".
   */
  public String getIcon() {
    return "tool_sun.png";
  }
  
  /**
   * @see hectare.controller.Tool#getMouseOverText()
   * @return The overriding function will return a description of the tool.
   */
  public String getMouseOverText() {
    if (isEnabled()) {
      return "Increase the sunniness on a tile to raise the temperature.";
    }
    
    return "Unlocked at population " + Integer.toString(TownEntity.toPopulation(REQUIRED_PROSPERITY));
  }
  
  /**
   * @see hectare.controller.Tool#tryUnlock(GameState)
   */
  public void tryUnlock(GameState state) {
    unlockByProsperity(REQUIRED_PROSPERITY, state);
  }
}
