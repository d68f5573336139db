/*
 * Advances every cloud in the world's cloud collection by one step, holding the collection's lock
 * throughout. Three passes run in order. First, each cloud snaps to the destination chosen in the
 * previous step. Next, clouds that share a position are merged. Last, each remaining cloud gets a
 * new destination from its tile's wind and, if raining, waters that tile.
 */
package hectare.controller;

import hectare.Debug;
import hectare.model.Cloud;
import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.model.Tile;
import hectare.model.Vector;
import hectare.model.World;

import java.util.Collection;
import java.util.Iterator;

/**
 * The controller class for clouds.
 */
public class CloudController implements Controller {
  /** Version ID for serialization. */
  private static final long serialVersionUID = 1L;

  public void step(GameState state) {
    World theWorld = state.getWorld(); // Link to world

    Debug.write(this, "Processing clouds");

    Collection<Cloud> clouds = theWorld.getClouds();
    
    // Do individual cloud updating
    synchronized (clouds) {
      // Move clouds to destinations
      for (Iterator<Cloud> iter = clouds.iterator(); iter.hasNext();) {
        Cloud c = iter.next();
        c.snapToDestination();
      }
      
      // Eat clouds if there is overlap
      for (Iterator<Cloud> iter = clouds.iterator(); iter.hasNext();) {
        Cloud thisCloud = iter.next();
        // The world's lookup yields one cloud per position, so any other cloud standing there is
        // eaten by it and removed through the iterator, letting the loop continue.
        Cloud actuallyThere = theWorld.getCloud(thisCloud.getPosition());
        if (actuallyThere != thisCloud) {
          actuallyThere.eat(thisCloud);
          iter.remove();
        }
      }
      
      // Calculate destinations
      for (Iterator<Cloud> iter = clouds.iterator(); iter.hasNext(); ) {
        Cloud c = iter.next();
        Coordinates position = c.getPosition();
        Tile ground = theWorld.getTile(position);

        // Add wind to get next destination
        Vector wind = ground.getWind();
        // Example: a cloud at (4, 7) under wind offset (1, -1) gets destination (5, 6), which it
        // only reaches at the start of the next step.
        Coordinates destination = new Coordinates(position.getX() + wind.getXOffset(),
                                                  position.getY() + wind.getYOffset());
        c.setDestination(destination);
        
        // Update raining status here
        c.updateRaining();
        
        if (c.isRaining()) {
          double rain = c.rainfall();
          ground.setGroundwater(ground.getGroundwater() + rain);
          // A raining cloud that has run dry is dropped after its last rainfall reaches the
          // ground.
          if (c.isEmpty()) {
            iter.remove();
          }
        }
      }
      
      Debug.write(this, "Total clouds: " + theWorld.getClouds().size());
    }
  }
}
