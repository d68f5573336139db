package hectare.view;

import hectare.model.Coordinates;
import hectare.model.Tile;

import java.awt.Graphics2D;

/**
 * Draws extra per-tile content; the boolean methods report layering choices to the caller.
 */
public interface Overlay {
    // given a tile coordinate and the tile thereat, draws the overlay correspondent thereto
    public void draw(Graphics2D g, Coordinates coords, Tile tile, CoordinateConverter converter);
    
    // true if the underlying tile should be drawn too
    public boolean showUnderlyingTile();
    
    public boolean drawOverEntity();
}
