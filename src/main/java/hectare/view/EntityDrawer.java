package hectare.view;

import hectare.model.Coordinates;
import hectare.model.Entity;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Base drawer for entities; every hook has a no-op or pass-through default, so subclasses override
 * only what they use.
 */
public abstract class EntityDrawer {
    // returns true if this drawer ever needs to be repainted (e.g. if animated)
    public boolean needsRedraw() {
        return false;
    }
    
    // returns a Rectangle bounding the tiles this entity covers
    public Rectangle getDrawArea(Coordinates coords, CoordinateConverter converter) {
        // Bounds of the single tile's diamond at coords, with corners truncated to whole pixels.
        return converter.mapRectToScreen(coords.getX(), coords.getY(), 1, 1).getBounds();
    }
        
    // draws a map view on the target on the given coordinates with the given coordinateconverter
    protected void draw(Graphics2D target, Coordinates coords, CoordinateConverter converter) {
        
    }
        
    // draws a map view on the target on the given coordinates with the given coordinateconverter
    // but also gives references to the neighbouring entities.
    // if no entity is present, null is passed.
    // if this method isn't overridden, it will use draw().
    public void draw(Graphics2D target, Coordinates coords, CoordinateConverter converter, Entity topNeighbour, Entity rightNeighbour, Entity bottomNeighbour, Entity leftNeighbour) {
        draw(target, coords, converter);
    }
    
    // draws anything behind the grid with this drawer's entity
    public void drawUnderGrid(Graphics2D target, Coordinates coords, CoordinateConverter converter, Entity topNeighbour, Entity rightNeighbour, Entity bottomNeighbour, Entity leftNeighbour) {

    }
    
    /**
     * The minimap uses the same drawing as the map unless overridden.
     */
    public void drawMini(Graphics2D target, Coordinates coords, CoordinateConverter converter) {
        draw(target, coords, converter);
    }
    
    // size needed to draw a selection query
    // default implementation returns null to indicate no query
    public Dimension getQuerySize() {
        return null;
    }
    
    public void drawQueryInfo(Graphics2D target, Rectangle drawingArea) {
        
    }
    
    public boolean drawUnderlyingTileInfo() {
        return true;
    }
}
