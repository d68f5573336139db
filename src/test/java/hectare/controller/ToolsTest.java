/*
 * Exercises each tool through GameState on the shipped map after initialize. A tool is picked by
 * its display name, made the current tool, and then applied with applyTool to land_ or checked
 * with canApply. The tests pin down each tool's reach, its amounts and its caps, and the
 * population at which locked tools unlock.
 */
package hectare.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hectare.model.Coordinates;
import hectare.model.ForestEntity;
import hectare.model.GameState;
import hectare.model.MountainEntity;
import hectare.model.Tile;
import hectare.model.World;

import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

/**
 * Each tool as the game uses it: selected in the game state and applied to a tile.
 */
public class ToolsTest {

  private GameState state_;
  private World world_;
  /**
   * An open tile that setup checks is empty; every tool is aimed here, and the tile helper
   * measures from it.
   */
  private final Coordinates land_ = new Coordinates(5, 5);

  @Before
  public void newGame() {
    state_ = new GameState("/maps/world2.txt");
    state_.initialize();
    world_ = state_.getWorld();
    assertNull(world_.getTile(land_).getEntity());
  }

  /**
   * Searches the state's tool list by display name and also makes that tool current, so a
   * following applyTool uses it. An unknown name fails with an AssertionError that carries the
   * name.
   */
  private Tool tool(String name) {
    for (Iterator<Tool> i = state_.getToolIterator(); i.hasNext();) {
      Tool t = i.next();
      if (t.getDisplayName().equals(name)) {
        state_.setTool(t);
        return t;
      }
    }
    throw new AssertionError(name);
  }

  /**
   * The tile dx, dy away from land_.
   */
  private Tile tile(int dx, int dy) {
    return world_.getTile(new Coordinates(land_.getX() + dx, land_.getY() + dy));
  }

  @Test
  public void queryMarksATileAndTheSameTileAgainClearsIt() {
    tool("Query");
    assertTrue(state_.applyTool(land_));
    // A second query on the same tile clears the mark instead of setting it again.
    assertEquals(land_, world_.getQueryLocation());
    assertTrue(state_.applyTool(land_));
    assertNull(world_.getQueryLocation());

    // Marks the tile again, then checks that choosing another tool clears the mark.
    state_.applyTool(land_);
    tool("Rain");
    assertNull(world_.getQueryLocation());
  }

  @Test
  public void rainNeedsACloudNearbyAndMakesItRain() {
    Tool rain = tool("Rain");
    // With no cloud near the tile, Rain cannot be applied, and applyTool reports that by returning
    // false.
    assertFalse(rain.canApply(land_, world_));
    assertFalse(state_.applyTool(land_));

    // A cloud on the diagonal neighbour (6, 6) is close enough for Rain to use.
    world_.addCloud(new Coordinates(6, 6), 1.0);
    assertTrue(rain.canApply(land_, world_));
    assertTrue(state_.applyTool(land_));
    assertTrue(world_.getCloud(new Coordinates(6, 6)).isRaining());
  }

  @Test
  public void windBlowsOutwardsFromTheTileAndIsCapped() {
    tool("Wind");
    assertTrue(state_.applyTool(land_));
    // One use gives 10 on the adjacent tiles, pointing away from the centre, and 2.5 at distance
    // 4. The centre tile and distance 5 get nothing.
    assertEquals(10, tile(1, 0).getWindByTool().getX(), 1e-9);
    assertEquals(-10, tile(0, -1).getWindByTool().getY(), 1e-9);
    assertEquals(2.5, tile(4, 0).getWindByTool().getX(), 1e-9);
    assertEquals(0, tile(0, 0).getWindByTool().getLength(), 0);
    assertEquals(0, tile(5, 0).getWindByTool().getLength(), 0);

    for (int i = 0; i < 3; i++) {
      state_.applyTool(land_);
    }
    // After four uses, the adjacent tile would have 40 but is held at 30, while distance 4 reaches
    // 4 × 2.5 = 10, below the cap.
    assertEquals(30, tile(1, 0).getWindByTool().getLength(), 1e-9);
    assertEquals(10, tile(4, 0).getWindByTool().getX(), 1e-9);
  }

