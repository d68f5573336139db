package hectare.view.widgets;

import hectare.model.Cloud;
import hectare.view.CoordinateConverter;
import hectare.view.IsoPoint;
import hectare.view.ScreenPoint;
import hectare.view.utilities.DrawUtilities;
import hectare.view.utilities.ImageUtilities;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Each frame: clearBuffers, then drawCloud per cloud and drawRain, then flushBuffers to composite
 * both layers. The buffers and scaled images are sized once, from the view and converter at
 * construction.
 */
class CloudDrawer
{
    /** The image format used for all buffers. */
    private static final int IMAGE_FORMAT = BufferedImage.TYPE_INT_ARGB;

    /** Hard-coded raindrop frequency. */
    private static final float RAIN_FREQ = .01f;

    /** Hard-coded raindrop speed. */
    private static final float RAIN_SPEED = 2.5f;

    /** The altitude of the clouds. */
    private static final int CLOUD_HEIGHT = 25;

    /** The ratio of a cloud's image height compared to the tile's width. */
    private static final float CLOUD_IMAGE_ASPECT_RATIO = 0.7f;

    /** The opacity of the cloud shadows. */
    private static final float SHADOW_OPACITY = 0.3f;

    /** The coordinate converter to convert iso coords to screen coords. */
    private final CoordinateConverter converter;

    /** The buffer for the cloud layer. */
    private Image cloudBuffer;

    /** The graphics canvas of the cloud layer. */
    private Graphics2D cloudCanvas;

    /** The buffer for the shadow layer. */
    private Image shadowBuffer;

    /** The graphics canvas of the shadow layer. */
    private Graphics2D shadowCanvas;

    /** A list of raindrops to be drawn. */
    private final ArrayList<IsoPoint> rainDrops;

    /** The constant cloud image. */
    private final Image cloudImage;

    /** The constant cloud image with rain. */
    private final Image raincloudImage;

    /** The constant cloud shadow image. */
    private final Image cloudShadowImage;

    /** The constant raindrop image. */
    private final Image raindropImage;

    /** constant width and height of the display */
    private final int WIDTH, HEIGHT;    

    private final IsoView view;

    /**
     * Builds a CloudDrawer for the given view.
     * 
     * @param clouds The clouds; not used by this constructor.
     * @param view The IsoView to which to refer when drawing.
     */
    public CloudDrawer(
            Collection<Cloud> clouds,
            IsoView           view)
    {
        // Later view resizes are not picked up; the buffers keep this size.
        WIDTH = view.getWidth();
        HEIGHT = view.getHeight();

        converter = view.getCurrentConverter();
        raindropImage = buildRaindropImage();
        
        // Example: a tile width of 64 gives a 64x44 cloud (64 * 0.7 = 44.8, truncated).
        int cloudImageWidth = (int)(converter.getTileWidth());
        int cloudImageHeight = 
            (int)(converter.getTileWidth() * CLOUD_IMAGE_ASPECT_RATIO);
        
        cloudImage = ImageUtilities
                .loadSpriteWithoutCache("cloud.png")
                    .getScaledInstance(
                            cloudImageWidth, 
                            cloudImageHeight,
                            Image.SCALE_SMOOTH);
        // Scaled to the same size as cloudImage, so drawCloud's centring offset fits it too.
        raincloudImage = ImageUtilities
                .loadSpriteWithoutCache("cloud_raining.png")
                    .getScaledInstance(
                            cloudImageWidth, 
                            cloudImageHeight,
                            Image.SCALE_SMOOTH);
        cloudShadowImage = ImageUtilities
                .loadSpriteWithoutCache("cloud_shadow.png")
                    .getScaledInstance(
                            cloudImageWidth,
                            cloudImageHeight,
                            Image.SCALE_SMOOTH);

        this.rainDrops = new ArrayList<IsoPoint>();
        this.view = view;

        // ARGB buffers start fully transparent, so uncovered areas let the scene show through.
        shadowBuffer = new BufferedImage(WIDTH, HEIGHT, IMAGE_FORMAT);
        shadowCanvas = (Graphics2D) shadowBuffer.getGraphics();
        
        cloudBuffer = new BufferedImage(WIDTH, HEIGHT, IMAGE_FORMAT);
        cloudCanvas = (Graphics2D) cloudBuffer.getGraphics();
    }

    /**
     * Builds the image for a single raindrop.
     * 
     * @return The constant raindrop image
     */
    private Image buildRaindropImage()
    {
        // A drop is 1 pixel wide and half a tile tall: a tile height of 32 gives 16. BufferedImage
        // rejects a height of 0, so the tile height must be at least 2.
        int height = (int) (converter.getTileHeight() / 2);

        Image image = new BufferedImage(1, height, IMAGE_FORMAT);
        Graphics2D g = (Graphics2D) image.getGraphics();

        for (int i = 0; i < height; i++)
        {
            // Alpha ramps from 0 at the top to (height-1)/height at the bottom (15/16 for 16
            // rows), so the drop fades toward its trailing end.
            g.setColor(new Color(0, 0.5f, 0.9f, ((float) (i)) / height));
            g.fillRect(0, i, 1, 1);
        }

        g.dispose();
        return image;
    }

