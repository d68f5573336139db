package hectare.controller;

import hectare.model.Coordinates;
import hectare.model.Entity;
import hectare.model.GameState;
import hectare.model.MountainEntity;
import hectare.model.Tile;
import hectare.model.TownEntity;
import hectare.model.World;

import java.io.Serializable;

/**
 * Toggle tool: places a mountain on an empty tile and removes an existing one. Any other entity
 * blocks it.
 */
public class MountainTool extends Tool implements Serializable {
  /** Version ID for serialization. */
  private static final long serialVersionUID = 1L;
  /** The required prosperity to unlock this tool. */
  private static final double REQUIRED_PROSPERITY = 18.0;
  
  /**
   * @see hectare.controller.Tool#canApply(Coordinates, World)
   */
  public boolean canApply(Coordinates location, World world) {
    Tile target = world.getTile(location);
    Entity entity = target.getEntity();
    
    // Allowed only on an empty tile or a mountain, matching the two branches of apply.
    if (entity != null && !(entity instanceof MountainEntity)) {
      return false;
    }
    
    return true;
  }
  
  /**
   * @see hectare.controller.Tool#apply(Coordinates, World)
   */
  public boolean apply(Coordinates location, World world) {
    Tile target = world.getTile(location);
    // apply repeats the entity check, so it still refuses a tile holding another entity when
    // called without canApply.
    if (target.getEntity() == null) {
      target.setEntity(new MountainEntity());
      return true;
    } else if (target.getEntity() instanceof MountainEntity) {
      target.setEntity(null);
      return true;
    }

    // Reached only when the tile holds some entity other than a mountain.
    return false;
  }
  
  /**
   * @see hectare.controller.Tool#getDisplayName()
   * @return The overriding function will return "Mountain".
   */
  public String getDisplayName() {
    return "Mountain";
  }
  
  /**
   * @see hectare.controller.Tool#getSuccessSound()
   * @return The overriding function will return "clunk.wav".
   */
  public String getSuccessSound() {
    return "clunk.wav";
  }
  
  /**
   * @see hectare.controller.Tool#getIcon()
   * @return The overriding function will return "entity_mountain.png".
   */
  public String getIcon() {
    return "entity_mountain.png";
  }
  
  /**
   * @see hectare.controller.Tool#getMouseOverText()
   * @return The overriding function will return a description of the tool.
   */
  public String getMouseOverText() {
    if (isEnabled()) {
      return "Create and destroys mountains, which can block clouds.";
    }
    
    return "Unlocked at population " + Integer.toString(TownEntity.toPopulation(REQUIRED_PROSPERITY));
  }
  
  /**
   * @see hectare.controller.Tool#tryUnlock(GameState)
   */
  public void tryUnlock(GameState state) {
    // Unlocks at prosperity 18; the locked text shows the matching population.
    unlockByProsperity(REQUIRED_PROSPERITY, state);
  }
}
