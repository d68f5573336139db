/*
 * Models a cloud that carries water and moves from a position to a destination. updateRaining
 * starts rain at 1.5 water and stops it only once water reaches 0, and rainfall then takes the
 * step's share. snapToDestination commits a move that the interpolation methods show in between.
 */
package hectare.model;

import java.io.Serializable;

public class Cloud implements Serializable {

  private static final long serialVersionUID = 1L;
  
  private boolean raining_;
  private double water_;
  private Coordinates position_;
  private Coordinates destination_;
  
  private final static double RAIN_START_THRESHOLD = 1.5;
  private static final double RAIN_STOP_THRESHOLD = 0.0;
  private static final double RAIN_MIN = 0.05;
  private static final double RAIN_FACTOR = 0.1;

  public Cloud(Coordinates position, double water) {
    position_ = position;
    destination_ = position;
    water_ = water;
  }
  
  public void updateRaining() {
    if (!raining_ && water_ >= RAIN_START_THRESHOLD) {
      raining_ = true;
    } else if (raining_ && water_ <= RAIN_STOP_THRESHOLD) {
      raining_ = false;
    }
  }

  public double rainfall() {
    if (raining_) {
      // Each call rains 0.05 plus a tenth of the water, capped at what is left. With 2.0 water it
      // rains 0.25 and keeps 1.75. With 0.03 it rains all 0.03, so water never drops below zero.
      double toRain = Math.min(RAIN_MIN + RAIN_FACTOR * water_, water_);
      water_ -= toRain;
      return toRain;
    } else { 
      return 0.0;
    }
  }
  
  public Coordinates getPosition() {
    return position_;
  }

  public void setDestination(Coordinates destination) {
    destination_ = destination;
  }

  public Coordinates getDestination() {
    return destination_;
  }

  public void snapToDestination() {
    // Built from the wrapped x and y, so the new position's literal values are inside the grid.
    position_ = new Coordinates(destination_.getX(), destination_.getY());
  }

  public void setRaining(boolean raining) {
    raining_ = raining;
  }
  
  public boolean isRaining() {
    return raining_;
  }
  
  public double getXInterpolated(double interpolation) {
    // Uses literal values, so a destination past an edge is reached by moving off that edge. An
    // interpolation of 0 gives the position and 1 gives the destination.
    double diff = destination_.getLiteralX() - position_.getLiteralX();
    return position_.getLiteralX() + diff * interpolation;
  }

  public double getYInterpolated(double interpolation) {
    double diff = destination_.getLiteralY() - position_.getLiteralY();
    return position_.getLiteralY() + diff * interpolation;
  }

  /**
   * Leaves the other cloud with zero water, so its isEmpty is true. Rain carries over if either
   * cloud was raining.
   */
  public void eat(Cloud other) {
    water_ += other.water_;
    other.water_ = 0;
    raining_ = raining_ || other.raining_;
  }

  public boolean isEmpty() {
    if (water_ <= 0.0001) {
      return true;
    } else {
      return false;
    }
  }

}
