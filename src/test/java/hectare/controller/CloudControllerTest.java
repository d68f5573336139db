/*
 * Drives CloudController.step on a world loaded from the shipped map, without initialize, with
 * clouds and wind placed by hand. The tests show that a cloud's move spans two steps: the first
 * sets its destination from its tile's wind and the second moves it there. Clouds that end up on
 * one tile merge, a raining cloud pours onto its tile, and a cloud that has rained out is removed.
 */
package hectare.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hectare.model.Cloud;
import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.model.Vector;
import hectare.model.World;

import org.junit.Before;
import org.junit.Test;

public class CloudControllerTest {

  private GameState state_;
  private World world_;
  private final CloudController clouds_ = new CloudController();

  @Before
  public void newWorld() {
    state_ = new GameState("/maps/world2.txt");
    world_ = state_.getWorld();
  }

  @Test
  public void cloudsMoveWithTheWindOnTheNextStep() {
    // Wind (1, -1) rounds to the tile offsets (1, -1), so from (4, 7) the destination is (5, 6).
    world_.getTile(new Coordinates(4, 7)).setWind(new Vector(1, -1));
    world_.addCloud(new Coordinates(4, 7), 1.0);
    Cloud c = world_.getClouds().get(0);

    clouds_.step(state_);
    // After one step, only the destination has changed.
    assertEquals(new Coordinates(4, 7), c.getPosition());
    assertEquals(new Coordinates(5, 6), c.getDestination());

    clouds_.step(state_);
    assertEquals(new Coordinates(5, 6), c.getPosition());
  }

  @Test
  public void cloudsOnOneTileMergeAndRain() {
    Coordinates there = new Coordinates(11, 10);
    // Only the cloud at (10, 10) is blown, onto (11, 10) where the second cloud waits.
    world_.getTile(new Coordinates(10, 10)).setWind(new Vector(1, 0));
    world_.addCloud(new Coordinates(10, 10), 1.0);
    world_.addCloud(there, 1.0);
    double ground = world_.getTile(there).getGroundwater();

    clouds_.step(state_);
    clouds_.step(state_);
    // The two 1.0 clouds become one cloud of 2.0. As CloudTest shows, a cloud of 2.0 rains and
    // gives 0.25, and that lands as groundwater on the tile.
    assertEquals(1, world_.getClouds().size());
    assertTrue(world_.getClouds().get(0).isRaining());
    assertEquals(ground + 0.25, world_.getTile(there).getGroundwater(), 1e-9);
  }

  @Test
  public void anEmptiedCloudIsGone() {
    // A raining cloud of 0.03 rains out all of its water, and the same step removes it from the
    // world.
    world_.addCloud(new Coordinates(5, 5), 0.03);
    world_.getClouds().get(0).setRaining(true);
    clouds_.step(state_);
    assertTrue(world_.getClouds().isEmpty());
  }
}
