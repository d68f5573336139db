/*
 * Runs TownController.step directly on the shipped map, without initialize, and watches town A at
 * the world's starting location. The tests show that towns unlock as total prosperity passes
 * thresholds, that fields appear around a town by its prosperity and die where the tile cannot
 * produce, and that a town falling too low is lost together with its fields.
 */
package hectare.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hectare.model.Coordinates;
import hectare.model.FieldEntity;
import hectare.model.GameState;
import hectare.model.Tile;
import hectare.model.TownEntity;
import hectare.model.World;

import org.junit.Before;
import org.junit.Test;

public class TownControllerTest {

  private GameState state_;
  private World world_;
  private Coordinates a_;
  private final TownController towns_ = new TownController();

  @Before
  public void newWorld() {
    state_ = new GameState("/maps/world2.txt");
    world_ = state_.getWorld();
    // Town A's tile; the tile helper reads neighbours relative to it.
    a_ = world_.getInitTownLoc();
  }

  private Tile tile(int dx, int dy) {
    return world_.getTile(new Coordinates(a_.getX() + dx, a_.getY() + dy));
  }

  @Test
  public void townsUnlockAsProsperityGrows() {
    // The first step unlocks only town 0 and makes it active.
    towns_.step(state_);
    assertEquals(1, world_.getTownsUnlocked());
    assertTrue(world_.getTown(0).isActive());
    assertFalse(world_.getTown(1).isUnlocked());

    // thresholds 0, 0.61, 1.22, 1.85 and 2.49
    world_.setTotalProsperity(2.0);
    // Total prosperity 2.0 lies between 1.85 and 2.49, so four towns are unlocked and the next
    // threshold is 2.49.
    towns_.step(state_);
    assertEquals(4, world_.getTownsUnlocked());
    assertEquals(2.49, world_.getNextTownProsperity(), 0.01);
  }

  @Test
  public void fieldsSproutByProsperityAndDieWithoutProductivity() {
    // Two steps are taken before fields are checked.
    towns_.step(state_);
    towns_.step(state_);
    // a new town has prosperity 0.1, which opens the first four positions
    assertTrue(tile(0, 1).getEntity() instanceof FieldEntity);
    assertTrue(tile(1, 0).getEntity() instanceof FieldEntity);
    assertTrue(tile(0, -1).getEntity() instanceof FieldEntity);
    assertTrue(tile(-1, 0).getEntity() instanceof FieldEntity);
    assertNull(tile(-1, 1).getEntity());

    // With no groundwater, the field on (0, 1) dies at the next step while the field on (1, 0)
    // stays.
    tile(0, 1).setGroundwater(0);
    towns_.step(state_);
    assertNull(tile(0, 1).getEntity());
    assertTrue(tile(1, 0).getEntity() instanceof FieldEntity);
  }

  @Test
  public void aTownBelowItsMinimumProsperityIsLostWithItsFields() {
    towns_.step(state_);
    towns_.step(state_);
    TownEntity a = world_.getTown(0);
    // Prosperity 0 puts town A below its minimum, so the next step loses it.
    a.setProsperity(0);
    towns_.step(state_);

    assertFalse(a.isActive());
    assertFalse(a.isReady());
    assertNull(tile(1, 0).getEntity());
    // With its only town lost, the world's total prosperity falls to about zero.
    assertEquals(0, world_.getTotalProsperity(), 0.005);
  }
}
