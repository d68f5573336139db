/*
 * Checks how a Tile's productivity follows its sun, groundwater and nutrient, and that each
 * updateWind keeps only the wind added since the last update.
 */
package hectare.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TileTest {

  @Test
  public void productivityIsTheProductOfSunWaterAndNutrientQuality() {
    Tile t = new Tile();
    // sun 1, water 0.3 and nutrient 0.7 are all in range: 0.7 + 0.3 * 0.7
    assertEquals(0.91, t.getCurrentProductivity(), 1e-9);

    t.setNutrient(0);
    // With nutrient 0, only the 0.7 part remains.
    assertEquals(0.7, t.getCurrentProductivity(), 1e-9);
    t.setNutrient(1);

    // Sun 1.6 or 0.4 halves productivity to 0.5, and sun 1.8 takes it to zero.
    t.setSun(1.6);
    assertEquals(0.5, t.getCurrentProductivity(), 1e-9);
    t.setSun(0.4);
    assertEquals(0.5, t.getCurrentProductivity(), 1e-9);
    t.setSun(1.8);
    assertEquals(0, t.getCurrentProductivity(), 1e-9);
    t.setSun(1);

    // Groundwater 0.75 or 0.05 also gives 0.5, and 0.9 gives zero.
    t.setGroundwater(0.75);
    assertEquals(0.5, t.getCurrentProductivity(), 1e-9);
    t.setGroundwater(0.05);
    assertEquals(0.5, t.getCurrentProductivity(), 1e-9);
    t.setGroundwater(0.9);
    assertEquals(0, t.getCurrentProductivity(), 1e-9);
  }

  @Test
  public void eachStepsWindIsOnlyTheWindAddedSinceTheLastUpdate() {
    Tile t = new Tile();
    t.addWind(new Vector(0.5, 0));
    t.updateWind();
    t.addWind(new Vector(0, 0.5));
    t.updateWind();
    // The first wind of (0.5, 0) is gone; only the (0, 0.5) added after the first update is left.
    assertEquals(0, t.getWind().getX(), 1e-9);
    assertEquals(0.5, t.getWind().getY(), 1e-9);
  }
}
