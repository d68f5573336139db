package hectare.model;

import java.io.Serializable;
import java.util.Random;

/**
 * A 2D vector, such as the wind stored in every tile. normalize, multiply and add change the vector
 * itself and return it, so they can be chained or used as plain statements.
 */
public class Vector implements Serializable {

  private static final long serialVersionUID = 1L;

  private double x_;
  private double y_;

  public Vector(double x, double y) {
    x_ = x;
    y_ = y;
  }

  /**
   * A vector of length 1 in a random direction.
   */
  public Vector(Random rnd) {
    double angle = rnd.nextDouble() * 2 * Math.PI;
    x_ = Math.cos(angle);
    y_ = Math.sin(angle);
  }

  public double getX() {
    return x_;
  }

  public double getY() {
    return y_;
  }

  public double getLength() {
    return Math.sqrt(x_ * x_ + y_ * y_);
  }

  public Vector normalize() {
    double length = getLength();
    x_ /= length;
    y_ /= length;
    return this;
  }

  public Vector multiply(double factor) {
    x_ *= factor;
    y_ *= factor;
    return this;
  }

  public Vector add(Vector other) {
    x_ += other.x_;
    y_ += other.y_;
    return this;
  }

  /**
   * The whole-tile step along x that the vector points to: x rounded to the nearest int.
   */
  public int getXOffset() {
    return (int) Math.round(x_);
  }

  public int getYOffset() {
    return (int) Math.round(y_);
  }
}
