package hectare.controller;

import hectare.model.Coordinates;
import hectare.model.Entity;
import hectare.model.ForestEntity;
import hectare.model.GameState;
import hectare.model.Tile;
import hectare.model.TownEntity;
import hectare.model.World;

import java.io.Serializable;

/**
 * Toggle tool: plants a forest on an empty tile wet enough for it, and clears an existing forest.
 */
public class ForestTool extends Tool implements Serializable {
  /** Version ID for serialization. */
  private static final long serialVersionUID = 1L;
  /** The required prosperity to unlock this tool. */
  private static final double REQUIRED_PROSPERITY = 15.0;
  /** The required water level to place a forest. */
  private static final double WATER_NEEDED = 0.2;
  
  /**
   * @see hectare.controller.Tool#canApply(Coordinates, World)
   */
  public boolean canApply(Coordinates location, World world) {
    Tile target = world.getTile(location);
    Entity entity = target.getEntity();

    // && binds tighter than ||, so this reads (empty and wet) or already a forest. Groundwater
    // must be strictly above 0.2; exactly 0.2 is refused.
    if (entity == null && target.getGroundwater() > WATER_NEEDED ||
        entity instanceof ForestEntity) { 
      return true;
    }
    
    return false;
  }
  
  /**
   * @see hectare.controller.Tool#apply(Coordinates, World)
   */
  public boolean apply(Coordinates location, World world) {
    Tile target = world.getTile(location);

    // This repeats the canApply test, so apply also refuses on its own when called directly.
    if (target.getEntity() == null && target.getGroundwater() > WATER_NEEDED) {
      target.setEntity(new ForestEntity());
      return true;
    } else if (target.getEntity() instanceof ForestEntity) {
      target.setEntity(null);
      return true;
    }

    // Reached for any other entity, or an empty tile at or below the water limit.
    return false;
  }
  
  /**
   * @see hectare.controller.Tool#getDisplayName()
   * @return The overriding function will return "Forest".
   */
  public String getDisplayName() {
    return "Forest";
  }
  
  /**
   * @see hectare.controller.Tool#getSuccessSound()
   * @return The overriding function will return "forest.wav".
   */
  public String getSuccessSound() {
    return "forest.wav";
  }
  
  /**
   * @see hectare.controller.Tool#getIcon()
   * @return The overriding function will return "entity_forest.png".
   */
  public String getIcon() {
    return "entity_forest.png";
  }
  
  /**
   * @see hectare.controller.Tool#getMouseOverText()
   * @return The overriding function will return a description of the tool.
   */
  public String getMouseOverText() {
    if (isEnabled()) {
      return "Create forests on wet tiles and destroy forests.";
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
