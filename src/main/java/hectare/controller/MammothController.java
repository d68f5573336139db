package hectare.controller;

import hectare.SoundSystem;
import hectare.model.Coordinates;
import hectare.model.Entity;
import hectare.model.FieldEntity;
import hectare.model.GameState;
import hectare.model.MammothEntity;
import hectare.model.Tile;
import hectare.model.Vector;
import hectare.model.World;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Controller for the operation of mammoth movement and ageing.
 */
public class MammothController implements Controller {
  /** Version ID for serialization. */
  private static final long serialVersionUID = 1L;
  /** The filename of the mammoth sound effect. */
  private static final String MAMMOTH_SOUND = "mammoth.wav";

  /** Maximum sun before a mammoth dies. */
  private static final double MAX_SUN = 10;
  /** The chance of a mammoth spawning in a given model step. */
  private static final double SPAWN_CHANCE = 5.6E-8;
  /** The maximum age for a mammoth before death. */
  private static final int MAX_AGE = 60;
  
  /** A pointer to a random number generator. */
  private static Random rnd_;

  /**
   * A static field is not serialized, so the generator is created lazily, including after the game
   * is loaded.
   */
  public void step(GameState state) {
    World theWorld = state.getWorld();

    if (rnd_ == null) {
      rnd_ = new Random();
    }

    // A mammoth that moves toward higher x or y lands on a tile not yet visited. The mammoths
    // moved in this pass are kept, so one met again there is neither aged nor moved twice.
    Set<MammothEntity> moved = new HashSet<MammothEntity>();
    for (int x = 0; x < theWorld.getWidth(); ++ x) {
      for (int y = 0; y < theWorld.getHeight(); ++ y) {
        Coordinates here = new Coordinates(x, y);
        Tile place = theWorld.getTile(here);
        Entity thing = place.getEntity();
        if (thing instanceof MammothEntity && !moved.contains(thing)) {
          // Remove mammoth if it is too old or the sun is too strong
          MammothEntity mammoth = (MammothEntity)thing;
          // Ageing comes first, so a mammoth is removed in the step its age first passes 60.
          mammoth.age();
          if (place.getSun() > MAX_SUN ||
              mammoth.getAge() > MAX_AGE) {
            place.setEntity(null);
          } else {
            // Move mammoth upwind once
            Vector antiWind = place.getWind().multiply(-1);
            Coordinates toVisit = new Coordinates(x + antiWind.getXOffset(),
                y + antiWind.getYOffset());
            Tile otherPlace = theWorld.getTile(toVisit);
            Entity otherThing = otherPlace.getEntity();
            
            // Move onto empty tiles or fields, trampling the fields
            if (otherThing == null ||
                otherThing instanceof FieldEntity) {
              place.setEntity(null);
              otherPlace.setEntity(mammoth);
              moved.add(mammoth);
            }
          }
        } else if (thing == null && rnd_.nextDouble() < SPAWN_CHANCE) {
          // Spawn a mammoth
          place.setEntity(new MammothEntity());
          SoundSystem.getInstance().playSound(MAMMOTH_SOUND);
        }
      }
    }
  }
}
