package hectare.controller;

import hectare.Debug;
import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.model.Tile;
import hectare.model.Vector;
import hectare.model.World;

/**
 * The controller class for humidity.
 */
public class HumidityController implements Controller {
  /** Version ID for serialization. */
  private static final long serialVersionUID = 1L;
  
  /** The factor of humidity that is available for free movement each turn.*/
  private static final double HUMIDITY_MOVE_FACTOR = 0.5;
  /** Minimum humidity amount to generate a cloud. */
  private static final double CLOUD_THRESHOLD = 1.0;
  /** Portion of the humidity to give to a cloud once it is generated. */
  private static final double CLOUD_PORTION = 0.5;
  
  /**
   * Movable humidity per tile, fixed before any wind transfer.
   */
  private double[][] freeHumidity_;

  public void step(GameState state) {
    World theWorld = state.getWorld(); // Link to world

    Debug.write(this, "Processing humidity");
    // Rebuilt every step, so it always matches the current world size and no values carry over.
    freeHumidity_ = new double[theWorld.getWidth()][theWorld.getHeight()];

    //  Do humidity to cloud changes
    for (int i = 0 ; i < theWorld.getWidth(); ++ i) {
      for (int j = 0; j < theWorld.getHeight(); ++ j) {
        Coordinates here = new Coordinates(i, j);
        Tile tile = theWorld.getTile(here);
        // At humidity 1.0 or more, half becomes a cloud: 1.4 sends 0.7 to the cloud and leaves
        // 0.7.
        if (tile.getHumidity() >= CLOUD_THRESHOLD) {
          double toCloud = tile.getHumidity() * CLOUD_PORTION;
          tile.setHumidity(tile.getHumidity() - toCloud);
          theWorld.addCloud(here, toCloud);
        }
        // Taken after cloud formation, so 0.7 left gives 0.35 movable. The amounts are fixed here,
        // so the wind pass does not depend on traversal order.
        freeHumidity_[i][j] = tile.getHumidity() * HUMIDITY_MOVE_FACTOR;
      }
    }
    
    // Calculate wind movement
    for (int i = 0 ; i < theWorld.getWidth(); ++ i) {
      for (int j = 0; j < theWorld.getHeight(); ++ j) {
        
        Coordinates here = new Coordinates(i, j);
        Tile source = theWorld.getTile(here);

        Vector wind = source.getWind();
        Coordinates there = new Coordinates(i + wind.getXOffset(),
                                            j + wind.getYOffset());
        // With zero wind the humidity stays on the tile.
        if (here.equals(there)) {
          continue;
        }
        Tile destination = theWorld.getTile(there);
        // The same amount leaves the source and reaches the destination, so total humidity is
        // kept.
        source.setHumidity(source.getHumidity() - freeHumidity_[i][j]);
        destination.setHumidity(destination.getHumidity() + freeHumidity_[i][j]);
      }
    }
  }
}
