package hectare.controller;

import hectare.Debug;
import hectare.SoundSystem;
import hectare.model.Coordinates;
import hectare.model.Entity;
import hectare.model.FieldEntity;
import hectare.model.GameState;
import hectare.model.TownEntity;
import hectare.model.World;
import hectare.view.Notification;
import hectare.view.NotificationSystem;

/**
 * Control the towns/fields/prosperity relationship.
 */
public class TownController implements Controller {
  /**
   * @serial Serial version UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * At what rate will the total prosperity increase
   */
  private final double PROSPERITY_INCREASE_RATE = 0.005;

  /**
   * At what rate is prosperity affected by the productivity of your towns
   * (multiplicative factor)
   */
  private final double PROSPERITY_DECREASE_FACTOR = 0.06;

  /**
   * What is the minimal prosperity level for a town to survive
   */
  private final double MIN_PROSPERITY = 0.04;

  /**
   * The maximal productivity of fields that sprout from scratch.
   */
  private final double MAX_INITIAL_PRODUCTIVITY = 0.01;

  /**
   * A new field is added at position j once the town's scaled prosperity
   * reaches this value times j
   */
  private final double NEW_FIELD_THRESHOLD = 0.7;

  /**
   * What is the rate at which field productivity inscreases or
   * decreases when it's unequilibrated.
   */
  private final double PRODUCTIVITY_INCREASE_RATE = 0.2;
  /**
   * Both rates cap the change per step: a stored productivity of 0.3 with current 0.8 becomes 0.5,
   * and 0.5 with current 0.1 becomes 0.4.
   */
  private final double PRODUCTIVITY_DECREASE_RATE = 0.1;

  /**
   * What is the minimal productivity threshold at which field is considered
   * dead if we have no natural sources for productivity?
   */
  private final double MIN_PRODUCTIVITY = 0.05;

  /**
   * Square positions that relate to the town
   */
  private final int[][] FIELD_POSITIONS = { { 0, 1 },
                                            { 1, 0 },
                                            { 0, -1 },
                                            {-1, 0 },
                                            { -1, 1},
                                            { 1, 1},
                                            { 1, -1},
                                            { -1, -1},
                                            { 0, 2 },
                                            { 2, 0 },
                                            { 0, -2 },
                                            {-2, 0 },
                                            { -1, 2},
                                            { 1, 2},
                                            { 2, 1},
                                            { 2, -1},
                                            { 1, -2},
                                            { -1, -2},
                                            { -2, -1},
                                            { -2, 1},
                                            { -2, 2},
                                            { 2, 2},
                                            { 2, -2},
                                            { -2, -2}
  };

  /**
   * Return what prosperity needs to be earned before moving to the next town.
   * Since after we have all of the towns, it does not matter for the game
   * itself, we make the value for the last turn an Infinity.
   *
   * @param theWorld Current world state
   * @param townNum Current town number
   * @return New prosperity needed
   */
  public double prosperityToProceed(World theWorld, int townNum) {
    // If town number is too much, we do not need to specially estimate the
    // prosperity
    if (townNum >= theWorld.getTownCount())
      return 1E100;

    // The increment in prosperity required at every town depends on how far the
    // player is.
    return (0.6 + 0.3 * townNum / theWorld.getTownCount()) * townNum;
  }

