package hectare.controller;

import hectare.Debug;
import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.model.MountainEntity;
import hectare.model.Tile;
import hectare.model.Vector;
import hectare.model.World;

import java.util.Random;

/**
 * Controls the wind in the game, both naturally and as a result of user actions.
 */
public class WindController implements Controller {

  /**
   * @serial Serial version UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * Randomise wind for irregularities
   */
  private Random rnd = new Random();

  /**
   * How much randomness in addition to the wind is there
   */
  private static final double WIND_RANDOMNESS = 1;

  /**
   * How much influence does the existing wind carry to the other cell
   */
  private static final double WIND_INFLUENCE = 1;

  /**
   * Constant wind direction bias due to planet rotation, X and Y coos
   */
  private static final double WIND_BIAS_X = 0.07;
  /**
   * Equal components push every tile by 0.07 along the +x, +y diagonal each step.
   */
  private static final double WIND_BIAS_Y = 0.07;

  /**
   * How much wind does mountain generate in its either direction
   */
  private static final double MOUNTAIN_WIND = 0.09;

  /**
   * How much does temperature difference affect wind
   */
  private static final double WIND_BY_TEMP = 0.8;

  /**
   * How much will wind decay by tool
   */
  private static final double WIND_BY_TOOL_DECAY = 0.3;

  /**
   * The stages run in order: mountain wind, per-tile update, then propagation. Propagation adds to
   * each destination's incoming wind, which becomes its wind at the next step's update.
   */
  @Override
  public void step(GameState state) {
    World theWorld = state.getWorld();

    Debug.write(this, "Processing wind");

    // Stage 0: make mountains blow wind
    for (int i = 0; i < theWorld.getWidth(); ++i) {
      for (int j = 0; j < theWorld.getHeight(); ++j) {
        Coordinates here = new Coordinates(i, j);

        if (!(theWorld.getTile(here).getEntity() instanceof MountainEntity))
          continue;

        // If tile contains a mountain, we loop over the eight neighbours and assign
        // them its respective strength wind.
        for (int k = -1; k <= 1; k++) {
          for (int l = -1; l <= 1; l++) {
            Coordinates radial = new Coordinates(i + k, j + l);

            if (radial.equals(here))
              continue;

            Tile there = theWorld.getTile(radial);
            // Wind points away from the mountain: an edge neighbour gets 0.09 along one axis, and
            // a corner neighbour gets 0.09 on both.
            Vector mountainWind = new Vector(k * MOUNTAIN_WIND, l * MOUNTAIN_WIND);
            there.addWind(mountainWind);
          }
        }
      }
    }

    // Stage 1: update the wind of every cell independently.
    for (int i = 0; i < theWorld.getWidth(); ++i) {
      for (int j = 0; j < theWorld.getHeight(); ++j) {
        Coordinates here = new Coordinates(i, j);
        // Each tile reads its four edge neighbours' temperatures, so wind turns toward the hotter
        // side. Right at 1.5 and left at 0.5 add 0.8 along x.
        processEach(theWorld, here);
      }
    }

    // Stage 2: propagate the wind of each cell to the cell it points to.
    for (int i = 0; i < theWorld.getWidth(); ++i) {
      for (int j = 0; j < theWorld.getHeight(); ++j) {
        // Here we want to move wind from the current cell to the necessary cell.
        Coordinates here = new Coordinates(i, j);
        Tile source = theWorld.getTile(here);
        Vector wind = source.getWind();
        // The target is the cell the wind's offsets point at; zero offsets make it the source
        // itself.
        Coordinates there = new Coordinates(i + wind.getXOffset(), j + wind.getYOffset());

        // If the source is not a mountain but the destination is one,
        // nullify the wind and do not propagate it.
        if (!(source.getEntity() instanceof MountainEntity)
            && theWorld.getTile(there).getEntity() instanceof MountainEntity) {
          // The source's wind is zeroed, so wind blowing into a mountain is lost. A mountain tile
          // may still pass wind to another mountain.
          source.setWind(new Vector(0, 0));
          there = here;
        }

        // Another case is if the wind is 0 and should not be propagated anywhere.
        if (here.equals(there))
          continue;

        Tile destination = theWorld.getTile(there);

        // Nothing here clears the source's wind; with WIND_INFLUENCE at 1 the destination gains
        // all of it.
        processPair(source, destination);
      }

    }
  }

  /**
   * Process an individual pair of tiles: move the wind from one cell
   * to another.
   *
   * @param source Source cell to move the wind from
   * @param destination Destination cell to move the wind to
   */
  private void processPair(Tile source, Tile destination) {
    // Multiply the source and add to the destination
    destination.addWind(source.getWind().multiply(WIND_INFLUENCE));
  }

  /**
   * Process a single cell: add random, constant, temperature-driven and
   * tool-generated wind to it.
   *
   * @param theWorld World that contains the cell
   * @param here Location of the cell to process
   */
  private void processEach(World theWorld, Coordinates here) {
    // Get the cell in question
    Tile tile = theWorld.getTile(here);

    // Spread some random wind over, it'll allow the wind to change direction.
    tile.addWind(new Vector(rnd).multiply(WIND_RANDOMNESS));

    // Add global constant bias, simulating planet rotation
    tile.addWind(new Vector(WIND_BIAS_X, WIND_BIAS_Y));

    // Calculate wind based on the temperature gradient:
    Vector tempGradient = new Vector(
                                      theWorld.getTile(new Coordinates (here.getX() + 1, here.getY()))
                                                                              .getTemperature()
                                      - theWorld.getTile(new Coordinates (here.getX() - 1, here.getY()))
                                                                              .getTemperature(),
                                      theWorld.getTile(new Coordinates (here.getX(), here.getY() + 1))
                                                                              .getTemperature()
                                      - theWorld.getTile(new Coordinates (here.getX(), here.getY() - 1))
                                                                              .getTemperature()
               );

    // Add this gradient to the wind
    tile.addWind(tempGradient.multiply(WIND_BY_TEMP));

    // Add in the wind generated by the user and update the existing wind.
    tile.addWind(tile.getWindByTool());
    // Tool wind is added before it decays, so a tool wind of 10 contributes 10 this step and is
    // stored as 7.
    tile.updateWind();

    // Decrease wind created by the tool
    tile.setWindByTool(tile.getWindByTool().multiply(1 - WIND_BY_TOOL_DECAY));
  }

}
