/*
 * Plays a new game the way the comment on playANewGame describes and checks the result, and also
 * loads the shipped map into a fresh World to check its contents. The shared state is only read by
 * the tests. The save test writes it with Java serialization and steps just the copy that it reads
 * back.
 */
package hectare.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hectare.controller.Tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameStateTest {

  private static final String MAP = "/maps/world2.txt";

  /**
   * Built once for the whole class, since the 360 steps are slow. No test steps it directly.
   */
  private static GameState state_;

  /**
   * A new game as NewLoadLayer starts it: 300 warm-up steps, then initialize, then a minute of play.
   */
  @BeforeClass
  public static void playANewGame() {
    state_ = new GameState(MAP);
    for (int i = 0; i < 300; i++) {
      state_.step();
    }
    state_.initialize();
    for (int i = 0; i < 60; i++) {
      state_.step();
    }
  }

  /**
   * Counts the FieldEntity tiles in the 5 by 5 square centred on the town, with Coordinates
   * wrapping any that cross an edge.
   */
  private static int countFields(World w, Coordinates town) {
    int fields = 0;
    for (int dx = -2; dx <= 2; dx++) {
      for (int dy = -2; dy <= 2; dy++) {
        Coordinates c = new Coordinates(town.getX() + dx, town.getY() + dy);
        if (w.getTile(c).getEntity() instanceof FieldEntity) {
          fields++;
        }
      }
    }
    return fields;
  }

  @Test
  public void theShippedMapHasFiftyTwoTownsWaterForestsAndMountains() {
    // A World built straight from the map file, with no GameState and no steps.
    World w = new World(MAP);
    assertEquals(52, w.getTownCount());
    for (int i = 0; i < 52; i++) {
      assertTrue(w.getTile(w.getTownPosition(i)).getEntity() instanceof TownEntity);
    }
    // Town 0 stands on the starting town location.
    assertEquals(w.getTownPosition(0), w.getInitTownLoc());

    int water = 0, forests = 0, mountains = 0;
    for (int x = 0; x < w.getWidth(); x++) {
      for (int y = 0; y < w.getHeight(); y++) {
        Entity e = w.getTile(new Coordinates(x, y)).getEntity();
        water += e instanceof WaterEntity ? 1 : 0;
        forests += e instanceof ForestEntity ? 1 : 0;
        mountains += e instanceof MountainEntity ? 1 : 0;
      }
    }
    assertTrue(water > 0 && forests > 0 && mountains > 0);
  }

  @Test
  public void aNewGameBuildsTownAAndGrowsItsFields() {
    World w = state_.getWorld();
    assertTrue(w.getTown(0).isActive());
    assertTrue(countFields(w, w.getInitTownLoc()) >= 4);
    assertTrue(w.getTotalProsperity() > 0.2);
    // The second town's unlock threshold comes to 605 people, and the win needs 20000.
    assertEquals(605, TownEntity.toPopulation(w.getNextTownProsperity()));
    assertEquals(20000, state_.getPopulationGoal());
    assertFalse(state_.isWon());

    // The tools are listed as Query, Rain and Wind, and at the start only the first two are
    // usable.
    Iterator<Tool> tools = state_.getToolIterator();
    assertTrue(tools.next().isEnabled());  // Query
    assertTrue(tools.next().isEnabled());  // Rain
    assertFalse(tools.next().isEnabled()); // Wind
  }

  @Test
  public void aSavedGameReadsBackAndKeepsStepping() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Serializes the state into memory and reads it back, as a saved game would be.
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(state_);
    out.close();

    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    GameState loaded = (GameState) in.readObject();
    World w = loaded.getWorld();
    assertEquals(state_.getWorld().getTotalProsperity(), w.getTotalProsperity(), 0);
    assertEquals(state_.getWorld().getClouds().size(), w.getClouds().size());
    // The current tool is kept, here still Query, since no tool was chosen.
    assertEquals("Query", loaded.getCurrentTool().getDisplayName());

    // Five steps on the loaded copy show it keeps running, its town entity has a drawer and fields
    // still stand around town A.
    for (int i = 0; i < 5; i++) {
      loaded.step();
    }
    assertTrue(w.getTown(0).isActive());
    Coordinates a = w.getInitTownLoc();
    assertNotNull(w.getTile(a).getEntity().getDrawer());
    assertTrue(countFields(w, a) > 0);
  }
}
