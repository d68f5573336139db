package hectare.controller;

import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.model.Tile;
import hectare.model.TownEntity;
import hectare.model.Vector;
import hectare.model.World;

import java.io.Serializable;

/**
 * Tool that lets the user blow wind to move clouds
 */
public class WindTool extends Tool implements Serializable {

  /**
   * @serial Serial tool UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * What is the threshold to unlock this tool - this tier is quite advanced.
   */
  private static final double REQUIRED_PROSPERITY = 3.0;

  /**
   * How much wind can wind tool generate? And how big is the radius?
   */
  private static final double WIND_TOOL_VELOCITY = 10;
  /**
   * A radius of 4 reaches 48 cells around the target, with the centre excluded.
   */
  private static final int    WIND_TOOL_RADIUS   = 4;

  /**
   * What's the maximal wind tool strength
   */
  private static final double WIND_BY_TOOL_LIMIT = 30;

  @Override
  public boolean apply(Coordinates location, World world) {
    // Create wind pointing outwards from the target over the radius of the tool
    // and let the Wind Controller handle it.
    for (int i = -WIND_TOOL_RADIUS; i <= WIND_TOOL_RADIUS; i++)
      for (int j = -WIND_TOOL_RADIUS; j <= WIND_TOOL_RADIUS; j++) {
        double distance = Math.sqrt(i * i + j * j);

        // Make sure we're only blowing in a circle, and not in the centre cell.
        if (distance > WIND_TOOL_RADIUS || distance < 0.5)
          continue;

        // The coordinates in question
        Coordinates here = new Coordinates(location.getX() + i, location.getY() + j);

        // And the tile in those coordinates
        Tile tile = world.getTile(here);

        // The velocity with which the wind generated should have.
        // It decreases linearly with the distance from the centre.
        double velocity = WIND_TOOL_VELOCITY * 0.25 * (WIND_TOOL_RADIUS - distance + 1);

        // Skipping the centre keeps (i, j) nonzero before normalize. Speed falls by 2.5 per cell
        // of distance: 10 at distance 1, 2.5 at distance 4, and about 8.96 at a diagonal
        // neighbour.
        Vector windEffect = new Vector(i, j).normalize().multiply(velocity);

        tile.addWindByTool(windEffect);

        // We need to control that the wind does not grow too strong, so we
        // constrain it to some level.
        Vector currentWind = tile.getWindByTool();
        double length = currentWind.getLength();
        // Longer tool wind is scaled back to length 30, keeping its direction; a length of 40 is
        // scaled by 0.75.
        if (length > WIND_BY_TOOL_LIMIT) {
          currentWind.multiply(WIND_BY_TOOL_LIMIT / length);
          tile.setWindByTool(currentWind);
        }

      }

    // The wind tool can always be used
    return true;
  }

  @Override
  public String getDisplayName() {
    return "Wind";
  }

  @Override
  public String getSuccessSound() {
    return "wind.wav";
  }

    @Override
  public String getIcon() {
    return "tool_wind.png";
  }

  @Override
  public String getMouseOverText() {
    if (isEnabled())
      return "Blow clouds away from a square.";
    return "Unlocked at population " + Integer.toString(TownEntity.toPopulation(REQUIRED_PROSPERITY));
  }

  @Override
  public void tryUnlock(GameState state) {
    // This unlocks once total prosperity reaches 3.0 and plays the unlock sound.
    unlockByProsperity(REQUIRED_PROSPERITY, state);
  }

}
