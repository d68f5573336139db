package hectare.controller;

import hectare.Debug;
import hectare.model.Coordinates;
import hectare.model.Entity;
import hectare.model.ForestEntity;
import hectare.model.GameState;
import hectare.model.Tile;
import hectare.model.WaterEntity;
import hectare.model.World;

/**
 * The controller class for water that currently already exists.
 */
public class GroundwaterController implements Controller {
  /** Version ID for serialization. */
  private static final long serialVersionUID = 1L;
  
  /** The amount of groundwater that evaporates each turn, as a fraction of the stored groundwater. */
  private static final double EVAP_FACTOR = 0.003;
  /** The amount of groundwater that evaporates from a forest cell. */
  private static final double FOREST_EVAP_FACTOR = 0.001;
  /** The amount by which the temperature drops for every unit of groundwater lost. */
  private static final double EVAP_TEMP_CHANGE = 12;
  /** The maximum amount that the temperature can change in one step. */
  private static final double MAX_TEMP_CHANGE = 0.2;
  /** The constant factor by which groundwater decays. */
  private static final double GROUNDWATER_DECAY = 0.007;
  /** The constant factor by which forest groundwater decays. */
  private static final double FOREST_GROUNDWATER_DECAY = 0.001;
  
  /**
   * Controller constructor, which sets final variables.
   */
  public GroundwaterController() {
    // Orthogonal neighbours weigh 2 and diagonal ones weigh 1, so the weights sum to 2*4 + 1*4 =
    // 12.
    direction_vh = new int[][] {{ 1, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 }};
    direction_di = new int[][] {{ 1, 1 }, { -1, 1 }, { -1, -1 }, { 1, -1}};
    DIFFUSION_WEIGHT_VH = 2;
    DIFFUSION_WEIGHT_DI = 1;
    GROUNDWATER_DIFFUSION_RATE = 0.05;
  }

  /**
   * Tiles holding a water entity are reset to this level every step, so they act as a constant
   * source.
   */
  private static final double GROUNDWATER_WATER = Tile.getMaxWater();
  private static final double SUN_EVAPORATE_POWER = 4;
  private static final double WATER_FOREST_NEED = 0.15;
  private final int[][] direction_vh;
  private final int[][] direction_di;
  private final int DIFFUSION_WEIGHT_VH;
  private final int DIFFUSION_WEIGHT_DI;
  private final double GROUNDWATER_DIFFUSION_RATE;
  

  /**
   * Tiles are updated in place in row-major order. When a tile is read, its neighbours at lower i,
   * or lower j in the same column, already hold this step's values. At the edges, off-grid
   * coordinates go to getTile unchanged.
   */
  public void step(GameState state) {
    World theWorld = state.getWorld(); // Link to world
    
    Debug.write(this, "Processing groundwater and evaporation");

    // Diffuse groundwater between neighbouring tiles
    for (int i = 0 ; i < theWorld.getWidth(); ++ i) { 
      for (int j = 0; j < theWorld.getHeight(); ++ j) {
        Tile target = theWorld.getTile(new Coordinates(i, j));
        double nearbyGroundwater = 0;
        
        for (int dir = 0; dir < 4; ++ dir) {
          Coordinates nearbyCoordinate = new Coordinates(i + direction_vh[dir][0],
                                            j + direction_vh[dir][1]);
          nearbyGroundwater += DIFFUSION_WEIGHT_VH * theWorld.getTile(nearbyCoordinate).getGroundwater();
        }
        for (int dir = 0; dir < 4; ++ dir) {
          Coordinates nearbyCoordinate = new Coordinates(i + direction_di[dir][0],
                                            j + direction_di[dir][1]);
          nearbyGroundwater += DIFFUSION_WEIGHT_DI * theWorld.getTile(nearbyCoordinate).getGroundwater();
        }
        // Weighted mean, e.g. orthogonal neighbours at 1.0 and diagonals at 0 give 8 / 12 = 0.667.
        nearbyGroundwater /= DIFFUSION_WEIGHT_VH * 4 + DIFFUSION_WEIGHT_DI * 4;
        
        // Keeps 95% of the tile's own water and blends in 5% of the neighbour mean: own 0.4 with
        // mean 0.667 gives 0.38 + 0.033 = 0.413.
        double newGroundWater =
          (1 - GROUNDWATER_DIFFUSION_RATE) * target.getGroundwater()
          + GROUNDWATER_DIFFUSION_RATE * nearbyGroundwater;
        
        target.setGroundwater(newGroundWater);
        
        // Decay runs before evaporation, so a water tile evaporates from the full maximum.
        sinkSource(target);
        evaporate(target);
      }
    }
  }
  
  /**
   * Helper method that takes care of evaporation and temperature change.
   * @param tile The tile to be evaporated.
   */
  private void evaporate(Tile tile) {
    double toEvaporate;
    
    if (tile.getEntity() != null && tile.getEntity() instanceof ForestEntity) {
      // At sun 1 the sun factor is 1, and each extra unit of sun multiplies evaporation by 4. For
      // example, a plain tile at sun 2 loses 0.3% * 4 = 1.2%.
      toEvaporate = tile.getGroundwater() * FOREST_EVAP_FACTOR * Math.pow(SUN_EVAPORATE_POWER, tile.getSun() - 1);
    } else {
      toEvaporate = tile.getGroundwater() * EVAP_FACTOR * Math.pow(SUN_EVAPORATE_POWER, tile.getSun() - 1);
    }
    
    // High sun can push the factor above 1, so evaporation is capped at what the tile holds and
    // groundwater never goes negative.
    if (toEvaporate > tile.getGroundwater()) {
      toEvaporate = tile.getGroundwater();
    }

    tile.setGroundwater(tile.getGroundwater() - toEvaporate);

    // Evaporated water moves into humidity, so the total of the two stays the same.
    tile.setHumidity(tile.getHumidity() + toEvaporate);
    
    // Cooling is 12 per unit evaporated, capped at 0.2 per step. Evaporating 0.01 cools by 0.12;
    // evaporating 0.05 hits the cap at 0.2. Temperature does not go below 0.
    double newTemperature = tile.getTemperature() - Math.min(toEvaporate * EVAP_TEMP_CHANGE,
        MAX_TEMP_CHANGE);
    if (newTemperature < 0) {
      newTemperature = 0;
    }
    tile.setTemperature(newTemperature);
    
    // Kill forest from low water
    if (tile.getGroundwater() < WATER_FOREST_NEED) {
      Entity entity = tile.getEntity();
      if (entity != null && entity instanceof ForestEntity) {
        tile.setEntity(null);
      }
    }
  }
  
  /**
   * Helper method that simulates water lost to rock.
   * @param tile The tile to be processed.
   */
  private void sinkSource(Tile tile) {
    // Forests lose 0.1% of their groundwater per step and other tiles lose 0.7%.
    Entity entity = tile.getEntity();
    if (entity != null && entity instanceof WaterEntity) {
      tile.setGroundwater(GROUNDWATER_WATER);
    } else if (entity != null && entity instanceof ForestEntity) {
      tile.setGroundwater(tile.getGroundwater() * (1 - FOREST_GROUNDWATER_DECAY));
    } else {
      tile.setGroundwater(tile.getGroundwater() * (1 - GROUNDWATER_DECAY));
    }
  }
}
