package hectare.view.widgets;

import hectare.Debug;
import hectare.SoundSystem;
import hectare.controller.Tool;
import hectare.model.GameState;
import hectare.view.ScreenPoint;
import hectare.view.utilities.DrawUtilities;
import hectare.view.utilities.ImageUtilities;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.Map;

/**
 * Toolbar is the menu which governs the tools which can be used
 */
public class Toolbar extends AbstractMenuWidget<Tool> {
    /** Default version */
    private static final long serialVersionUID = 1L;

    /** Backing GameState */
    private final GameState state;
    
    /** Properties of toolbar */
    private final int LEFT_PADDING;
    /**
     * TOOL_SIZE and TOOL_SPRITE_PADDING depend on the height, so they are set in the constructor.
     */
    private final int TOOL_PADDING = 10;
    private final int TOOL_SIZE;
    private final int TOOL_SPRITE_PADDING;
    
    /** Toolbar images */
    private final Image TOOL_BG_IMAGE_SELECTED;
    private final Image TOOL_BG_IMAGE_UNSELECTED;
    private final Image TOOL_BG_IMAGE_LOCKED;
    
    /**
     * Constructor for new toolbar
     * 
     * @param width The width of the toolbar
     * @param height The height of the toolbar
     * @param leftPadding The padding in from left boundary
     * @param gameState The GameState to read with
     */
    public Toolbar(int width, int height, int leftPadding, GameState gameState) {
        super(width, height);
        
        // Set state
        this.state = gameState;
      
        // Save the leftPadding
        LEFT_PADDING = leftPadding;
        
        // Lay out the tools
        // The tool fills the toolbar height minus padding; the sprite padding
        // is one fifth of the tool size
        TOOL_SIZE = height - 2 * TOOL_PADDING;
        // Example: a height of 70 gives TOOL_SIZE = 70 - 20 = 50 and sprite padding 50 / 5 = 10,
        // which leaves icons 30 px high.
        TOOL_SPRITE_PADDING = TOOL_SIZE / 5;
        
        // Create buttons for each tool
        Iterator<Tool> it = state.getToolIterator();
        
        // Set the initial x for the tool bar
        int x = LEFT_PADDING + TOOL_PADDING;
        // Tools are laid out left to right in iterator order, each TOOL_SIZE + TOOL_PADDING apart.
        // Example with leftPadding 0 and size 50: x = 10, 70, 130. Nothing wraps, so extra tools
        // fall past the width.
        while (it.hasNext()) {
            Tool t = it.next();
            
            Shape shape = new Rectangle(x,
                    TOOL_PADDING,
                    TOOL_SIZE,
                    TOOL_SIZE);
            
            x += TOOL_SIZE + TOOL_PADDING;
            
            addButton(t, shape);
        }
        
        // Load the button images and scale them
        TOOL_BG_IMAGE_SELECTED = ImageUtilities.loadSprite("tool_bg_selected.png").getScaledInstance(TOOL_SIZE, TOOL_SIZE, Image.SCALE_SMOOTH);
        // The backgrounds are scaled to TOOL_SIZE square once here, not on every paint.
        TOOL_BG_IMAGE_UNSELECTED = ImageUtilities.loadSprite("tool_bg_unselected.png").getScaledInstance(TOOL_SIZE, TOOL_SIZE, Image.SCALE_SMOOTH);
        TOOL_BG_IMAGE_LOCKED = ImageUtilities.loadSprite("tool_bg_locked.png").getScaledInstance(TOOL_SIZE, TOOL_SIZE, Image.SCALE_SMOOTH);
    }
    
    @Override
    protected void drawButton(Graphics2D g, Tool tool, Shape s) {
        // If the tool is selected, draw the selected skin
        if (state.getCurrentTool() == tool && tool.isEnabled()) {
            // The selected skin needs the tool to be both current and enabled. A current tool that
            // is disabled shows the locked skin.
            g.drawImage(TOOL_BG_IMAGE_SELECTED, s.getBounds().x, s.getBounds().y, this);
        } else if (tool.isEnabled()) {
            g.drawImage(TOOL_BG_IMAGE_UNSELECTED, s.getBounds().x, s.getBounds().y, this);
        } else {
            // disabled buttons get a locked skin
            g.drawImage(TOOL_BG_IMAGE_LOCKED, s.getBounds().x, s.getBounds().y, this);
        }
       
        // If the tool has an icon, draw that, else draw a string
        if (tool.getIcon() != null) {
            // Get the icon
            Image icon = ImageUtilities.loadSprite(tool.getIcon());
            
            // Draw the intrinsic spacings
            // Tool size is in height, but gotta fit inside the padding around
            // the tool's outside
            int height = TOOL_SIZE - 2 * TOOL_SPRITE_PADDING;
            // The width keeps the icon's aspect ratio at the fixed height. Example: a 64x32 icon
            // at a height of 30 becomes 60 wide. The float cast keeps the fraction until the final
            // truncation.
            int width = (int) ((float) icon.getWidth(null) * height / icon.getHeight(null));
            
            // Center in default rect location
            Rectangle bounds = DrawUtilities.getCenteredRect(width, height, s.getBounds());
            
            // Draw icon with smoothness
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // The icon sprite is looked up on every draw.
            g.drawImage(icon, bounds.x, bounds.y, width, height, this);
        } else {
            // Draw the button in black
            g.setColor(Color.black);
            
            // Shift so as to draw center
            DrawUtilities.drawCenteredString(g, tool.getDisplayName(),
                s.getBounds());
        }
    }
    
