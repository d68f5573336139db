package hectare.view.widgets;

import hectare.Debug;
import hectare.SoundSystem;
import hectare.controller.Tool;
import hectare.model.Cloud;
import hectare.model.Coordinates;
import hectare.model.Entity;
import hectare.model.GameState;
import hectare.model.Tile;
import hectare.model.WaterEntity;
import hectare.model.World;
import hectare.view.CoordinateConverter;
import hectare.view.EntityDrawer;
import hectare.view.IsoPoint;
import hectare.view.Notification;
import hectare.view.NotificationHandler;
import hectare.view.Overlay;
import hectare.view.ScreenPoint;
import hectare.view.Widget;
import hectare.view.entitydrawers.WaterCornerDrawer;
import hectare.view.overlays.NutrientOverlay;
import hectare.view.overlays.TemperatureOverlay;
import hectare.view.overlays.WindOverlay;
import hectare.view.utilities.DrawUtilities;
import hectare.view.utilities.ImageUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.Map;

/** Class that displays the isometric view. */
public class IsoView extends Widget implements MouseMotionListener, MouseListener, NotificationHandler {
	private static final long serialVersionUID = 1L;
	/**
	 * A mouse release counts as a click only if the pointer moved less than this many pixels in
	 * total since the last release.
	 */
	private static final int DRAG_TOLERANCE = 20;
	private int dragDistance = 0;
	
	private final CoordinateConverter coord;
	private final GameState state;
	private final World world;
	private int mouseX, mouseY;
	private Coordinates activeTile;
	/**
	 * Sentinel for "no tile under the cursor". It is compared by identity, so always assign this
	 * instance, never a fresh (-1, -1).
	 */
	private final Coordinates invalidTile = new Coordinates(-1, -1);
	private Shape mapRegion;
	
	/**The width of the tiles (full diamonds), in screen pixels. */
	static final float TILE_WIDTH = 64;
	/**The height of the (full diamonds), in screen pixels.*/
	static final float TILE_HEIGHT = 32;
	
	
	final Color DRY_LAND = new Color(170,170,100);
	final Color WET_LAND = new Color(30,160,30);
	private final Color GRID_COLOR = new Color(61, 98, 32);
	
	static final Overlay NO_OVERLAY = null;
	static final Overlay WIND_OVERLAY = new WindOverlay();
	static final Overlay TEMP_OVERLAY = new TemperatureOverlay();
	static final Overlay NUTRIENT_OVERLAY = new NutrientOverlay();
	
	private Overlay currentOverlay;
	
	private final CloudDrawer cloudDrawer;
	private final QueryDrawer queryDrawer;
	
	/** Initialize the view.
				 @param width the width of the view
				 @param height the height of the view
				 @param gameState Game State
					 */
	public IsoView(int width, int height, GameState gameState) {
		super(width,height);
		
		state = gameState;
		world = state.getWorld();
		
		coord = new CoordinateConverter(TILE_WIDTH,TILE_HEIGHT);
		// Needs coord to exist. The view is clamped here and again in centerOnPosition, and
		// mapRegion is only computed after both.
		correctViewPos();
		
		// Starts the cursor off the widget, so no tile is treated as hovered before the first
		// mouse event.
		mouseX = mouseY = -50;
		
		cloudDrawer = new CloudDrawer(world.getClouds(), this);
		queryDrawer = new QueryDrawer();
		
		setCurrentOverlay(NO_OVERLAY);
		
		if(world.getInitTownLoc()!=null)
			centerOnPosition(world.getInitTownLoc());
		
		recalculateMapRegion();
		
		addMouseMotionListener(this);
		addMouseListener(this);
		
		activeTile = invalidTile;
		Debug.write(this, "Initialized with state: "+gameState);
		Debug.write(this, "World size: "+world.getWidth()+"x"+world.getHeight());
	}
	
	/**You may set the current overlay to {@code null} to display none. 
	 * It's recommended to use the constants defined in this class. */
	public void setCurrentOverlay(Overlay currentOverlay) {
		this.currentOverlay = currentOverlay;
	}
	