  /**
   * The order is: unlock towns, grow or prune fields and build waiting towns, recompute
   * prosperity, then destroy towns below MIN_PROSPERITY using the prosperity just recomputed.
   */
  @Override
  public void step(GameState state) {
    World theWorld = state.getWorld();
    Debug.write(this, "Processing towns and fields");

    // Start from the number of towns already unlocked
    int townUnlocked = theWorld.getTownsUnlocked();

    // Now we should check if we can unlocked more!
    while(true) {
      // Calculate the exact prosperity needed for the unlock
      double needed = prosperityToProceed(theWorld, townUnlocked)
                        - theWorld.getTotalProsperity();

      // If this value is positive, we're fine for now
      if (needed < 0.0001) {
        // Otherwise we would need to unlock the new town and retry the calc
        theWorld.unlockTown();
        // Thresholds come from prosperityToProceed. With 10 towns, town 0 needs 0, town 1 needs
        // 0.63 and town 5 needs 3.75, so several towns can unlock in one step. The loop stops at
        // the last town because its threshold is 1E100.
        townUnlocked++;
        // And keep on going!

      } else {
        // Yep, we're done.
        break;
      }
    }

    // Set the prosperity needed for the next town
    theWorld.setNextTownProsperity(prosperityToProceed(theWorld, townUnlocked));

    // Start the operation on towns. Only handle townUnlocked towns.
    for (int i = 0; i < townUnlocked; i++) {
      TownEntity town = theWorld.getTown(i);
      Coordinates here = theWorld.getTownPosition(i);

      // A town constructed below only starts growing fields on the next step.
      if (town.isActive()) {
        // Handle active towns.

        // How much prosperity does the town give to the surrounding fields?
        double prosperity = town.getProsperity() * FIELD_POSITIONS.length;

        // First step: distribute prosperity to make sure there really are fields around.
        for (int j = 0; j < FIELD_POSITIONS.length; j++) {
          // FIELD_POSITIONS is ordered by distance, and index j is the threshold rank: a field
          // sprouts at j once prosperity * 24 >= 0.7 * j. Town prosperity 0.1 scales to 2.4 and
          // opens positions 0 to 3. Position 0 opens even at zero prosperity.
          Coordinates there = new Coordinates(here.getX() + FIELD_POSITIONS[j][0],
                                              here.getY() + FIELD_POSITIONS[j][1]);

          Entity entity = theWorld.getTile(there).getEntity();

          // If we find a field that's already been sown, just try to reequilibrate
          // productivity
          if (entity instanceof FieldEntity) {
            FieldEntity field = (FieldEntity) entity;

            // Get both productivities
            double currentProductivity = theWorld.getTile(there).getCurrentProductivity();
            double productivity = field.getProductivity();

            // If current productivity is greater then the stored one, we increase it.
            if (productivity < currentProductivity)
              field.setProductivity(productivity + Math.min(PRODUCTIVITY_INCREASE_RATE, currentProductivity - productivity));
            else
              field.setProductivity(productivity - Math.min(PRODUCTIVITY_DECREASE_RATE, productivity - currentProductivity));

            // If both productivities are tiny, make the field ultimately die. Otherwise
            // make the field simulate both productivities.
            if ((productivity < MIN_PRODUCTIVITY) && (currentProductivity < MIN_PRODUCTIVITY)) {
              // The test uses values read before the adjustment above, so a field dies only when
              // both its stored and current productivity were below 0.05.
              theWorld.getTile(there).setEntity(null);
            } else {

                    // Percieve the current cell's sun and groundwater levels for rendering the field correctly
              field.setSunLevel(theWorld.getTile(there).getSun());
              field.setWaterLevel(theWorld.getTile(there).getGroundwater());
            }

          } else if(entity == null && prosperity >= NEW_FIELD_THRESHOLD * j) {
            // Otherwise, when we reach the threshold prosperity for a particular
            // surrounding field, we add a new field there!

            // But only if the field has more than just a peanut of current productivity,
            // to prevent terrain blinking on and off
            double currentProductivity = theWorld.getTile(there).getCurrentProductivity();

            if(currentProductivity >= MIN_PRODUCTIVITY) {
              theWorld.getTile(there).setEntity(new FieldEntity());

              FieldEntity field = (FieldEntity) theWorld.getTile(there).getEntity();
              // A new field starts at most at 0.01, below MIN_PRODUCTIVITY. It survives while
              // current productivity stays at or above 0.05.
              field.setProductivity(Math.min(MAX_INITIAL_PRODUCTIVITY, currentProductivity));
            }
          }
        }

      } else if (town.isReady()) {
        // Construct the city, though! And swish.
        town.construct();
        SoundSystem.getInstance().playSound("townconstructed.wav");

        // And warn the user that there is a new town.
        Notification n = new Notification("You have a new town!", here, 10.0);
        NotificationSystem.getInstance().postMinimapNotification(n);

      } else {
        // The town is still waiting to be constructed.
        town.decreaseWait();

      }
    }

    // Update total prosperity
    updateProsperity(theWorld);

    // Stage 3: destroy the towns that do not have enough prosperity.
    for (int i = 0; i < townUnlocked; i++) {
      Coordinates here = theWorld.getTownPosition(i);
      TownEntity town = theWorld.getTown(i);

      // Only active towns can be lost; towns still waiting are skipped.
      if(!town.isActive())
        continue;

      // At any value of prosperity that's less than a constant, you lose the town.
      if (town.getProsperity() < MIN_PROSPERITY) {
        town.destroy();
        SoundSystem.getInstance().playSound("towndestroyed.wav");

        // And show the user a notification that they've destroyed a town.
        Notification n = new Notification("You have lost a town!", here, 10.0);
        NotificationSystem.getInstance().postMinimapNotification(n);

        // Remove all of the fields that belonged to this town.
        for (int j = 0; j < FIELD_POSITIONS.length; j++) {
          Coordinates there = new Coordinates(here.getX() + FIELD_POSITIONS[j][0],
                                                  here.getY() + FIELD_POSITIONS[j][1]);

          // Any field in this ring is removed, including one that also lies in another town's
          // ring.
          if(theWorld.getTile(there).getEntity() instanceof FieldEntity)
            theWorld.getTile(there).setEntity(null);
        }
      }
    }
  }

