package hectare.view.utilities;

import hectare.Debug;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * A utility class for holding low-level operations on images.
 */
public abstract class ImageUtilities
{
    /**
     * The amount of time to sleep while waiting inside of waitForDraw()
     * or ensureSizeIsLoaded() before checking whether the image has loaded.
     * Milliseconds.
     */
    private static final long WAIT_TIME = 5;

    /**
     * The ImageObserver which will block until a drawn image is fully loaded.
     */
    private static class BlockingDrawer implements ImageObserver
    {
        /**
         * A set of images which are done loading.
         */
        Set<Image> loadedImages =
            Collections.synchronizedSet(new HashSet<Image>());


        /**
         * Used to determine if an image is done loading yet.
         * 
         * @param img The image being updated
         * @param infoflags Flags indicating data about the image
         * @param x The x coord of the rectangle affected by the update
         * @param y The y coord of the rectangle affected by the update
         * @param width The width of the rectangle affected by the update
         * @param height The height of the rectangle affected by the update
         * 
         * @return Whether or not the update affected the image and image
         *         info should still be collected from it.
         */
        public boolean imageUpdate(
                Image    img,
                int      infoflags,
                int      x,
                int      y,
                int      width,
                int      height)
        {
            // AWT calls this from its image-loading thread. Returning true asks for further
            // updates for this image; returning false ends them.
            Debug.write(this, "Got info: 0x" + Integer.toHexString(infoflags)
                              + " for image " + img);

            //possible reasons this may be called, but we only care about
            //ALLBITS (all bits of the image are loaded and drawn):
            //  WIDTH, HEIGHT, PROPERTIES, SOMEBITS, FRAMEBITS, ALLBITS,
            //  ERROR, ABORT

            //if ALLBITS is set
            if ((infoflags & ALLBITS) != 0)
            {
               //for thread-safe operation and guaranteed draw latency
               //small enough that this is safe
               try
               {
                   // The image is recorded as loaded only after this pause, so a caller in
                   // waitForDraw resumes no sooner than WAIT_TIME after ALLBITS arrives.
                   Thread.sleep(WAIT_TIME);
               }
               catch (InterruptedException e)
               {
                    // An interruption is only printed. The image is still recorded below, so a
                    // waiting caller is not left polling.
                    e.printStackTrace();
               }
               loadedImages.add(img);

               return false;
            }

            return true;
        }
       
        /**
         * This version of the drawImage() method blocks until the image is
         * completely drawn, as opposed to the regular drawImage(), which only
         * blocks until the image data is loaded.
         * 
         * @param g the graphics object to draw to
         * @param img the image to draw
         * @param x the x destination coordinate
         * @param y the y destination coordinate
         * @param w the width destination coordinate
         * @param h the height destination coordinate
         */
        public synchronized void waitForDraw(
                Graphics g,
                Image    img,
                int      x,
                int      y,
                int      w,
                int      h) throws InterruptedException { 
            // drawImage returns true when the image is already complete and drawn. The wait below
            // therefore runs only when it returned false.
            boolean complete = g.drawImage(img, x, y, w, h, this);

            if (!complete)
            {
                Debug.write(this, "Waiting for image to draw: " + img);

                // waitForDraw is synchronized but imageUpdate is not, so the loading thread can
                // add to the set while this loop holds the drawer's lock. There is no timeout; the
                // loop ends only when ALLBITS has been seen for this image.
                while (!loadedImages.contains(img))
                {
                    Thread.sleep(WAIT_TIME);                  
                }
                // Removing the entry makes a later draw of the same Image wait for its own ALLBITS
                // instead of matching this one.
                loadedImages.remove(img);
            }
        }
    }

    /**
     * The only instance of BlockingDrawer that will be
     * created by this class.
     */
    private static final BlockingDrawer blockingDrawer = new BlockingDrawer();

    /**
     * The folder where sprites reside.
     */
    private static final String SPRITE_PATH = "/sprites/";

    /**
     * A list of files paired with their loaded images for caching.
     */
    private static final Hashtable<String, Image> imageCache = 
        new Hashtable<String, Image>();