    @Override
    protected void drawMouseOverButton(Graphics2D g, Tool tool, Shape s) {
        // Execute the normal draw call
        drawButton(g, tool, s);
    }
    
    /**
     * The displacements shift the tooltip anchor, the top centre of the hovered button, into the
     * coordinate space of g.
     */
    public void drawMouseOver(Graphics2D g, int xDisplacement, int yDisplacement) {
        // Draw the basic mouse over
        Map<Shape, Tool> buttons = getButtons();
        
        // The lock is held for the whole iteration, so the map is not walked while code
        // synchronising on the same map changes it.
        synchronized (buttons) {
            // Iterate over the buttons to find the one we hover over
            Iterator<Map.Entry<Shape, Tool>> buttonIterator = buttons.entrySet().iterator();
            while (buttonIterator.hasNext()) {
                Map.Entry<Shape, Tool> entry = buttonIterator.next();
                
                Shape s = entry.getKey();
                Tool tool = entry.getValue();
                
                // Check to see if we hover over this tool
                if (s.contains(getMouse())) {
                    // Draw a nice text box at the shape
                    ScreenPoint point = new ScreenPoint(s.getBounds().getCenterX() + xDisplacement, 
                                                        s.getBounds().getY() + yDisplacement);
                    
                    // Get fonts
                    String title = tool.getDisplayName();
                    String text = tool.getMouseOverText();
                    Font font = g.getFont();
                    // The title is drawn at 1.5 times the current font size.
                    Font largeFont = font.deriveFont(font.getSize() * 1.5f);
                    
                    g.setFont(largeFont);
                    Rectangle2D titleBounds = DrawUtilities.getStringBounds(g, title);
                    
                    // The original font is restored before measuring the text, so textBounds
                    // matches how the text is drawn.
                    g.setFont(font);
                    Rectangle2D textBounds = DrawUtilities.getStringBounds(g, text);

                    // Padding between the title and the text
                    int TITLE_PAD = 10;
                    
                    // Translucent black box
                    Composite oldComposite = g.getComposite();
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                            0.75f));
                    
                    // The bubble is as wide as the body text and as tall as the title, the text
                    // and TITLE_PAD together.
                    Rectangle r = DrawUtilities.drawBubble(g, new Dimension((int) textBounds.getWidth(),
                                                                    (int) (textBounds.getHeight() + titleBounds.getHeight() + TITLE_PAD)),
                                                                    point, Color.black, Color.white,
                                                                    15, 30);
                    // The old composite is restored, so the title and text draw opaque over the 75
                    // % box.
                    g.setComposite(oldComposite);
                    
                    // Draw title
                    g.setColor(Color.white);
                    
                    g.setFont(largeFont);
                    Rectangle titleRect = new Rectangle(r.x, r.y, r.width, (int) titleBounds.getHeight());
                    DrawUtilities.drawCenteredString(g, title, titleRect);
                    
                    // Draw text
                    g.setFont(font);
                    // The text row starts below the title height plus TITLE_PAD.
                    Rectangle textRect = new Rectangle(r.x, r.y + (int) titleBounds.getHeight() + TITLE_PAD, r.width, (int) textBounds.getHeight());
                    DrawUtilities.drawCenteredString(g, text, textRect);
                }
            }  
        }
    }

    @Override
    protected void buttonWasClicked(Tool tool, Shape s) {
        // Enabled check
        if (tool.isEnabled()) {
            // Only click when the tool changes
            if (state.getCurrentTool() != tool) {
                SoundSystem.getInstance().click();
            }
            
            // setTool runs even when the tool is already current. Only the click sound depends on
            // a change.
            state.setTool(tool);
            Debug.write(this, "tool is set to " + tool);
        }
    }
}