  /**
   * Update the prosperity of every active town towards the average productivity
   * of its fields, and store the total prosperity in the world.
   *
   * @param theWorld Current world state
   */
  public void updateProsperity(World theWorld) {
    // Each town moves toward the average productivity over all 24 positions, with empty ones
    // counting as 0: 12 fields at 0.5 give a target of 0.25. Rises are capped at 0.005 per step.
    // Falls multiply by 0.94 but stop at the target, so a town at 0.1 with no fields drops below
    // 0.04 after 15 steps.
    double totalProsperity = 0;
    int townUnlocked = theWorld.getTownsUnlocked();

    // Loop over all towns re-calculating their prosperity.
    for (int i = 0; i < townUnlocked; i++) {
      Coordinates here = theWorld.getTownPosition(i);
      TownEntity town = theWorld.getTown(i);

      if(!town.isActive())
        continue;

      // The total amount of productivity of the town's fields
      double totalProductivity = 0;

      for (int j = 0; j < FIELD_POSITIONS.length; j++) {
        Coordinates there = new Coordinates(here.getX() + FIELD_POSITIONS[j][0],
                                            here.getY() + FIELD_POSITIONS[j][1]);

        // Increase the total productivity only in case there is an output from a field
        if(theWorld.getTile(there).getEntity() instanceof FieldEntity)
          totalProductivity += ((FieldEntity) theWorld.getTile(there).getEntity()).getProductivity();
      }

      // The previous prosperity of the town.
      double prosperity = town.getProsperity();

      // What's the current value of how much we should be earning?
      double targetProsperity = totalProductivity / FIELD_POSITIONS.length;

      // If we should be earning more, increase the prosperity slowly. Otherwise
      // decrease it by a factor, but not below the target.
      if (prosperity < targetProsperity)
        town.setProsperity(prosperity + Math.min(PROSPERITY_INCREASE_RATE, targetProsperity - prosperity));
      else
        town.setProsperity(Math.max(prosperity * (1 - PROSPERITY_DECREASE_FACTOR), targetProsperity));

      // Accumulate the total prosperity over all towns
      totalProsperity += town.getProsperity();
    }

    // Only active towns count toward the total that unlocks towns and tools.
    theWorld.setTotalProsperity(totalProsperity);
  }

}
