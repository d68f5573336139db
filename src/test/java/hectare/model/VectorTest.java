/*
 * Checks that Vector's arithmetic changes the vector itself and returns it, and that the tile
 * offsets round each part to the nearest whole tile.
 */
package hectare.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Random;

import org.junit.Test;

public class VectorTest {

  @Test
  public void operationsChangeTheVectorItself() {
    Vector v = new Vector(3, 4);
    assertSame(v, v.multiply(2));
    assertEquals(6, v.getX(), 1e-9);
    assertEquals(8, v.getY(), 1e-9);

    Vector w = new Vector(1, -1);
    assertSame(w, w.add(new Vector(2, 3)));
    assertEquals(3, w.getX(), 1e-9);
    assertEquals(2, w.getY(), 1e-9);

    // Normalizing (6, 8) gives (0.6, 0.8).
    assertSame(v, v.normalize());
    assertEquals(1, v.getLength(), 1e-9);
    assertEquals(0.6, v.getX(), 1e-9);

    // A seeded random direction has length 1.
    assertEquals(1, new Vector(new Random(7)).getLength(), 1e-9);
  }

  @Test
  public void offsetsRoundToTheNearestTile() {
    Vector v = new Vector(1, -1);
    assertEquals(1, v.getXOffset());
    assertEquals(-1, v.getYOffset());

    // Math.round takes 0.4 and -0.45 to 0, so a weak wind gives no step at all.
    Vector small = new Vector(0.4, -0.45);
    assertEquals(0, small.getXOffset());
    assertEquals(0, small.getYOffset());

    // 0.6 and -0.7 round to 1 and -1.
    Vector half = new Vector(0.6, -0.7);
    assertEquals(1, half.getXOffset());
    assertEquals(-1, half.getYOffset());
  }
}
