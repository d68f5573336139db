/*
 * Loads slides from a listing file on the classpath and steps through them with a cursor. The
 * listing has three lines per slide: a title, a text file name under the slides folder, and an
 * image file name that may be blank. Reading stops at the first incomplete group. Each Slide reads
 * its whole text file when it is built. The cursor starts at 0, next and previous move it by one,
 * and isBeginning and isEnd report when it sits on the first or last slide.
 */
package hectare.view;

import hectare.Debug;
import hectare.view.utilities.ImageUtilities;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SlideShow {
    public class Slide {
        private String title;
        private String text;
        private Image image;
        
        public Slide(String title, String textFilename) {
            this.title = title;
            try {
                // The paths readSlide builds start with a slash, so getResourceAsStream resolves
                // them from the classpath root.
                InputStream in = getClass().getResourceAsStream(textFilename);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                
                text = "";
                // Every line is appended with a newline, so non-empty text always ends with one.
                for (String line = br.readLine(); line != null; line = br.readLine()) {
                    text = text+line+"\n";
                }
                br.close();
            } catch (IOException e) {
                Debug.write(this, "Cannot read slide text!");
                e.printStackTrace();
            }
            image = null;
        }
        
        public Slide(String title, String textFilename, String imageFilename) {
            this(title, textFilename);
            // Unlike the text name, the image name gets no slides-folder prefix and goes to
            // ImageUtilities.loadSprite as given.
            image = ImageUtilities.loadSprite(imageFilename);
        }
        
        public String getTitle() { return title; }
        public String getText() { return text; }
        public Image getImage() { return image; }
    }
    
    private final String SLIDE_PATH = "/slideshows/slides/";
    private final String SLIDESHOW_PATH = "/slideshows/";
    private ArrayList<Slide> slides;
    private int currentIndex;
    
    public SlideShow(String filename) {
        this.slides = new ArrayList<Slide>();
        this.currentIndex = 0;
        
        InputStream in = getClass().getResourceAsStream(SLIDESHOW_PATH + filename);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        
        // readSlide returns null at end of input or on a read error, which ends the loop; a
        // trailing group of only one or two lines is dropped.
        Slide slide = readSlide(br);
        while (slide != null) {
            slides.add(slide);
            slide = readSlide(br);
        }
    }

    // reads three lines (title, text file, image file); closes the reader at end of input
    private Slide readSlide(BufferedReader br) {
        String title = "";
        String textFilename = "";
        String imageFilename = "";
        try {
            title = br.readLine();
            // Each early return closes the reader, so the stream is closed once the constructor's
            // loop ends at end of input.
            if (title == null) { br.close(); return null; }
            textFilename = br.readLine();
            if (textFilename == null) { br.close(); return null; }
            imageFilename = br.readLine();
            if (imageFilename == null) { br.close(); return null; }
        } catch (IOException e) {
            Debug.write(this, "Could not read slide metadata!");
            e.printStackTrace();
            return null;
        }
        // Trimming lets a line of only spaces count as a blank image name.
        title = title.trim();
        textFilename = textFilename.trim();
        imageFilename = imageFilename.trim();
                
        // A blank image name selects the text-only constructor, which leaves the image null.
        if (imageFilename.equals("")) {
            return new Slide(title, SLIDE_PATH + textFilename);
        } else {
            return new Slide(title, SLIDE_PATH + textFilename, imageFilename);
        }
    }
    
    public Slide getSlide() {
        return slides.get(currentIndex);
    }
    
    public boolean isBeginning() {
        if (currentIndex == 0) {
            return true;
        }
        return false;
    }
    
    public boolean isEnd() {
        // With no slides, currentIndex 0 never equals -1, so isEnd returns false.
        if (currentIndex == slides.size()-1) {
            return true;
        }
        return false;
    }
    
    public Slide next() {
        currentIndex++;
        return getSlide();
    }
    
    public Slide previous() {
        currentIndex--;
        return getSlide();
    }
}
