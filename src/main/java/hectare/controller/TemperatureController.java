package hectare.controller;

import hectare.Debug;
import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.model.Tile;
import hectare.model.World;

/**
 * Controls the temperature of the world and its effect on sun.
 */
public class TemperatureController implements Controller {
  /**
   * @serial Serial version UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * How much sun does each tropic give out?
   */
  private static final double TROPICAL_SUN = 1.2;

  /**
   * How much will each tile lose based on its distance from the diagonal
   */
  private static final double WORLD_SUN_DIFF = 0.8;

  /**
   * How fast does additional sun caused by the user go away
   */
  private static final double SUN_BY_TOOL_DECAY = 0.02;

  /**
   * How fast sun restores temperature to the tile
   */
  private static final double TEMP_RESTORE = 0.1;

  /**
   * Temperature diffusion offsets for adjacent cells in vh- and di- directions.
   */
  private static final int[][] direction_vh = { {  1,  0 },
                                                {  0,  1 },
                                                { -1,  0 },
                                                {  0, -1 } };

  /**
   * Weights of 2 for edge neighbours and 1 for corners give a total of 12, so eight neighbours all
   * at 1.0 average back to 1.0.
   */
  private static final int[][] direction_di = { { 1, 1 },
                                                { -1, 1 },
                                                { -1, -1 },
                                                { 1,  -1 } };

  /**
   * How much weight do we give to vh-neighbours
   */
  private static final int DIFFUSION_WEIGHT_VH = 2;

  /**
   * How much weight to diagonal neighbours
   */
  private static final int DIFFUSION_WEIGHT_DI = 1;

  /**
   * What fraction of the final temperature is the smoothed one
   */
  private static final double TEMPERATURE_DIFFUSION_RATE = 0.3;

  /**
   * The maximum temperature you can have.
   */
  private static final double MAX_TEMPERATURE = 2.0;

  @Override
  public void step(GameState state) {
    World theWorld = state.getWorld();
    Debug.write(this, "Processing temperature");

    for (int i = 0; i < theWorld.getWidth(); ++i) {
      for (int j = 0; j < theWorld.getHeight(); ++j) {
        Coordinates here = new Coordinates(i, j);
        Tile tile = theWorld.getTile(here);

        // Calculate the default sun for the tile in question
        double defaultSun = getDefaultSun(i, j);

        // And add the sun caused by the tool
        double newSun = defaultSun + tile.getSunByTool();

        // Decrease temporary sun
        double newSunByTool = tile.getSunByTool() * (1.0 - SUN_BY_TOOL_DECAY);

        // Count the temperature based on the cell's temperature and sun
        double newTemperature = (1.0 - TEMP_RESTORE) * tile.getTemperature() + TEMP_RESTORE * newSun;

        // Count the weighted temperature of the neighbours
        double nearbyTemperature = 0.0;

        // Adjacent neighbouring cells
        for (int dir = 0; dir < 4; dir++) {
          Coordinates nearbyCoordinate = new Coordinates(i + direction_vh[dir][0],
                                                       j + direction_vh[dir][1]);
          nearbyTemperature += DIFFUSION_WEIGHT_VH * theWorld.getTile(nearbyCoordinate).getTemperature();
        }

        // Diagonal neighbouring cells
        for (int dir = 0; dir < 4; dir++) {
          Coordinates nearbyCoordinate = new Coordinates(i + direction_di[dir][0],
                                                       j + direction_di[dir][1]);
          nearbyTemperature += DIFFUSION_WEIGHT_DI * theWorld.getTile(nearbyCoordinate).getTemperature();
        }

        // Normalise by the total weight
        nearbyTemperature /= 4 * DIFFUSION_WEIGHT_DI + 4 * DIFFUSION_WEIGHT_VH;

        // Inject the shared value into the result
        newTemperature = (1 - TEMPERATURE_DIFFUSION_RATE) * newTemperature +
                            TEMPERATURE_DIFFUSION_RATE * nearbyTemperature;

        // Only an upper bound is applied; no lower clamp happens here.
        if (newTemperature > MAX_TEMPERATURE)
          newTemperature = MAX_TEMPERATURE;

        // Finally set all temperature values
        tile.setSun(newSun);
        // Tool sun keeps 98% per step, so 10.0 becomes 9.8, then 9.604.
        tile.setSunByTool(newSunByTool);
        // Old temperature 1.0 under sun 2.0 gives 0.9 * 1.0 + 0.1 * 2.0 = 1.1 before diffusion.
        // With neighbours averaging 0.5, the stored value is 0.7 * 1.1 + 0.3 * 0.5 = 0.92.
        tile.setTemperature(newTemperature);
      }
    }
  }

  /**
   * Return the default sun value for a tile.
   */
  private double getDefaultSun(int i, int j) {
    // Sun peaks at 1.2 on the diagonal i == j and drops 0.008 per cell away from it: |i - j| = 100
    // gives 0.4, 150 gives 0.0, and larger gaps give negative values.
    return TROPICAL_SUN - WORLD_SUN_DIFF * Math.abs(i - j) / 100.0;
  }

}
