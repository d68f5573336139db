/*
 * Grid cell on the 100 by 100 world. The constructor keeps the given values as literal ones, folds
 * them into range and notes whether folding happened. equals and hashCode look only at the folded
 * values, so (100, 10) equals (89, 0). Neighbor getters step from the folded values and let the
 * constructor wrap any step past an edge.
 */
package hectare.model;

import java.io.Serializable;

public class Coordinates implements Serializable {
  
  private static final long serialVersionUID = 1L;
  
  private static final int WORLD_SIZE = 100;
  
  private final int x_;
  private final int y_;
  private final int literalx_;
  private final int literaly_;
  private final boolean wrap_;

  public Coordinates(int x, int y) {
    literalx_ = x;
    literaly_ = y;
    // Out-of-grid values wrap across an edge with a rotation, not a plain torus shift. For
    // example, (100, 10) becomes (89, 0). The loop repeats until both values are in 0..99.
    while (x >= WORLD_SIZE || y >= WORLD_SIZE || x < 0 || y < 0) {
      if (x >= WORLD_SIZE) {
        int temp = WORLD_SIZE - 1 - y;
        y = x - WORLD_SIZE;
        x = temp;
      }
      if (y >= WORLD_SIZE) { 
        int temp = WORLD_SIZE - 1 - x;
        x = y - WORLD_SIZE;
        y = temp;
      }
      if (x < 0) {
        int temp = WORLD_SIZE - 1 - y;
        y = x + WORLD_SIZE;
        x = temp;
      }
      if (y < 0) {
        int temp = WORLD_SIZE - 1 - x;
        x = y + WORLD_SIZE;
        y = temp;
      }
    }
    x_ = x;
    y_ = y;
    // True whenever folding changed either value, as for (-1, 5), which becomes (94, 99).
    wrap_ = x_ != literalx_ || y_ != literaly_; 
  }

  public int getX() {
    return x_;
  }

  public int getY() {
    return y_;
  }

  public int getLiteralX() {
    return literalx_;
  }

  public int getLiteralY() {
    return literaly_;
  }

  public boolean isWrapped() {
    return wrap_;
  }

  public boolean equals(Object o) {
    if (o instanceof Coordinates) {
      Coordinates other = (Coordinates) o;
      if (x_ == other.x_ && y_ == other.y_) {
        return true;
      }
      else return false;
    }
    else return false;
  }

  public Coordinates getTopNeighbor() {
    return new Coordinates(x_, y_ + 1);
  }

  public Coordinates getRightNeighbor() {
    return new Coordinates(x_ + 1, y_);
  }

  public Coordinates getBottomNeighbor() {
    // At y = 0 this asks for (x, -1), which the constructor folds onto another edge: (10, 0) gives
    // (99, 89).
    return new Coordinates(x_, y_ - 1);
  }

  public Coordinates getLeftNeighbor() {
    return new Coordinates(x_ - 1, y_);
  }

  public int hashCode() {
    // Unique for every in-range cell, from 0 at (0, 0) to 9999 at (99, 99), and consistent with
    // equals.
    return x_ * WORLD_SIZE + y_;
  }

  public String toString() {
    return new StringBuilder("(").append(x_).append(", ").append(y_).append(")").toString();
  }
}