	/**May be null */
	public Overlay getCurrentOverlay() {
		return currentOverlay;
	}
	
	/**Recalculates the map region - should be called after the viewpoint is moved.
	 See {@link #mapRegion}*/
	private void recalculateMapRegion() {
		// The shape depends on the current origin, so a stale value makes hover detection miss the
		// map after scrolling.
		mapRegion = coord.mapRectToScreen(0,0, world.getWidth(), world.getHeight());
	}
	
	GameState getState() {
		return state;
	}
	
	World getWorld() {
		return world;
	}
	
	CoordinateConverter getCurrentConverter() {
		return coord;
	}
	
	/** Recalculates the {@link #activeTile}, which is the tile under the cursor.
		 Should be called after the cursor moves. */
	private void recalculateActiveTile() {
		if(mapRegion.contains(mouseX, mouseY)) {
			IsoPoint cursorTile = coord.getIsoPosition(mouseX, mouseY);
			// The mapRegion check keeps the position non-negative, so the int cast floors it to
			// the tile index.
			activeTile = new Coordinates((int)cursorTile.x, (int)cursorTile.y);
		} else {
			activeTile = invalidTile; //out of bounds
		}
	}
	
	/**Whether the given rectangle is on the screen, in screen coordinates. */
	boolean isOnScreen(Rectangle r) {
		return r.intersects(0,0,getWidth(),getHeight());
	}
	
	/**Whether the given tile is visible
	 * @param c the tile to test
	 * @return true if the tile is visible
	 */
	private boolean isOnScreen(Coordinates c) {
		// Tests the diamond's bounding box against the widget. A tile counts as visible if any
		// part of that box overlaps, not just its centre.
		ScreenPoint p = coord.tileCenter(c);
		float halfWidth = coord.getTileWidth()/2;
		float halfHeight =  coord.getTileHeight()/2;
		
		if(p.x + halfWidth > 0  &&  p.x - halfWidth < getWidth()  &&
		   p.y + halfHeight > 0 && p.y - halfHeight < getHeight())
			return true;
		else
			return false;
	}
	
	/**Position notifications */
	public void handleNotifications(Iterator<Notification> notifications) {
		// Notifications for off-screen tiles are disabled rather than removed, so they come back
		// when scrolled into view.
		while(notifications.hasNext()) {
			Notification n = notifications.next();
			if(isOnScreen(n.getLocation())){
				n.setPointTo(coord.tileCenter(n.getLocation()));
				n.setEnabled(true);
			}
			else {
				n.setEnabled(false);
			}
		}
	}
	
	/**Moves the view to center on a position, where the values of the {@code x}
	 * and {@code y} fields are defined by tile units. */
	private void centerOnPositionWithoutCorrection(IsoPoint mapPosition) {
		ScreenPoint p = coord.getScreenPosition(mapPosition.x, mapPosition.y, 0);
		// Example: an 800x600 widget with the point at screen (100, 50) gives dx = 300, dy = 250,
		// which moves it to (400, 300).
		int dx =  (int)(getWidth()/2.0 - p.getX());
		int dy = (int)(getHeight()/2.0 - p.getY());
		coord.moveOrigin(dx, dy);
	}
	
	/**Moves the view to center on a position, where the values of the {@code x}
     * and {@code y} fields are defined by tile units. Corrects the view position
     * afterwards.
     */
	void centerOnPosition(IsoPoint mapPosition) {
		centerOnPositionWithoutCorrection(mapPosition);
		
		correctViewPos();		
		recalculateMapRegion();
	}
	
	public void centerOnPosition(Coordinates mapPosition) {
		IsoPoint p = new IsoPoint(mapPosition.getX(), mapPosition.getY(), 0);
		centerOnPosition(p);
	}
	 
	/** Scrolls the world in the given direction by the given number of pixels.
	 * @param dx number of pixels the world should move horizontally
	 * @param dy number of pixels the world should move vertically
	 */
	private void scrollWorld(int dx, int dy) {
		coord.moveOrigin(dx, dy);
		
		correctViewPos();
		recalculateMapRegion();
	}
	
