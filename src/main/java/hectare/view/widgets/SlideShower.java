package hectare.view.widgets;

import hectare.Debug;
import hectare.Hectare;
import hectare.SoundSystem;
import hectare.view.SlideShow;
import hectare.view.utilities.DrawUtilities;
import hectare.view.utilities.ImageUtilities;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * Shows one slide of a SlideShow at a time. The widget is split into a header band, a centred
 * content band and a button band.
 */
public class SlideShower extends AbstractMenuWidget<String> {
    /** Default version */
    private static final long serialVersionUID = 1L;

    /** Slide show being played */
    private SlideShow show;

    
    /** Drawing rectables */
    private Rectangle headerRect;
    private Rectangle contentRect;
    private Rectangle buttonsRect;
    
    private Rectangle imageRect;
    private Rectangle textRect;
    
    private Point2D imageUpperLeft;
    
    
    /** Button rects */
    private Rectangle closeRect;
    private Rectangle previousRect;
    private Rectangle nextRect;
    
    /** Button texts */
    private final String CLOSE_TEXT = "Close";
    private final String PREVIOUS_TEXT = "<- Previous";
    private final String NEXT_TEXT = "Next ->";

    
    /** Properties of Button */
    private final int BUTTON_WIDTH = 150;
    private final int BUTTON_HEIGHT = 50;
    
    /*****
     **** SPACINGS ****
     *****/
    
    /** Percentage for each part of the screen */
    private final double HEADER_PORTION = 0.2;
    /**
     * The three vertical portions sum to 1.0. Example: a height of 600 gives bands of 120, 420 and
     * 60 px.
     */
    private final double CONTENT_PORTION = 0.7;
    private final double BUTTONS_PORTION = 0.1;
    
    private final double TEXT_PORTION = 0.5;
    private final double IMAGE_PORTION = 0.5;
    
    /**
     * Content uses 80 % of the width, centred. Example: a width of 1000 gives x = 100 and a
     * content width of 800.
     */
    private final double CONTENT_WIDTH_FACTOR = 0.8;
    
    /** Font size for header */
    private final float HEADER_FONT_SIZE = 72;
    
    
    /**
     * Constructor for slideshower
     * 
     * @param width The width of the widget
     * @param height The height of the widget
     * @param toPlay The slideshow to be played
     */
    public SlideShower(int width, int height, SlideShow toPlay) {
        super(width, height);
        
        // Initial show
        show = toPlay;

        // Make selected rects
        headerRect = new Rectangle(0, 0, width, (int) (HEADER_PORTION * height));
        
        contentRect = new Rectangle(
                (int) (width * (1 - CONTENT_WIDTH_FACTOR) / 2),
                (int) (HEADER_PORTION * height),
                (int) (width * CONTENT_WIDTH_FACTOR),
                (int) (CONTENT_PORTION * height));
        
        buttonsRect = new Rectangle(0,
                (int) ((HEADER_PORTION + CONTENT_PORTION) * height),
                width,
                (int) (BUTTONS_PORTION * height));

        // Encode close button
        closeRect = DrawUtilities.getCenteredRect(BUTTON_WIDTH, BUTTON_HEIGHT, buttonsRect);
        // Close is registered once and stays. Previous and next are added or removed on each slide
        // change.
        addButton(CLOSE_TEXT, closeRect);
        
        // Port the previous/next buttons to the left/right sides of the screen
        previousRect = DrawUtilities.getCenteredRect(BUTTON_WIDTH, BUTTON_HEIGHT, 
                new Rectangle(buttonsRect.x, buttonsRect.y, buttonsRect.width / 2, buttonsRect.height));
        // Previous and next are centred in the left and right halves of the button band. Close is
        // centred in the whole band. The 150 px buttons stay apart only when the width is at least
        // 600.
        nextRect = DrawUtilities.getCenteredRect(BUTTON_WIDTH, BUTTON_HEIGHT, 
                new Rectangle(buttonsRect.x + buttonsRect.width / 2, buttonsRect.y, buttonsRect.width / 2, buttonsRect.height));
    
        // Update the display slide for the first slide
        updateSlide();
    }
    
    /**
     * Update the display slide
     */
    protected void updateSlide() {
        // Get the new slide and update the content's rects accordingly
        SlideShow.Slide slide = show.getSlide();
        
        if (slide.getImage() != null) {
            Debug.write(this, "Displaying image slide: " + slide.getTitle());
            
            /** Displaying image, place in one side, text in other */
            ImageUtilities.ensureSizeIsLoaded(slide.getImage());
            
            // Get the rects in the x section
            imageRect = new Rectangle(contentRect.x,
                    contentRect.y, (int) (contentRect.width * IMAGE_PORTION),
                    contentRect.height);
            // The text half starts exactly where the image half ends.
            textRect = new Rectangle(
                    (int) (contentRect.x + contentRect.width * IMAGE_PORTION),
                    contentRect.y, (int) (contentRect.width * TEXT_PORTION),
                    contentRect.height);
            
            // Center the image in it's rect
            int imageWidth = slide.getImage().getWidth(this);
            // Image.getWidth/getHeight return -1 while the size is unknown, which is why
            // ensureSizeIsLoaded runs before these calls.
            int imageHeight = slide.getImage().getHeight(this);
            Rectangle imageArea = DrawUtilities.getCenteredRect(imageWidth, imageHeight, imageRect);
            
            // The position is kept so that drawBackground does not re-centre the image on every
            // paint.
            imageUpperLeft = new Point2D.Double(imageArea.x, imageArea.y);
        } else {
            Debug.write(this, "Displaying text slide: " + slide.getTitle());
            
            // Use entire content area, no image
            textRect = contentRect;
            // Text slides clear the image layout. drawBackground reads imageUpperLeft only for
            // slides that have an image.
            imageRect = null;
            imageUpperLeft = null;
        }
        
        // Update prev/next buttons
        if (show.isBeginning()) {
            removeButton(previousRect);
        } else {
            addButton(PREVIOUS_TEXT, previousRect);
        }
        
        if (show.isEnd()) {
            removeButton(nextRect);
        } else {
            addButton(NEXT_TEXT, nextRect);
        }
    }
    
    @Override
    protected void drawBackground(Graphics2D g) {
        super.drawBackground(g);
        
        // Draw the slide's content
        SlideShow.Slide slide = show.getSlide();
        
        // Depending on whether an image exists
        if (slide.getImage() != null) {
            // Relies on updateSlide having run for the current slide, since imageUpperLeft is null
            // after a text slide.
            g.drawImage(slide.getImage(), (int) imageUpperLeft.getX(), (int) imageUpperLeft.getY(), null);
        }
        
        g.setColor(Color.white);

        DrawUtilities.selectDefaultFont(g);
        DrawUtilities.drawCenteredText(g, slide.getText(), textRect);
        
        // The header font is selected last, so the body text above is drawn in the default font.
        DrawUtilities.selectFontSize(g, HEADER_FONT_SIZE);
        DrawUtilities.drawCenteredText(g, slide.getTitle(), headerRect);
    }

    @Override
    protected void buttonWasClicked(String object, Shape shape) {
        if (shape == closeRect) {
            SoundSystem.getInstance().click();
            
            Hectare.popLayer();
        } else if (shape == previousRect) {
            SoundSystem.getInstance().click();
            
            // The show is moved first, and updateSlide then rebuilds the layout and the
            // previous/next buttons for the new slide.
            show.previous();
            updateSlide();
        } else if (shape == nextRect) {
            SoundSystem.getInstance().click();
            
            show.next();
            updateSlide();
        } 
    }
}
