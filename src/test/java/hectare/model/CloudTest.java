/*
 * Checks Cloud on its own: when raining starts and stops as the water level changes, how much a
 * single rainfall releases, and how eat moves one cloud's water and rain into another.
 */
package hectare.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CloudTest {

  @Test
  public void rainStartsAtOneAndAHalfAndStopsWhenEmpty() {
    // 1.4 is below the 1.5 start threshold, so the cloud does not rain and rainfall gives nothing.
    Cloud c = new Cloud(new Coordinates(1, 1), 1.4);
    c.updateRaining();
    assertFalse(c.isRaining());
    assertEquals(0, c.rainfall(), 0);

    // A cloud of 2.0 starts raining, and one rainfall gives 0.25.
    c = new Cloud(new Coordinates(1, 1), 2.0);
    c.updateRaining();
    assertTrue(c.isRaining());
    assertEquals(0.25, c.rainfall(), 1e-9);
    // below the start threshold it keeps raining
    c.updateRaining();
    assertTrue(c.isRaining());

    // A raining cloud of 0.03 gives all 0.03 at once and is then empty. Only after that does
    // updateRaining switch its rain off.
    Cloud small = new Cloud(new Coordinates(1, 1), 0.03);
    small.setRaining(true);
    assertEquals(0.03, small.rainfall(), 1e-9);
    assertTrue(small.isEmpty());
    small.updateRaining();
    assertFalse(small.isRaining());
  }

  @Test
  public void eatingTakesAllWaterAndTheRain() {
    Cloud a = new Cloud(new Coordinates(1, 1), 1.0);
    Cloud b = new Cloud(new Coordinates(1, 1), 0.5);
    b.setRaining(true);
    // The eater takes all of b's water and also its raining flag, so a holds 1.5 and rains 0.2.
    a.eat(b);
    assertTrue(b.isEmpty());
    assertTrue(a.isRaining());
    a.updateRaining();
    assertEquals(0.2, a.rainfall(), 1e-9);
  }
}
