package hectare.controller;

import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.model.World;

import java.io.Serializable;

public class QueryTool extends Tool implements Serializable {
  /** Version ID for serialization. */
  private static final long serialVersionUID = 1L;
  
  /**
   * @see hectare.controller.Tool#apply(Coordinates, World)
   */
  public boolean apply(Coordinates location, World world) {
    // Clicking the tile already being queried clears the query; clicking any other tile moves it
    // there.
    if (location.equals(world.getQueryLocation())) {
      world.setQueryLocation(null);
    } else {
      world.setQueryLocation(location);
    }
    return true;
  }
  
  /**
   * @see hectare.controller.Tool#deselect(World)
   */
  public void deselect(World world) {
    // Clears the query marker when the player switches to another tool.
    world.setQueryLocation(null);
  }
  
  /**
   * @see hectare.controller.Tool#getDisplayName()
   * @return The overriding function will return "Query".
   */
  public String getDisplayName() {
    return "Query";
  }
  
  /**
   * @see hectare.controller.Tool#getSuccessSound()
   * @return The overriding function will return "click.wav".
   */
  public String getSuccessSound() {
    return "click.wav";
  }
  
  /**
   * @see hectare.controller.Tool#getIcon()
   * @return The overriding function will return "tool_query.png".
   */
  public String getIcon() {
    return "tool_query.png";
  }
  
  /**
   * @see hectare.controller.Tool#getMouseOverText()
   * @return The overriding function will return a description of the tool.
   */
  public String getMouseOverText() {
    return "Click on a square to learn about it.";
  }
  
  /**
   * @see hectare.controller.Tool#tryUnlock(GameState)
   */
  public void tryUnlock(GameState state) {
    // Available from the start, with no prosperity requirement.
    unlockByDefault();
  }
}