    /**
     * Creates an image that is optimized for speed in the current environment.
     * Use this to load custom images.
     * 
     * @param w the width of the image, in pixels
     * @param h the height of the image, in pixels
     */
    public static Image createImage(int w, int h)
    {
        // ARGB keeps an alpha channel, and a new BufferedImage starts fully transparent.
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Loads the image of the given filename.
     * This does not keep a cache of images. For permenent images this should
     * not be used. Instead, use loadImage() because it caches images and
     * doesn't have to load them multiple times.
     * 
     * @param imageFile the file containing the desired image
     * @return the desired image
     */
    public static Image loadImageWithoutCache(String imageFile)
    {
        try
        {
            Debug.write(ImageUtilities.class, "Loading image: " + imageFile);

            Toolkit toolkit = Toolkit.getDefaultToolkit();
            // A leading '/' makes the path absolute on the classpath. Without it the name resolves
            // against this class's package. Example: loadSprite("cloud.png") looks up
            // "/sprites/cloud.png".
            URL imageURL = ImageUtilities.class.getResource(imageFile);
            
            if (imageURL == null)
            {
                throw new IOException("Image not found: " + imageFile);
            }

            // Toolkit.getImage returns at once and loads pixels asynchronously. Width and height
            // can read -1 until loading progresses, which ensureSizeIsLoaded waits out.
            return toolkit.getImage(imageURL);
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            // A missing resource is reported and yields null, not an exception.
            return null;
        }
    }

    /**
     * Like loadImageWithoutCache, but keeps a cache of returned images. This
     * is useful and optimized for permenent images. For temporary images,
     * loadImageWithoutCache() should be used instead.
     * 
     * @param imageFile the file containing the desired image
     * @return the desired image
     */
    public static Image loadImage(String imageFile)
    {
        Image i;
        // The lock is not held while the file loads. Two first requests for the same name may both
        // load it, and the later put replaces the earlier entry.
        synchronized(imageCache)
        {
            i = imageCache.get(imageFile);
        }

        //if image is cached, return it
        if (i != null)
        { 
            return i;
        }

        //otherwise, load image without the cache
        i = loadImageWithoutCache(imageFile);

        //and add it to the cache, unless it could not be loaded
        synchronized(imageCache)
        {
            if (i != null)
            {
                imageCache.put(imageFile, i);
                Debug.write(
                        ImageUtilities.class, "Caching image: " + imageFile);
            }
        }

        return i;
    }

    /**
     * Loads the sprite with the given filename.
     * This does not keep a cache of images. For permenent images this should
     * not be  used. Instead, use loadSprite() because it caches images and
     * doesn't have to load them multiple times.
     * 
     * @param spriteName the file name of the desired sprite
     * @return the desired sprite
     */
    public static Image loadSpriteWithoutCache(String spriteName)
    {
        return loadImageWithoutCache(SPRITE_PATH + spriteName);
    }

    /**
     * Like loadSpriteWithoutCache, but keeps a cache of returned images. This
     * is useful and optimized for permenent images. For temporary images,
     * loadSpriteWithoutCache() should be used instead.
     * 
     * @param spriteName the file name of the desired sprite
     * @return the desired sprite
     */
    public static Image loadSprite(String spriteName)
    {
        return loadImage(SPRITE_PATH + spriteName);
    }

    /**
     * Ensures that the size of the given image is loaded.
     * This means `getWidth()` or `getHeight()` will return a positive value.
     * 
     * @param img The image whose size must be loaded
     */
    public static void ensureSizeIsLoaded(Image img)
    {
        try
        {
            // With a null observer there are no callbacks, so this polls every 5 ms with no
            // timeout until both sizes are positive.
            while (img.getWidth(null)  <= 0 ||
                   img.getHeight(null) <= 0)
            {
                Debug.write(
                        ImageUtilities.class, 
                        "Waiting for image width and height: " + img);
                Thread.sleep(WAIT_TIME);
            }
        }
        catch(InterruptedException e)
        {
            Debug.write(ImageUtilities.class,
                "Exception while waiting for image: " + e.getMessage());
            e.printStackTrace();
            // An interruption here ends the whole JVM with exit status 0.
            System.exit(0);
        }
    }

    /**
     * Draws an image and won't return until it has been fully drawn.
     * 
     * @param g the graphics object to draw to
     * @param img the image to draw
     * @param x the x destination coordinate
     * @param y the y destination coordinate
     * @param w the width destination coordinate
     * @param h the height destination coordinate
     */
    public static void ensureCompleteDraw(
            Graphics g,
            Image    img,
            int      x,
            int      y,
            int      w,
            int      h)
    {
        try
        {
            // All callers share the single drawer, so complete draws run one at a time.
            blockingDrawer.waitForDraw(g, img, x, y, w, h);
        }
        catch(InterruptedException e)
        {
            Debug.write(ImageUtilities.class,
                "Exception while drawing image: " + e.getMessage());
            e.printStackTrace();
            System.exit(0);
        }
    }

    /**
     * Convenience function for scaling an image to a given width.
     * 
     * @param img The image to scale
     * @param w The target width of the image
     * 
     * @return The scaled image
     */
    public static Image scaleToWidth(Image img, int w) {
        ImageUtilities.ensureSizeIsLoaded(img);
        // Float division keeps the ratio. For an image 200x150 scaled to w=100: 100/200*150 = 75.
        // Integer division would give 100/200 = 0 and h = 0.
        int h = (int)((float)w / img.getWidth(null) * img.getHeight(null));
        // The scaled image is also produced asynchronously, so its size may not be known right
        // after this returns.
        return img.getScaledInstance(w, h, Image.SCALE_SMOOTH);
    }
}