	/**Corrects any view position problems */
	private void correctViewPos() {
		// Clamps the tile under the screen centre to the world's extent and re-centres. The world
		// edge can reach mid-screen but no further. Example: a 50x40 world with midpoint (-3, 12)
		// is re-centred on (0, 12).
		IsoPoint midpoint = coord.getIsoPosition(getWidth()/2.f, getHeight()/2.f);
		
		/*Checking the bounds of the world */
		midpoint.x = Math.max(midpoint.x,0);
		midpoint.y = Math.max(midpoint.y,0);
		midpoint.x = Math.min(midpoint.x,world.getWidth());
		midpoint.y = Math.min(midpoint.y,world.getHeight());
		centerOnPositionWithoutCorrection(midpoint);
	}
	
	/**Draws the tile base, colored by its groundwater
	 * @param g the graphics brush
	 * @param t the Tile to draw
	 * @param drawer the drawer of the tile's entity, may be null
	 * @param tileShape the screen shape of the tile
	 */
	private void drawTile(Graphics2D g, Tile t, EntityDrawer drawer, Shape tileShape) {
		double groundwater = t.getGroundwater();
		// The exponent below 1 makes moderate values look wetter than linear: 0.5 gives about
		// 0.59.
		double wetFactor = Math.pow(groundwater,0.75);
		Color tileColor = DrawUtilities.mixColors(DRY_LAND, WET_LAND, wetFactor);
		g.setColor(tileColor);
		g.fill(tileShape);
	}
	
	private void drawCursor(Graphics2D g, Shape tileShape) {
		// The previous composite is restored so later drawing is not left translucent.
		Composite oldComposite = DrawUtilities.setOpacity(g, 0.66f);
		g.setColor(Color.yellow);
		g.fill(tileShape);
		g.setComposite(oldComposite);
	}
	
	private void drawGrid(Graphics2D g, int x, int y) {
		// Only the two left edges of each diamond are drawn. The right edges coincide with
		// neighbouring tiles' left edges.
		ScreenPoint top =  coord.tileTopCorner(x,y);
		ScreenPoint left = coord.tileLeftCorner(x,y);
		ScreenPoint bottom = coord.tileBottomCorner(x,y);
		
		/*Draw the cell adjacency outline */
		g.setColor(GRID_COLOR);
		g.draw(new Line2D.Float(top.x,top.y,left.x,left.y));
		g.draw(new Line2D.Float(bottom.x,bottom.y,left.x,left.y));
	}
	
	/**
	 * Cache of the last cursor state, so the cursor image is rebuilt only when the tool or its
	 * usability changes, not every frame.
	 */
	private Tool lastSelectedTool = null;
	private boolean lastWasUsable = false;
	private void updateCursor() {
		Tool currentTool =  state.getCurrentTool();
		if(currentTool==null)
			return;
		// When the cursor is off the map this is called with invalidTile.
		boolean usable = currentTool.canApply(activeTile, world);
		if(state.getCurrentTool() != lastSelectedTool  || lastWasUsable != usable) {
			lastSelectedTool = state.getCurrentTool();
			lastWasUsable = usable;
			
			Image cursorImage = ImageUtilities.createImage(50,50);
			Graphics2D g = (Graphics2D) cursorImage.getGraphics();
			{
				Image toolImg = ImageUtilities.loadSprite(state.getCurrentTool().getIcon());
				ImageUtilities.ensureSizeIsLoaded(toolImg);
				Debug.write(this, "Updating tool cursor "+toolImg.getWidth(this)+","+toolImg.getHeight(this));
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				// Scales the icon to fit 50x50 keeping its aspect ratio. Example: a 100x200 icon
				// is drawn at 25x50.
				if(toolImg.getWidth(this) < toolImg.getHeight(this))
					ImageUtilities.ensureCompleteDraw(g, toolImg, 0, 0, (int)((50.f/toolImg.getHeight(this))*toolImg.getWidth(this)), 50);
				else
					ImageUtilities.ensureCompleteDraw(g, toolImg, 0, 0, 50, (int)((50.f/toolImg.getWidth(this))*toolImg.getHeight(this)));
				
				if(!usable) {
					g.setColor(Color.red);
					Stroke oldStroke = g.getStroke();
					Object oldAA = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g.setStroke(new BasicStroke(3));
					// A red circle with a slash marks the tool as not usable on the hovered tile.
					g.drawOval(5,5,40,40);
					g.drawLine(5,5, 40, 40);
					g.setStroke(oldStroke);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
				}
				// The small triangle at the top-left marks the hotspot, matching cursorOrigin (0,
				// 0).
				Polygon p = new Polygon();
				p.addPoint(0,0);
				p.addPoint(0,10);
				p.addPoint(10,0);
				g.setColor(Color.white);
				g.fill(p);
				g.setColor(Color.black);
				g.draw(p);
			}
			
			Toolkit tk = Toolkit.getDefaultToolkit() ;
			String toolName = state.getCurrentTool().getDisplayName();
			Point cursorOrigin = new Point(0,0);
			Cursor c = tk.createCustomCursor(cursorImage, cursorOrigin, toolName);
			
			setCursor(c);
		}
	}
	
