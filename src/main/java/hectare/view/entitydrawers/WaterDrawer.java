package hectare.view.entitydrawers;

import hectare.model.Coordinates;
import hectare.model.Entity;
import hectare.model.WaterEntity;
import hectare.view.CoordinateConverter;
import hectare.view.EntityDrawer;
import hectare.view.ScreenPoint;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

/** A drawer for the water entity */
public class WaterDrawer extends EntityDrawer {
	/** The water color used by the drawer */
	public static final Color WATER_COLOR = new Color(0, 48, 224);

	@Override
	public void drawUnderGrid(Graphics2D g, Coordinates coordinates, CoordinateConverter converter, Entity top,
		Entity right, Entity bottom, Entity left) {
		// Draw the base water tile
		// Fetch coordinates
		int x = coordinates.getX();
		int y = coordinates.getY();
		// Find corners that should be rounded.
		// Round a corner if neither of its two adjacent neighbors is water.
		boolean roundTopCorner = !(left instanceof WaterEntity) && !(top instanceof WaterEntity);
		// A null neighbour fails instanceof, so a tile at the map edge treats that side as land.
		// Example: with water only above, the top and right corners stay sharp, while the left and
		// bottom corners are rounded.
		boolean roundLeftCorner = !(left instanceof WaterEntity) && !(bottom instanceof WaterEntity);
		boolean roundRightCorner = !(right instanceof WaterEntity) && !(top instanceof WaterEntity);
		boolean roundBottomCorner = !(right instanceof WaterEntity) && !(bottom instanceof WaterEntity);
		// Get corners and the midpoints between them.
		ScreenPoint topCorner = converter.tileTopCorner(x, y);
		ScreenPoint leftCorner = converter.tileLeftCorner(x, y);
		ScreenPoint rightCorner = converter.tileRightCorner(x, y);
		ScreenPoint bottomCorner = converter.tileBottomCorner(x, y);
		// The outline goes through the four edge midpoints. At each corner it either curves
		// directly to the next midpoint or goes via the corner with two lines. Both options end at
		// the same midpoint, so the path stays continuous.
		ScreenPoint topRightEdgeMidpoint = ScreenPoint.midpoint(topCorner, rightCorner);
		ScreenPoint topLeftEdgeMidpoint = ScreenPoint.midpoint(topCorner, leftCorner);
		ScreenPoint bottomRightEdgeMidpoint = ScreenPoint.midpoint(bottomCorner, rightCorner);
		ScreenPoint bottomLeftEdgeMidpoint = ScreenPoint.midpoint(bottomCorner, leftCorner);
		// Go from the midpoint of the top-right edge clockwise around the tile,
		// drawing normal corners or rounded corners, depending on the value of round<pos>Corner.
		GeneralPath shape = new GeneralPath();
		// Move to first edge midpoint.
		shape.moveTo(topRightEdgeMidpoint.x, topRightEdgeMidpoint.y);
		// Draw corner...
		if (roundRightCorner) {
			// round the corner.
			// Draw a quadratic Bezier curve to the second edge midpoint,
			// with the right corner as an anchor.
			shape.quadTo(rightCorner.x, rightCorner.y, bottomRightEdgeMidpoint.x, bottomRightEdgeMidpoint.y);
		
		} else {
			// keep the sharp corner.
			// Draw straight line to right corner.
			shape.lineTo(rightCorner.x, rightCorner.y);
			// Draw straight line to second edge midpoint.
			shape.lineTo(bottomRightEdgeMidpoint.x, bottomRightEdgeMidpoint.y);
		}
		// The corners must follow in clockwise order (right, bottom, left, top). Each segment
		// starts where the previous one ended, so reordering them would cross the outline.
		if (roundBottomCorner) {
			// round the corner.
			// Draw a quadratic Bezier curve to the third edge midpoint,
			// with the bottom corner as an anchor.
			shape.quadTo(bottomCorner.x, bottomCorner.y, bottomLeftEdgeMidpoint.x, bottomLeftEdgeMidpoint.y);
		
		} else {
			// keep the sharp corner.
			// Draw straight line to bottom corner.
			shape.lineTo(bottomCorner.x, bottomCorner.y);
			// Draw straight line to third edge midpoint.
			shape.lineTo(bottomLeftEdgeMidpoint.x, bottomLeftEdgeMidpoint.y);
		}
		if (roundLeftCorner) {
			// round the corner.
			// Draw a quadratic Bezier curve to the fourth edge midpoint,
			// with the left corner as an anchor.
			shape.quadTo(leftCorner.x, leftCorner.y, topLeftEdgeMidpoint.x, topLeftEdgeMidpoint.y);
		
		} else {
			// keep the sharp corner.
			// Draw straight line to left corner.
			shape.lineTo(leftCorner.x, leftCorner.y);
			// Draw straight line to fourth edge midpoint.
			shape.lineTo(topLeftEdgeMidpoint.x, topLeftEdgeMidpoint.y);
		}
		if (roundTopCorner) {
			// round the corner.
			// Draw a quadratic Bezier curve to the first edge midpoint,
			// with the top corner as an anchor.
			shape.quadTo(topCorner.x, topCorner.y, topRightEdgeMidpoint.x, topRightEdgeMidpoint.y);
		
		} else {
			// keep the sharp corner.
			// Draw straight line to top corner.
			shape.lineTo(topCorner.x, topCorner.y);
			// Draw straight line to first edge midpoint.
			shape.lineTo(topRightEdgeMidpoint.x, topRightEdgeMidpoint.y);
		}
		// Close the shape.
		shape.closePath();
		// Fill out the tile with water.
		g.setColor(WATER_COLOR);
		g.fill(shape);
	}
	
	@Override
	public void drawMini(Graphics2D g, Coordinates coords, CoordinateConverter converter) {
		// The minimap always fills the full rectangle and ignores the rounding used in
		// drawUnderGrid.
		Shape tileShape = converter.mapRectToScreen(coords.getX(), coords.getY(), 1, 1);
		g.setColor(WATER_COLOR);
		g.fill(tileShape);
	}
	
	@Override
	public void drawQueryInfo(Graphics2D g, Rectangle region) {
		int x = region.x;
		int y = region.y + 15;
		g.setColor(Color.black);
		g.drawString("Water", x, y);
	}

	@Override
	public Dimension getQuerySize() {
		// 30 pixels fits the single "Water" line drawn at 15.
		return new Dimension(200, 30);
	}
}
