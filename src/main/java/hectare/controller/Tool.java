package hectare.controller;

import hectare.SoundSystem;
import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.model.World;

import java.io.Serializable;

/**
 * Class representing all of the game's tools. An instance of this class is a tool's state for a
 * particular game.
 */
public abstract class Tool implements Serializable {

  /**
   * @serial Serial version UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * The default sound that will be played when a tool makes a move
   */
  protected static final String DEFAULT_SUCCESS_SOUND = "applause.wav";

  /**
   * The default sound that will be played when a tool cannot be used
   */
  protected static final String DEFAULT_FAILURE_SOUND = "failure.wav";

  /**
   * The sound that plays when the user unlocks a new tool
   */
  protected static final String DEFAULT_UNLOCK_SOUND = "newtool.wav";

  /**
   * Whether or not this tool is "unlocked"
   */
  private boolean enabled_;

  /**
   * Set whether or not this tool is "enabled"
   *
   * @param enabled Whether or not to enable this tool
   */
  public void setEnabled(boolean enabled) {
    // enabled_ is serialised with the tool, so an unlock is kept in a saved game. It starts false
    // until something enables it.
    enabled_ = enabled;
  }

  /**
   * Test if this tool is "enabled"
   *
   * @return Whether this tool is enabled
   */
  public boolean isEnabled() {
    return enabled_;
  }

  /**
   * Test if this tool can be applied to the given board at the given location.
   *
   * @param location Location to target
   * @param world World to use as a reference
   * @return Whether this move is valid
   */
  public boolean canApply(Coordinates location, World world) {
    // The default accepts every target; subclasses override this to reject one.
    return true;
  }

  /**
   * Apply this tool with the current world state at the given target
   *
   * @param location Location to target
   * @param world World to affect
   * @return Whether this tool "successfully" applied.
   */
  public abstract boolean apply(Coordinates location, World world);

  /**
   * Perform the "deselect" checks/clean up.
   *
   * @param world World to use as a reference
   */
  public void deselect(World world) {
    // By default there is nothing to clean up
  }

  /**
   * Get this tool's "display name"
   * @return Display name
   */
  public abstract String getDisplayName();

  /**
   * Get the name of the sound to go when this tool successfully applies
   */
  public String getSuccessSound() {
    // Subclasses may override this; WindTool returns its own sound.
    return DEFAULT_SUCCESS_SOUND;
  }

  /**
   * Get the name of the sound to go when this tool fails to apply
   */
  public String getFailureSound() {
    return DEFAULT_FAILURE_SOUND;
  }

  /**
   * Get the icon for this tool object
   *
   * @return The icon
   */
  public String getIcon() {
    // The default has no icon, so callers must handle null.
    return null;
  }

  /**
   * Convenience method for getting the mouseover text
   */
  public abstract String getMouseOverText();

  /**
   * Try to unlock this tool based on the current state. This tool should enable
   * itself as long as its unlock conditions are right.
   *
   * @param state The game's current state.
   */
  public abstract void tryUnlock(GameState state);

  /**
   * Indicate that this tool starts unlocked.
   */
  protected void unlockByDefault() {
    // This calls setEnabled directly, so unlike unlockByProsperity it plays no unlock sound.
    // Repeated calls just keep the tool enabled.
    setEnabled(true);
  }

  /**
   * Indicate that this tool unlocks when a particular total prosperity is reached.
   *
   * @param requiredProsperity The prosperity required to unlock.
   * @param state The game's current state.
   */
  protected void unlockByProsperity(double requiredProsperity, GameState state) {
    // If the tool's not yet enabled and the total prosperity has reached the requirement
    // (within a small tolerance)
    if (!isEnabled()
      && (requiredProsperity - state.getWorld().getTotalProsperity()) < 0.0001) {
      // Enable it!
      setEnabled(true);

      // And play the sounds!
      SoundSystem.getInstance().playSound(DEFAULT_UNLOCK_SOUND);
    }
  }

}
