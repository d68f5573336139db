/*
 * Spreads soil nutrient between neighbouring tiles once per step, then applies a flat decay and a
 * forest bonus, keeping every value within [0, 1]. Tiles are rewritten in place while the grid is
 * scanned by x then y. Neighbours already visited earlier in the step therefore contribute their
 * new values, not their old ones.
 */
package hectare.controller;

import hectare.Debug;
import hectare.model.Coordinates;
import hectare.model.ForestEntity;
import hectare.model.GameState;
import hectare.model.Tile;
import hectare.model.World;

/**
 * The controller class for nutrients.
 */
public class NutrientController implements Controller {
  /** Version ID for serialization. */
  private static final long serialVersionUID = 1L;
  
  /** The units of nutrients that disappear each turn naturally. */
  private static final double DECREASE_RATE = 0.0005;

  public NutrientController() {
    direction_vh = new int[][] {
        { 1, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 }
    };
    direction_di = new int[][] {
        { 1, 1 }, { -1, 1 }, { -1, -1 }, { 1, -1 }
    };
    // Orthogonal neighbours count twice as much as diagonal ones in the neighbour average.
    DIFFUSION_WEIGHT_VH = 2;
    DIFFUSION_WEIGHT_DI = 1;
    NUTRIENT_DIFFUSION_RATE = 0.2;
    FOREST_NUTRIENT_INCREASE_RATE = 0.02;
  }
  
  private final int[][] direction_vh;
  private final int[][] direction_di;
  private final int DIFFUSION_WEIGHT_VH;
  private final int DIFFUSION_WEIGHT_DI;
  private final double NUTRIENT_DIFFUSION_RATE;
  private final double FOREST_NUTRIENT_INCREASE_RATE;

  public void step(GameState state) {
    World theWorld = state.getWorld();

    Debug.write(this, "Processing nutrient");

    for (int i = 0 ; i < theWorld.getWidth(); ++ i) {
      for (int j = 0; j < theWorld.getHeight(); ++ j) {

        Tile target = theWorld.getTile(new Coordinates(i, j));
        double nearbyNutrient = 0;
        
        for (int dir = 0; dir < 4; ++ dir) {
          Coordinates nearbyCoordinate = new Coordinates(i + direction_vh[dir][0],
                                            j + direction_vh[dir][1]);
          nearbyNutrient += DIFFUSION_WEIGHT_VH * theWorld.getTile(nearbyCoordinate).getNutrient();
        }
        for (int dir = 0; dir < 4; ++ dir) {
          Coordinates nearbyCoordinate = new Coordinates(i + direction_di[dir][0],
                                            j + direction_di[dir][1]);
          nearbyNutrient += DIFFUSION_WEIGHT_DI * theWorld.getTile(nearbyCoordinate).getNutrient();
        }
        // Divides by the weight total 2*4 + 1*4 = 12 to get a weighted mean; for example,
        // orthogonal neighbours at 0.6 and diagonals at 0 give 4.8 / 12 = 0.4.
        nearbyNutrient /= DIFFUSION_WEIGHT_VH * 4 + DIFFUSION_WEIGHT_DI * 4;
        
        // With rate 0.2, a tile at 0.9 beside that 0.4 mean becomes 0.72 + 0.08 = 0.8 before
        // decay.
        double newNutrient = (1 - NUTRIENT_DIFFUSION_RATE) * target.getNutrient()
                             + NUTRIENT_DIFFUSION_RATE * nearbyNutrient;
        // Decay and forest gain are fixed amounts, not fractions, so a forest tile nets +0.0195
        // per step beyond diffusion while other tiles lose 0.0005.
        newNutrient -= DECREASE_RATE;
        if (target.getEntity() != null && target.getEntity() instanceof ForestEntity) {
          newNutrient += FOREST_NUTRIENT_INCREASE_RATE;
        }
        
        // Clamping stops decay from pushing bare tiles below zero and stops forests from pushing
        // past 1.0.
        if (newNutrient < 0) {
          newNutrient = 0;
        }
        if (newNutrient > 1.0) {
          newNutrient = 1.0;
        }
        
        target.setNutrient(newNutrient);
      }
    }
  }
}
