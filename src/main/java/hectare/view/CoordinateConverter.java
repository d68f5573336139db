/*
 * Maps between isometric world positions and screen pixels, and orders tiles for painting. A
 * screen position is the view origin plus half a tile width and half a tile height per world unit.
 * World x goes right and down on screen, world y goes right and up, and z lifts a point straight
 * up. getIsoPosition applies the inverse of this mapping with z taken as 0. The corner, center and
 * rectangle helpers all build on getScreenPosition, so setOrigin or moveOrigin shifts every later
 * result, while the tile size stays fixed after construction.
 */
package hectare.view;

import hectare.model.Coordinates;
import hectare.model.Vector;
import hectare.model.World;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.Iterator;

public class CoordinateConverter {
    private final float TILE_WIDTH;
    private final float TILE_HEIGHT;
    
    /**
     * Walks tiles column by column: x rises from 0 to width-1, and within each column y falls from
     * height-1 to 0. For a 2x2 world it yields (0,1), (0,0), (1,1), (1,0).
     */
    private static class BackToFrontTileIterator implements Iterator<Coordinates> {
        private int x;
        private int y;
        private final int WIDTH;
        private final int HEIGHT;

        public BackToFrontTileIterator(World w) {
            WIDTH = w.getWidth();
            HEIGHT = w.getHeight();
            x = 0;
            // Starting one past the last row lets the first next() decrement land on HEIGHT-1.
            y = HEIGHT ;
        }
        
        @Override
        public boolean hasNext() {
            // Iteration ends once the last tile yielded is (WIDTH-1, 0), the final tile of the
            // final column.
            if (y <= 0 && x >= WIDTH-1) {
                return false;
            }
            return true;
        }
        
        @Override
        public Coordinates next() {
            y--;
            // Going below row 0 wraps to the top row of the next column.
            if (y < 0) {
                y = HEIGHT-1;
                x++;
            }
            Coordinates toReturn = new Coordinates(x, y);
            assert !toReturn.isWrapped();
            return toReturn;
        }
        
        @Override
        public void remove() {
            throw new UnsupportedOperationException("Cannot remove tiles from the map!");
        }
    }
    
    private final float Z_SCALE = 1.0f;  // each z-level goes up 1 full pixel
    
    private float viewX;
    private float viewY;
    
    public CoordinateConverter(int worldWidth, int worldHeight, Rectangle displayRegion) {
        // Picks a tile size so the world's diamond, which spans (width+height)/2 tiles both across
        // and down, fills the region. For example, an 800-pixel-wide region and a 10x10 world give
        // a tile width of 800/20*2 = 80.
        this((float)displayRegion.width/(worldHeight+worldWidth)*2, (float)displayRegion.height/(worldHeight+worldWidth)*2);
        // Moving the origin down by half a tile height per world row puts the topmost corner, (0,
        // worldHeight), on the region's top edge.
        float yOffset = worldHeight*(TILE_HEIGHT/2);
        setOrigin(displayRegion.x, displayRegion.y+yOffset);
    }
    
    public CoordinateConverter(float tileWidth, float tileHeight) {
        // A zero size would make getIsoPosition divide by zero.
        if (tileWidth == 0 || tileHeight == 0) {
            throw new IllegalArgumentException("Tile width or height cannot be zero!");
        }
        TILE_WIDTH = tileWidth;
        TILE_HEIGHT = tileHeight;
        viewY = 0;
        viewX = 0;
    }
    
    public float getTileWidth() { return TILE_WIDTH; }
    public float getTileHeight() { return TILE_HEIGHT; }
  
    // where isometric point [0,0,0] is on screen
    public void setOrigin(float x, float y) {
        viewX = x;
        viewY = y;
    }
    
    public void moveOrigin(float dx, float dy) {
        viewX += dx;
        viewY += dy;
    }
    
    // returns isometric point at world origin-relative screen coordinate (x,y)
    public IsoPoint getIsoPosition(float x, float y) {
        // The x offset in tile widths gives x+y, and the y offset in tile heights gives x-y. With
        // origin (0,0) and 64x32 tiles, screen (64,0) gives iso (1,1).
        float returnX = ((y - viewY) / TILE_HEIGHT)  +  ((x - viewX) / TILE_WIDTH);
        float returnY = ((-y + viewY) / TILE_HEIGHT) +  ((x - viewX) / TILE_WIDTH);
        return new IsoPoint(returnX, returnY, 0.0f);
    }
    