  @Test
  public void nutrientAddsNutrientsFallingOffWithDistance() {
    tool("Nutrient");
    double before = tile(0, 0).getNutrient();
    assertTrue(state_.applyTool(land_));
    // One use adds 0.1 at the centre and 0.04 three tiles away; five tiles away, nothing changes.
    assertEquals(before + 0.1, tile(0, 0).getNutrient(), 1e-9);
    assertEquals(before + 0.04, tile(3, 0).getNutrient(), 1e-9);
    assertEquals(before, tile(5, 0).getNutrient(), 1e-9);

    for (int i = 0; i < 5; i++) {
      state_.applyTool(land_);
    }
    // After six uses the centre is held at exactly 1.
    assertEquals(1, tile(0, 0).getNutrient(), 0);
  }

  @Test
  public void sunAddsToolSunUpToItsLimit() {
    tool("Sun");
    assertTrue(state_.applyTool(land_));
    // One use gives 0.4 of tool sun at the centre and none three tiles away.
    assertEquals(0.4, tile(0, 0).getSunByTool(), 1e-9);
    assertEquals(0, tile(0, 3).getSunByTool(), 1e-9);

    for (int i = 0; i < 10; i++) {
      state_.applyTool(land_);
    }
    // Eleven uses would give 4.4, but the value is held at 3.
    assertEquals(3, tile(0, 0).getSunByTool(), 0);
  }

  @Test
  public void cloudMakesACloudOnTheTile() {
    tool("Cloud");
    assertTrue(state_.applyTool(land_));
    assertEquals(land_, world_.getClouds().get(0).getPosition());
  }

  @Test
  public void forestGrowsOnWetEmptyTilesAndIsClearedAgain() {
    Tool forest = tool("Forest");
    // Groundwater 0.2 is too dry for a forest, while 0.3 below is enough.
    tile(0, 0).setGroundwater(0.2);
    assertFalse(forest.canApply(land_, world_));
    assertFalse(state_.applyTool(land_));

    tile(0, 0).setGroundwater(0.3);
    assertTrue(state_.applyTool(land_));
    assertTrue(tile(0, 0).getEntity() instanceof ForestEntity);
    // Applying Forest to a forested tile clears it again.
    assertTrue(state_.applyTool(land_));
    assertNull(tile(0, 0).getEntity());

    // The starting town's tile is not empty, so Forest is refused there.
    assertFalse(forest.canApply(world_.getInitTownLoc(), world_));
  }

  @Test
  public void mountainIsRaisedOnEmptyTilesAndRemovedAgain() {
    Tool mountain = tool("Mountain");
    assertTrue(state_.applyTool(land_));
    assertTrue(tile(0, 0).getEntity() instanceof MountainEntity);
    assertTrue(state_.applyTool(land_));
    assertNull(tile(0, 0).getEntity());

    assertFalse(mountain.canApply(world_.getInitTownLoc(), world_));
    // applyTool gives the same refusal as canApply.
    assertFalse(state_.applyTool(world_.getInitTownLoc()));
  }

  @Test
  public void toolsUnlockAtTheirPopulation() {
    // Each tool call also changes the current tool; these three are only wanted as objects.
    Tool wind = tool("Wind");
    Tool nutrient = tool("Nutrient");
    Tool mountain = tool("Mountain");
    assertEquals("Unlocked at population 6000", nutrient.getMouseOverText());

    // Total prosperity 3.0 is enough to unlock Wind but not Nutrient, which the mouse-over text
    // above puts at population 6000.
    world_.setTotalProsperity(3.0);
    wind.tryUnlock(state_);
    nutrient.tryUnlock(state_);
    assertTrue(wind.isEnabled());
    assertFalse(nutrient.isEnabled());

    // At 18.0, Mountain unlocks too.
    world_.setTotalProsperity(18.0);
    mountain.tryUnlock(state_);
    assertTrue(mountain.isEnabled());
  }
}