	@Override
	protected void draw(Graphics2D g) {
		// Runs every frame so the cursor follows tool changes and the tile now under the pointer.
		updateCursor();
		
		g.setColor(new Color(64,112,0));
		g.fillRect(0, 0, getWidth(), getHeight());
		
		/* Goes back-to-front over the tiles of the world */
		Iterator<Coordinates> it = coord.getBackToFrontIterator(world);
		
		// Refreshed for every tile whose entity is drawn, under the grid or over it.
		Entity entityAbove=null, entityLeft=null, entityBelow=null, entityRight=null;
		
		Map<Coordinates,Cloud> cloudMap = world.getCloudIndex();
		
		// Clouds are collected into buffers during the tile pass and flushed after it, so they end
		// up above every tile and entity.
		cloudDrawer.clearBuffers();
		cloudDrawer.drawRain();
		
		// Holds the state's lock for the whole pass so the world is not changed mid-frame by code
		// locking the same object.
		synchronized(state) {
			double interpolation = state.getStepInterpolation();
			while(it.hasNext()) {
				Coordinates c = it.next();
				int x = c.getX(), y = c.getY();
				Shape tileShape = coord.mapRectToScreen(x, y, 1, 1);
				
				Tile tile = world.getTile(c);
				EntityDrawer drawer;
				if(tile.hasEntity())
					drawer = tile.getEntity().getDrawer();
				else
					drawer = null;
				
				// Entities are tested separately against their own draw area, because one taller
				// than its tile can be visible while its tile is not.
				boolean drawTile = isOnScreen(c);
				boolean drawEntity = drawer!=null && drawer.getDrawArea(c, coord).intersects(getBounds());
				
				if(drawer != null && (drawTile || drawEntity)) {
					entityAbove = world.getTile(c.getTopNeighbor()).getEntity();
					entityLeft = world.getTile(c.getLeftNeighbor()).getEntity();
					entityRight = world.getTile(c.getRightNeighbor()).getEntity();
					entityBelow = world.getTile(c.getBottomNeighbor()).getEntity();
				}
				
				if(drawTile) {
					
					boolean drawUnderlyingTile = currentOverlay==null || currentOverlay.showUnderlyingTile();
					
					/* Draw the base in its base color */
					if(drawUnderlyingTile)
						drawTile(g,tile,drawer, tileShape);
					
					/* Draw the water corners */
					if(!(tile.getEntity() instanceof WaterEntity))
						WaterCornerDrawer.drawWaterCorner(g, c, coord,
								world.getTile(c.getTopNeighbor()).getEntity(),
								world.getTile(c.getRightNeighbor()).getEntity(),
								world.getTile(c.getBottomNeighbor()).getEntity(),
								world.getTile(c.getLeftNeighbor()).getEntity(),
								world.getTile(c.getTopNeighbor().getRightNeighbor()).getEntity(),
								world.getTile(c.getTopNeighbor().getLeftNeighbor()).getEntity(),
								world.getTile(c.getBottomNeighbor().getRightNeighbor()).getEntity(),
								world.getTile(c.getBottomNeighbor().getLeftNeighbor()).getEntity()
								);
					
					if(drawUnderlyingTile) {
						if(drawer != null) {
							
							/* Note: we also draw entities under the grid, if their draw method says to */
							drawer.drawUnderGrid(g, c, coord, entityAbove, entityRight, entityBelow, entityLeft);
							
							
						}
					}
					
					/* Draw a translucent overlay under the entity*/
					if(currentOverlay!=null && !currentOverlay.drawOverEntity())
						currentOverlay.draw(g, c, tile, coord);
					
					/* Draw the grid outline */
					drawGrid(g,x,y);
					
					// Identity check against the sentinel, matching how activeTile is assigned.
					if(activeTile!=invalidTile && x==activeTile.getX()&&y==activeTile.getY()) {
						drawCursor(g,tileShape);
					}
					
				}
				
				/* Draw the Entity */
				if(drawEntity) {
					drawer.draw(g, c, coord, entityAbove, entityRight,entityBelow,entityLeft);
				}
				
				/* Draw a translucent overlay over the entity*/
				if(drawTile && currentOverlay!=null && currentOverlay.drawOverEntity())
					currentOverlay.draw(g, c, tile, coord);
				
				/* Draw the cloud */
				Cloud cloud = cloudMap.get(c);
				if(cloud!=null)
					cloudDrawer.drawCloud(g, interpolation, cloud);
			}
		}
		// The query popup is drawn last so it lies above the clouds.
		cloudDrawer.flushBuffers(g);
		Coordinates c = world.getQueryLocation();
		if(c!=null && isOnScreen(c))
			queryDrawer.drawQueryPopup(c, world.getTile(c), g, coord);
	}
	
	
	/** The widget was dragged to move the map around.
				 @param e the triggering MouseEvent */
	public void mouseDragged(MouseEvent e) {
		if(!isEnabled()) return;
		// Scrolls by the delta since the last event, then stores the new position as the reference
		// for the next one.
		scrollWorld(e.getX()-mouseX, e.getY()-mouseY);
		// Accumulates path length, not net displacement. Example: two moves of (3, 4) add 10 even
		// if the second reverses the first.
		dragDistance += Math.sqrt(Math.pow(e.getX()-mouseX, 2) + Math.pow(e.getY()-mouseY, 2));
		mouseX = e.getX();
		mouseY = e.getY();
	}
	
