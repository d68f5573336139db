/*
 * Holds the world, the controllers that advance the simulation and the player's tools, and decides
 * winning and losing. The constructor adds six simulation controllers. initialize then adds the
 * town controller, a mammoth controller when Hectare.isEaster() is true, and the tools, and
 * selects the query tool. Each step runs every controller in list order, lets each tool try to
 * unlock, then checks the prosperity goal. step and getStepInterpolation lock on this object
 * around the update time.
 */
package hectare.model;

import hectare.Debug;
import hectare.Hectare;
import hectare.controller.CloudController;
import hectare.controller.CloudTool;
import hectare.controller.Controller;
import hectare.controller.ForestTool;
import hectare.controller.GroundwaterController;
import hectare.controller.HumidityController;
import hectare.controller.MammothController;
import hectare.controller.MountainTool;
import hectare.controller.NutrientController;
import hectare.controller.NutrientTool;
import hectare.controller.QueryTool;
import hectare.controller.RainTool;
import hectare.controller.SunTool;
import hectare.controller.TemperatureController;
import hectare.controller.Tool;
import hectare.controller.TownController;
import hectare.controller.WindController;
import hectare.controller.WindTool;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class GameState implements Serializable {

  private static final long serialVersionUID = 1L;
  private World world_;
  private ArrayList<Tool> tools_;
  private Tool currentTool_;
  /**
   * Length of a step in milliseconds, used to scale getStepInterpolation.
   */
  private static long UPDATE_INTERVAL = 1000;

  private ArrayList<Controller> controllers_;

  private long lastUpdate_;

  /**
   * Total world prosperity needed to win; getPopulationGoal turns it into 20,000 people.
   */
  private final double POP_WIN_GOAL = 20;
  /**
   * Set by initialize; until then step never reports a loss.
   */
  private boolean initialized = false;
  private boolean wonGame = false;
  
  public GameState(String mapFile) {
    world_ = new World(mapFile);

    controllers_ = new ArrayList<Controller>();
    tools_ = new ArrayList<Tool>();

    controllers_.add(new GroundwaterController());
    controllers_.add(new HumidityController());
    controllers_.add(new TemperatureController());
    controllers_.add(new WindController());
    controllers_.add(new CloudController());
    controllers_.add(new NutrientController());
  }
  
  public void initialize() {
    
    controllers_.add(new TownController());
    if (Hectare.isEaster()) {
      controllers_.add(new MammothController());
    }
    
    Tool queryTool = new QueryTool();
    tools_.add(queryTool);
    tools_.add(new RainTool());
    tools_.add(new WindTool());
    tools_.add(new NutrientTool());
    tools_.add(new SunTool());
    tools_.add(new CloudTool());
    tools_.add(new ForestTool());
    tools_.add(new MountainTool());

    // applyTool calls into the current tool, which stays null until this line or setTool runs.
    currentTool_ = queryTool;
    
    initialized = true;
    // With 0 here, getStepInterpolation returns 1 until the first step records a time.
    lastUpdate_ = 0;
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();    
  }
  
  public void step() {
    synchronized (this) {
      Iterator<Controller> i = controllers_.iterator();
      while (i.hasNext()) {
        i.next().step(this);
      }
      lastUpdate_ = System.currentTimeMillis();
    }
    
    Iterator<Tool> i = tools_.iterator();
    while (i.hasNext()) {
      i.next().tryUnlock(this);
    }

    // wonGame latches, so Hectare.winGame is called at most once. Once the game is won, the loss
    // branch is skipped too.
    if (!wonGame && getWorld().getTotalProsperity() >= POP_WIN_GOAL) {
      wonGame = true;
      Hectare.winGame();
    } else if (initialized && getWorld().getTotalProsperity() < 0.0001 && !wonGame) {
      Hectare.loseGame();
    }
  }

  public void setTool(Tool t) {
    if (currentTool_ != null) currentTool_.deselect(world_);
    currentTool_ = t;
  }
  
  public Tool getCurrentTool() {
    return currentTool_;
  }
  
  public Iterator<Tool> getToolIterator() {
    return tools_.iterator();
  }
  
  public Iterator<Controller> getControllerIterator() {
    return controllers_.iterator();
  }
  
  public World getWorld() {
    return world_;
  }
  
  public long getLastUpdateTime() {
    return lastUpdate_;
  }

  public boolean applyTool(Coordinates location) {
    Debug.write(this, new StringBuilder("Applying  ").append(currentTool_.getDisplayName()).append(" tool").toString());
    return currentTool_.apply(location, world_);
  }

  public double getStepInterpolation() {
    synchronized (this) {
      long time = System.currentTimeMillis();
      // Fraction of a step elapsed since the last update, capped at 1: 400 ms gives 0.4 and 1500
      // ms gives 1.
      return Math.min((double)(time - lastUpdate_) / UPDATE_INTERVAL, 1);
    }
  }

  public boolean unlockNextTool() {
    // Enables the first disabled tool in list order. A false result means every tool is already
    // enabled.
    for (int i = 0; i < tools_.size(); i++) {
      if (!tools_.get(i).isEnabled()) {
        tools_.get(i).setEnabled(true);
        return true;
      }
    }
    return false;
  }

  public int getPopulationGoal() {
    return TownEntity.toPopulation(POP_WIN_GOAL);        
  }

  public boolean isWon() {
    return wonGame;
  }

}
