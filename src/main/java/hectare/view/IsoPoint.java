/*
 * A float 2D point with an extra public z height, used as a world position that
 * CoordinateConverter turns into screen space. Two IsoPoints are equal only when x, y and z all
 * match, and nothing but another IsoPoint can be equal.
 */
package hectare.view;

import hectare.model.Coordinates;

import java.awt.geom.Point2D;

public class IsoPoint extends Point2D.Float {
	private static final long serialVersionUID = 1L;
	public float z;
	
	public IsoPoint(float x, float y, float z) {
		super(x, y);
		this.z = z;
	}
	
	public IsoPoint(double x, double y, double z) {
		super((float)x, (float)y);
		this.z = (float)z;
	}
		
	public IsoPoint(Coordinates c) {
		super(c.getX(), c.getY());
		this.z = 0;
	}

	public double getZ() { return z; }

	@Override
	public boolean equals(Object other) {
		if (other instanceof IsoPoint) {
			if (super.equals(other) && ((IsoPoint)other).z == z) {
				return true;
			}
			return false;
		}
		return false;
	}
		
	@Override
	public String toString() {
		return new StringBuilder("IsoPoint (").append(x).append(", ").append(y).append(", ").append(z).append(")").toString();
	}
}
