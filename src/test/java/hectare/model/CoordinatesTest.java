/*
 * Checks that Coordinates wrap across the edges of the 100 by 100 grid with a rotation: leaving
 * one edge enters through a neighbouring edge. Coordinates keep the literal values they were
 * given, but equality and hash codes use the wrapped ones, and neighbours wrap the same way.
 */
package hectare.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoordinatesTest {

  @Test
  public void wrapsAcrossAnEdgeWithARotation() {
    // (100, 10) lies past the right edge and becomes (89, 0), while getLiteralX still gives 100.
    Coordinates c = new Coordinates(100, 10);
    assertEquals(89, c.getX());
    assertEquals(0, c.getY());
    assertTrue(c.isWrapped());
    assertEquals(100, c.getLiteralX());
    assertEquals(new Coordinates(89, 0), c);
    // Equal hash codes for equal wrapped values let wrapped and unwrapped coordinates serve as the
    // same map or set key.
    assertEquals(new Coordinates(89, 0).hashCode(), c.hashCode());

    // Stepping off both edges at once, at (-1, -1), lands on (0, 0).
    Coordinates corner = new Coordinates(-1, -1);
    assertEquals(new Coordinates(0, 0), corner);
    assertFalse(new Coordinates(5, 7).isWrapped());
  }

  @Test
  public void neighboursStepOneTileAndWrapAtTheEdges() {
    Coordinates c = new Coordinates(4, 7);
    assertEquals(new Coordinates(4, 8), c.getTopNeighbor());
    assertEquals(new Coordinates(5, 7), c.getRightNeighbor());
    assertEquals(new Coordinates(4, 6), c.getBottomNeighbor());
    assertEquals(new Coordinates(3, 7), c.getLeftNeighbor());

    // Leaving the right edge enters through the bottom edge, so the way back is downwards.
    assertEquals(new Coordinates(49, 0), new Coordinates(99, 50).getRightNeighbor());
    assertEquals(new Coordinates(99, 50), new Coordinates(49, 0).getBottomNeighbor());
    // Leaving the left edge at (0, 50) enters at (49, 99).
    assertEquals(new Coordinates(49, 99), new Coordinates(0, 50).getLeftNeighbor());
  }
}
