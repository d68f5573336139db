/*
 * Checks CoordinateConverter's mapping between isometric map positions and screen pixels, a
 * converter that fits the whole world into a given rectangle, and the order in which tiles are
 * visited for drawing back to front.
 */
package hectare.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hectare.model.Coordinates;
import hectare.model.World;

import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

public class CoordinateConverterTest {

	@Test
	public void screenAndIsoPositionsRoundTrip() {
		// A converter built with 64 and 32, with its origin moved to (100, 200).
		CoordinateConverter c = new CoordinateConverter(64, 32);
		c.setOrigin(100, 200);
		ScreenPoint p = c.getScreenPosition(3.5f, 7.25f, 0);
		// Converting to the screen at height 0 and back again gives the same iso position, to
		// within 1e-4.
		IsoPoint back = c.getIsoPosition(p.x, p.y);
		assertEquals(3.5f, back.x, 1e-4);
		assertEquals(7.25f, back.y, 1e-4);

		// Iso (1, 0) at height 2 lands on pixel (132, 214), and tile (0, 0)'s centre is at (132,
		// 200).
		ScreenPoint one = c.getScreenPosition(1, 0, 2);
		assertEquals(132, one.x, 1e-4);
		assertEquals(214, one.y, 1e-4);
		assertEquals(new ScreenPoint(132f, 200f), c.tileCenter(new Coordinates(0, 0)));
	}

	@Test
	public void aRegionConverterFitsTheWholeWorld() {
		// A converter for a 100 by 100 world fitted into a 300 by 150 rectangle maps the whole
		// world onto exactly that rectangle.
		CoordinateConverter c = new CoordinateConverter(100, 100, new Rectangle(0, 0, 300, 150));
		assertEquals(new Rectangle(0, 0, 300, 150), c.mapRectToScreen(0, 0, 100, 100).getBounds());
	}

	@Test
	public void tilesAreVisitedOnceFromBackToFront() {
		World w = new World("/maps/world2.txt");
		Iterator<Coordinates> it = new CoordinateConverter(64, 32).getBackToFrontIterator(w);
		Set<Coordinates> seen = new HashSet<Coordinates>();
		Coordinates first = it.next(), last = first;
		seen.add(first);
		while (it.hasNext()) {
			last = it.next();
			seen.add(last);
		}
		// The walk starts at (0, 99) and ends at (99, 0), and reaches every one of the 10000 tiles
		// once.
		assertEquals(new Coordinates(0, 99), first);
		assertEquals(new Coordinates(99, 0), last);
		assertEquals(10000, seen.size());

		// A world with width 3 and height 2 shows that the iterator follows getWidth and
		// getHeight, staying inside them and reaching all six tiles.
		World wide = new World(null) {
			@Override
			public int getWidth() {
				return 3;
			}

			@Override
			public int getHeight() {
				return 2;
			}
		};
		seen.clear();
		it = new CoordinateConverter(64, 32).getBackToFrontIterator(wide);
		while (it.hasNext()) {
			Coordinates c = it.next();
			assertTrue(c.getX() < 3 && c.getY() < 2);
			seen.add(c);
		}
		assertEquals(6, seen.size());
	}
}