    /**
     * Clears the buffers so the clouds can be redrawn.
     */
    public void clearBuffers()
    {
        // The Clear composite writes transparent pixels; a plain fill would paint an opaque
        // colour.
        Composite oldComposite = shadowCanvas.getComposite();
        shadowCanvas.setComposite(AlphaComposite.Clear);
        shadowCanvas.fillRect(0, 0, WIDTH, HEIGHT);
        shadowCanvas.setComposite(oldComposite);

        oldComposite = cloudCanvas.getComposite();
        cloudCanvas.setComposite(AlphaComposite.Clear);
        cloudCanvas.fillRect(0, 0, WIDTH, HEIGHT);
        cloudCanvas.setComposite(oldComposite);
    }

    /**
     * Draws the cloud and shadow layers onto the screen.
     * @param g The graphics context to which to draw.
     */
    public void flushBuffers(Graphics2D g)
    {
        // Shadows go first, at 30% opacity, so clouds are composited over them.
        Composite oldComposite = DrawUtilities.setOpacity(g, SHADOW_OPACITY);
        g.drawImage(shadowBuffer, 0, 0, view);
        g.setComposite(oldComposite);
        
        g.drawImage(cloudBuffer, 0, 0, view);
    }

    /**
     * Updates and draws all raindrops.
     */
    public void drawRain()
    {
        for (int i = 0; i < rainDrops.size(); i++)
        {
            IsoPoint drop = rainDrops.get(i);
            IsoPoint top = new IsoPoint(drop.x,
                                        drop.y,
                                        drop.z + (CLOUD_HEIGHT - 10));
            IsoPoint bottom = new IsoPoint(drop.x, drop.y, 0);
            //clip the drop to the column between its top and the ground
            cloudCanvas.setClip(new Rectangle(
                    (int) converter.getScreenPosition(top).x,
                    (int) converter.getScreenPosition(top).y,
                    1,
                    (int) (converter.getScreenPosition(bottom).y
                          - converter.getScreenPosition(top).y)));
            Point2D.Float screenPos = converter.getScreenPosition(drop);
            cloudCanvas.drawImage(raindropImage,
                        (int) screenPos.x,
                        (int) screenPos.y - raindropImage.getHeight(view),
                        view);

            // At 2.5 per frame, a drop starting at CLOUD_HEIGHT 25 reaches the ground after 10
            // frames.
            drop.z = drop.z - RAIN_SPEED;

            // Removing by index shifts later drops down one slot, so i steps back to visit the
            // drop that moved in.
            if (drop.z < -raindropImage.getHeight(view))
            {
                rainDrops.remove(i);
                i--;
            }
        }
        // The clip is reset so later drawing onto cloudCanvas is not confined to the last drop's
        // column.
        cloudCanvas.setClip(null);
    }

    /**
     * Draws the given cloud.
     * @param g The graphics context to draw to.
     * @param interpolation The interpolation for cloud positions.
     * @param cloud The cloud to draw.
     */
    public void drawCloud(Graphics2D g, double interpolation, Cloud cloud)
    {
        // Adding 0.5 below places the cloud over the middle of its tile, not its corner.
        float x = (float) cloud.getXInterpolated(interpolation);
        float y = (float) cloud.getYInterpolated(interpolation);
        IsoPoint tileCenter =
            new IsoPoint(x + 0.5f, y + 0.5f, CLOUD_HEIGHT);
        ScreenPoint origin = converter.getScreenPosition(tileCenter);

        // Shifting by half the image size centres the image on the projected point.
        origin.x -= cloudImage.getWidth(null) / 2;
        origin.y -= cloudImage.getHeight(null) / 2;

        Image img = cloud.isRaining() ? raincloudImage : cloudImage;

        // Off-screen clouds are neither drawn nor produce raindrops.
        if (view.isOnScreen(new Rectangle((int) origin.x,
                                          (int) origin.y,
                                          img.getWidth(null),
                                          img.getHeight(null))))
        {
            //if a cloud is raining, and this is a raining frame, add a drop
            if (cloud.isRaining()
                    && Math.random() > RAIN_FREQ)
            {
                // The test above passes when random exceeds RAIN_FREQ. With .01, a drop is added
                // on about 99 of every 100 calls for an on-screen raining cloud. It lands at a
                // random spot within the cloud's tile.
                rainDrops.add(new IsoPoint((float) (x + Math.random()),
                                           (float) (y + Math.random()),
                                           CLOUD_HEIGHT));
            }

            cloudCanvas.drawImage(img, (int) origin.x, (int) origin.y, view);
        }

        //shadow
        tileCenter.z -= CLOUD_HEIGHT;
        // tileCenter is reused with z lowered to 0, so the shadow lies on the ground directly
        // below the cloud's centre.
        origin = converter.getScreenPosition(tileCenter);

        origin.x -= cloudImage.getWidth(null) / 2;
        origin.y -= cloudImage.getHeight(null) / 2;

        // The shadow's visibility is tested on its own, so it still draws when its cloud is off
        // screen.
        if (view.isOnScreen(new Rectangle(
                    (int) origin.x,
                    (int) origin.y,
                    cloudShadowImage.getWidth(null),
                    cloudShadowImage.getHeight(null))))
        {
            shadowCanvas.
                drawImage(cloudShadowImage, (int) origin.x, (int) origin.y,
                view);
        }
    }
}