	/** The widget was moused-over.
				 @param e the triggering MouseEvent */
	public void mouseMoved(MouseEvent e) {
		if(!isEnabled()) return;
		mouseX = e.getX();
		mouseY = e.getY();
		recalculateActiveTile();
	}
	
	/** The widget was clicked.  Un-used.
				 @param e the triggering MouseEvent */
	public void mouseClicked(MouseEvent e)	{
	}
	
	/** The mouse entered the widget.  Un-used.
				 @param e the triggering MouseEvent */
	public void mouseEntered(MouseEvent e)	{
	}
	
	/** The mouse exited the widget; no tile is active any more.
				 @param e the triggering MouseEvent */
	public void mouseExited(MouseEvent e) {
		// The sentinel instance is what the identity checks expect.
		activeTile = invalidTile;
		
	}
	
	/** The user has pushed the mouse button.
				 @param e the triggering MouseEvent */
	public void mousePressed(MouseEvent e)	{
	}
	
	/** The user has released the mouse button.
				 @param e the triggering MouseEvent */
	public void mouseReleased(MouseEvent e)	{
		if(!isEnabled()) return;
		// check if mouse was moved at all, and that it was released over a tile
		if(dragDistance < DRAG_TOLERANCE && activeTile!=invalidTile) { // good enough
			String sound;
			// applyTool reports success, which picks the tool's success or failure sound.
			if(state.applyTool(activeTile))
				sound = state.getCurrentTool().getSuccessSound();
			else
				sound = state.getCurrentTool().getFailureSound();
			SoundSystem.getInstance().playSound(sound);
		}
		dragDistance = 0;
	}
}
