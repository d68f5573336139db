package hectare.view.entitydrawers;

import hectare.model.Coordinates;
import hectare.model.Entity;
import hectare.model.WaterEntity;
import hectare.view.CoordinateConverter;
import hectare.view.ScreenPoint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * A helper class that will optionally draw round corners between water tiles.
 */
public class WaterCornerDrawer {

	/** The water color used by the drawer. */
	private static final Color WATER_COLOR = new Color(0, 48, 224);
	
	/**
	 * Draws the rounded corners of a water tile.
	 * @param g the graphics object to draw with
	 * @param coords the coordinates of the tile
	 * @param converter the converter for the drawing area
	 * @param top neighboring tile
	 * @param right neighboring tile
	 * @param bottom neighboring tile
	 * @param left neighboring tile
	 * @param topright neighboring tile
	 * @param topleft neighboring tile
	 * @param bottomright neighboring tile
	 * @param bottomleft neighboring tile
	 */
	public static void drawWaterCorner(Graphics2D g, Coordinates coords, CoordinateConverter converter, Entity top,
			Entity right, Entity bottom, Entity left, Entity topright, Entity topleft, Entity bottomright,
			Entity bottomleft) {
		// Fetch coordinates.
		int x = coords.getX();
		// Each corner is shared by two edge neighbours and one diagonal. Top uses left, top and
		// topleft; left uses left, bottom and bottomleft; right uses right, top and topright;
		// bottom uses right, bottom and bottomright. A corner is filled only when all three are
		// water. A null neighbour fails instanceof and counts as not water.
		int y = coords.getY();
		// Find corners that should be rounded.
		boolean roundTopCorner = left instanceof WaterEntity && top instanceof WaterEntity
				&& topleft instanceof WaterEntity;

		boolean roundLeftCorner = left instanceof WaterEntity && bottom instanceof WaterEntity
				&& bottomleft instanceof WaterEntity;

		boolean roundRightCorner = right instanceof WaterEntity && top instanceof WaterEntity
				&& topright instanceof WaterEntity;

		boolean roundBottomCorner = right instanceof WaterEntity && bottom instanceof WaterEntity
				&& bottomright instanceof WaterEntity;
		// Get corners and the midpoints between them.
		ScreenPoint topCorner = converter.tileTopCorner(x, y);
		ScreenPoint leftCorner = converter.tileLeftCorner(x, y);
		ScreenPoint rightCorner = converter.tileRightCorner(x, y);
		ScreenPoint bottomCorner = converter.tileBottomCorner(x, y);
		// Each rounding curve runs between the midpoints of the two edges that meet at a corner,
		// with the corner itself as the control point.
		ScreenPoint topRightEdgeMidpoint = ScreenPoint.midpoint(topCorner, rightCorner);
		ScreenPoint topLeftEdgeMidpoint = ScreenPoint.midpoint(topCorner, leftCorner);
		ScreenPoint bottomRightEdgeMidpoint = ScreenPoint.midpoint(bottomCorner, rightCorner);
		ScreenPoint bottomLeftEdgeMidpoint = ScreenPoint.midpoint(bottomCorner, leftCorner);
		// Round corners.
		
		if (roundRightCorner) {
			// Move to first edge midpoint.
			GeneralPath shape = new GeneralPath();
			// The filled shape is the sliver between the curve and the corner point. This is
			// exactly the area a rounded corner leaves out, so filling it restores the sharp water
			// corner.
			shape.moveTo(topRightEdgeMidpoint.x, topRightEdgeMidpoint.y);
			// Draw a quadratic Bezier curve to the other edge midpoint.
			shape.quadTo(rightCorner.x, rightCorner.y, bottomRightEdgeMidpoint.x, bottomRightEdgeMidpoint.y);
			// Draw straight line to right corner.
			shape.lineTo(rightCorner.x, rightCorner.y);
			// Draw the last edge back to the first edge midpoint.
			shape.lineTo(topRightEdgeMidpoint.x, topRightEdgeMidpoint.y);
			shape.closePath();
			// Fill out the corner with water.
			g.setColor(WATER_COLOR);
			g.fill(shape);
		}

		
		// The four slivers touch only at edge midpoints and never overlap, so the order of these
		// fills does not change the result.
		if (roundBottomCorner) {
			// Move to first edge midpoint.
			GeneralPath shape = new GeneralPath();
			shape.moveTo(bottomLeftEdgeMidpoint.x, bottomLeftEdgeMidpoint.y);
			// Draw a quadratic Bezier curve to the other edge midpoint.
			shape.quadTo(bottomCorner.x, bottomCorner.y, bottomRightEdgeMidpoint.x, bottomRightEdgeMidpoint.y);
			// Draw straight line to bottom corner.
			shape.lineTo(bottomCorner.x, bottomCorner.y);
			// Draw the last edge back to the first edge midpoint.
			shape.lineTo(bottomLeftEdgeMidpoint.x, bottomLeftEdgeMidpoint.y);
			shape.closePath();
			// Fill out the corner with water.
			g.setColor(WATER_COLOR);
			g.fill(shape);
		}

		
		if (roundLeftCorner) {
			// Move to first edge midpoint.
			GeneralPath shape = new GeneralPath();

			shape.moveTo(topLeftEdgeMidpoint.x, topLeftEdgeMidpoint.y);
			// Draw a quadratic Bezier curve to the other edge midpoint.
			shape.quadTo(leftCorner.x, leftCorner.y, bottomLeftEdgeMidpoint.x, bottomLeftEdgeMidpoint.y);
			// Draw straight line to left corner.
			shape.lineTo(leftCorner.x, leftCorner.y);
			// Draw the last edge back to the first edge midpoint.
			shape.lineTo(topLeftEdgeMidpoint.x, topLeftEdgeMidpoint.y);
			shape.closePath();
			// Fill out the corner with water.
			g.setColor(WATER_COLOR);
			g.fill(shape);
		}

		
		if (roundTopCorner) {
			// Move to first edge midpoint.
			GeneralPath shape = new GeneralPath();

			shape.moveTo(topLeftEdgeMidpoint.x, topLeftEdgeMidpoint.y);
			// Draw a quadratic Bezier curve to the other edge midpoint.
			shape.quadTo(topCorner.x, topCorner.y, topRightEdgeMidpoint.x, topRightEdgeMidpoint.y);
			// Draw straight line to top corner.
			shape.lineTo(topCorner.x, topCorner.y);
			// Draw the last edge back to the first edge midpoint.
			shape.lineTo(topLeftEdgeMidpoint.x, topLeftEdgeMidpoint.y);
			shape.closePath();
			// Fill out the corner with water.
			g.setColor(WATER_COLOR);
			g.fill(shape);
		}
	}
}
