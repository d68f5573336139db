/*
 * Checks a single MammothController step on the shipped map: a mammoth placed on a tile moves one
 * tile against the wind, its old tile is left empty and its age rises by one.
 */
package hectare.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.model.MammothEntity;
import hectare.model.Vector;
import hectare.model.World;

import org.junit.Test;

public class MammothControllerTest {

  @Test
  public void aMammothWalksUpwindOneTileAStep() {
    GameState state = new GameState("/maps/world2.txt");
    World world = state.getWorld();
    // (0, 0) to (3, 0) are open land; wind blowing toward lower x sends the mammoth to higher x
    for (int x = 0; x < 4; x++) {
      world.getTile(new Coordinates(x, 0)).setWind(new Vector(-1, 0));
    }
    MammothEntity mammoth = new MammothEntity();
    world.getTile(new Coordinates(0, 0)).setEntity(mammoth);

    // With wind (-1, 0) on the row, the one step moves the mammoth from (0, 0) to (1, 0).
    new MammothController().step(state);
    assertNull(world.getTile(new Coordinates(0, 0)).getEntity());
    assertSame(mammoth, world.getTile(new Coordinates(1, 0)).getEntity());
    assertEquals(1, mammoth.getAge());
  }
}