    // returns isometric point at world origin-relative screen coordinate (x,y) but bounded to a world
    public IsoPoint getBestIsoPosition(World world, float x, float y) {
        IsoPoint p = getIsoPosition(x,y);
        // Clamps each axis to 0..world size; the upper bound is the size itself, one past the last
        // tile index.
        p.x = Math.max(p.x, 0.0f);
        p.y = Math.max(p.y, 0.0f);
        p.x = Math.min(p.x, world.getWidth());
        p.y = Math.min(p.y, world.getHeight());
        return p;
    }
    
    // returns isometric screen coordinate at world origin-relative isometric position (x,y,z)
    public ScreenPoint getScreenPosition(float x, float y, float z) {
        // With origin (100,50) and 64x32 tiles, the point (1,0,0) maps to screen (132,66).
        float returnX = viewX  +  (TILE_WIDTH*x/2)      +  (TILE_WIDTH*y/2);
        float returnY = viewY  -  (TILE_HEIGHT*y/2)     +  (TILE_HEIGHT*x/2)     -  z*Z_SCALE;
        return new ScreenPoint(returnX, returnY);
    }
    
    // returns isometric screen coordinate at world origin-relative isometric position p
    public ScreenPoint getScreenPosition(IsoPoint p) {
        return getScreenPosition(p.x, p.y, p.z);
    }
    
    // returns the screen positions of the top, left, right, and bottom corners of the tile at (x,y)
    public ScreenPoint tileTopCorner(float x, float y) {
        // Adding 1 to y moves right and up on screen, so (x, y+1) is the top corner; adding 1 to x
        // moves right and down, so (x+1, y) is the bottom corner.
        return getScreenPosition(x, y+1, 0);
    }
    
    public ScreenPoint tileLeftCorner(float x, float y) {
        return getScreenPosition(x, y, 0);
    }
    
    public ScreenPoint tileBottomCorner(float x, float y) {
        return getScreenPosition(x+1, y, 0);
    }
    
    public ScreenPoint tileRightCorner(float x, float y) {
        return getScreenPosition(x+1, y+1, 0);
    }
    
    public ScreenPoint tileCenter(Coordinates c) {
        ScreenPoint p = tileLeftCorner(c.getX(), c.getY());
        // The left and right corners share a height, so adding half a tile width to the left
        // corner reaches the tile's midpoint.
        p.setLocation(p.getX() + TILE_WIDTH/2, p.getY());
        return p;
    }
    
    // returns a Shape representing the tiles covered by a map rect
    public Shape mapRectToScreen(int x, int y, int width, int height) {
        Polygon p = new Polygon();

        // Takes the left corners of the four tile positions bounding the rectangle, so the shape
        // covers width by height tiles; Polygon needs int points, so the coordinates are
        // truncated.
        Point2D top =    tileLeftCorner(x, y + height);
        Point2D left =   tileLeftCorner(x, y);
        Point2D bottom = tileLeftCorner(x + width, y);
        Point2D right =  tileLeftCorner(x + width, y+ height);
        
        p.addPoint((int)top.getX(),  (int)top.getY());
        p.addPoint((int)left.getX(), (int)left.getY());
        p.addPoint((int)bottom.getX(),(int)bottom.getY());
        p.addPoint((int)right.getX(), (int)right.getY());
        
        return p;
    }
    
    // returns an iterator which iterates over the tiles of the given world from back to front
    public Iterator<Coordinates> getBackToFrontIterator(World w) {
        return new BackToFrontTileIterator(w);
    }
    
    // rotates a world-based vector into screen space
    public Vector getScreenVector(Vector mapVector) {
        // These are the screen directions of the world x and y axes from getScreenPosition,
        // normalized by Vector; the map vector's components weight them.
        Vector x = new Vector(TILE_WIDTH, TILE_HEIGHT).normalize();
        Vector y = new Vector(TILE_WIDTH, -TILE_HEIGHT).normalize();
        Vector onScreenX = x.multiply(mapVector.getX());
        Vector onScreenY = y.multiply(mapVector.getY());
        return onScreenX.add(onScreenY);
    }
}
