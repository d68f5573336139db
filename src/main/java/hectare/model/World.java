/*
 * Builds the 100 by 100 tile grid from a map resource and holds the world-wide state kept across
 * steps. That state is the cloud list, town positions, the count of unlocked towns, total
 * prosperity and the next town's prosperity. Each map line is one x value and each character one y
 * value: '*', '^' and '~' place forest, mountain and water, and letters place towns. Cloud access
 * locks the synchronized list while iterating, and unlockTown unlocks towns in id order through
 * townPositions_.
 */
package hectare.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class World implements Serializable {
  
  private static final long serialVersionUID = 1L;
  private int width_;
  private int height_;
  private Tile[][] tiles_;
  private List<Cloud> clouds_;
  private Coordinates queryLocation;
  private int townCount_;
  private int townsUnlocked_;
  private double totalProsperity_;
  private java.util.Vector<Coordinates> townPositions_;
  private double nextTownProsperity_ = 0;
  
  public World(String mapFilename) {
    // A synchronized list still needs a lock on itself while it is iterated. The cloud methods
    // below take that lock, and callers of getClouds must do the same.
    clouds_ = Collections.synchronizedList(new LinkedList<Cloud>());
    townCount_ = 0;
    townPositions_ = new java.util.Vector<Coordinates>();
    
    if (mapFilename == null)
       { System.err.println("Error: no map"); }
    else {
      // Load the map resource from the classpath.
      try (InputStream in = this.getClass().getResourceAsStream(mapFilename)) {
          BufferedReader br = new BufferedReader(new InputStreamReader(in));
          String strLine;
          
          width_ = 100;
          height_ = 100;
          tiles_ = new Tile[width_][height_];

          // Any failure while reading, such as a missing resource or a line or row too short, is
          // caught below and printed. Tiles not yet built are left null.
          for (int i = 0; i < height_; i++) {
            strLine = br.readLine();

            // check input
            if (strLine.length() < width_) { System.err.println("Error: bad input format (length)"); }

            for (int j = 0; j < width_; j++) {
              // initialize tile
              tiles_[i][j] = new Tile();
              
              // get entity
              char ch = strLine.charAt(j); 
              switch (ch) {
                case '*':   // trees
                  tiles_[i][j].setEntity(new ForestEntity());
                  break;
                case '^':   // mountains
                  tiles_[i][j].setEntity(new MountainEntity());
                  break;
                case '~':   // water
                  tiles_[i][j].setEntity(new WaterEntity());
                  break;
              }
              
              // get towns
              if ( ( Character.isUpperCase(ch) ) || ( Character.isLowerCase(ch) ) ) {
                // Town tiles use (line, column) as (x, y), matching getTile's tiles_[x][y] lookup.
                Coordinates here = new Coordinates(i,j);
                tiles_[i][j].setEntity(new TownEntity());
                
                int id;
                // 'A' to 'Z' map to ids 0 to 25 and 'a' to 'z' to ids 26 to 51, so 'b' is 27.
                if ( Character.isUpperCase(ch) ) { id = (ch-65); } else { id = (ch-97+26); }
                // The count is the highest id plus one, and setSize pads unseen ids with null. A
                // map with only 'A' and 'C' has a null position at id 1.
                if (townCount_ <= id) { townCount_ = id + 1; }
                townPositions_.setSize(townCount_);

                // A repeated letter prints an error, and the later position replaces the earlier
                // one.
                if (townPositions_.get(id) != null) { System.err.println("Error: bad input format (duplicated towns)"); }
                townPositions_.set(id,here);
              }
            }
          }
        } catch (Exception e) {
          System.err.println("Exception: " + e.getMessage());
          e.printStackTrace();
        }
    }
    // Also reached when the map is missing, since townCount_ then stays 0.
    if (townCount_ == 0) { System.err.println("Error: bad input format (no towns)"); }
    townsUnlocked_ = 0;
    totalProsperity_ = 0;
    nextTownProsperity_ = 0;
    
  }

  public Tile getTile(Coordinates location) {
    return tiles_[location.getX()][location.getY()];
  }
  
  public List<Cloud> getClouds() {
    return clouds_;
  }
  
  public void addCloud(Coordinates location, double humidity) {
    synchronized (clouds_) {
      clouds_.add(new Cloud(location, humidity));
    }
  }

  public Cloud getCloud(Coordinates position) {
    synchronized (clouds_) {
      Iterator<Cloud> i = clouds_.iterator();
      while (i.hasNext()) {
        Cloud c = i.next();
        // Matches on the folded position, and the first cloud in list order wins.
        if (c.getPosition().equals(position)) {
          return c;
        }
      }
      return null;
    }
  }

  public Map<Coordinates, Cloud> getCloudIndex() {
    Map<Coordinates, Cloud> toReturn = new HashMap<Coordinates, Cloud>();
    synchronized (clouds_) {
      Iterator<Cloud> i = clouds_.iterator();
      while (i.hasNext()) {
        Cloud c = i.next();
        // When clouds share a position, the map keeps only the later one.
        toReturn.put(c.getPosition(), c);
      }
      return toReturn;
    }
  }

  public int getWidth() {
    return width_;
  }

  public int getHeight() {
    return height_;
  }
  
  public void setQueryLocation(Coordinates location) {
    queryLocation = location;
  }
  
  public Coordinates getQueryLocation() {
    return queryLocation;
  }

  public void setTownCount(int townCount_) {
    this.townCount_ = townCount_;
  }

  public int getTownCount() {
    return townCount_;
  }

  public void unlockTown() {
    // Unlocks towns by id starting from 0. A call after every town is unlocked asks for an id past
    // the vector's end.
    getTown(townsUnlocked_).unlock();
    townsUnlocked_++;
  }

  public int getTownsUnlocked() {
    return townsUnlocked_;
  }

  public void setTotalProsperity(double totalProsperity_) {
    this.totalProsperity_ = totalProsperity_;
  }

  public double getTotalProsperity() {
    return totalProsperity_;
  }
  
  public Coordinates getInitTownLoc() {
    return townPositions_.elementAt(0);
  }
  
  public Coordinates getTownPosition(int i) {
    return townPositions_.elementAt(i);
  }

  public TownEntity getTown(int i) {
    Coordinates position = townPositions_.get(i);
    return ((TownEntity)getTile(position).getEntity());
  }
  
  public void setNextTownProsperity(double p) {
    nextTownProsperity_ = p;
  }
  
  public double getNextTownProsperity() {
    return nextTownProsperity_;
  }

}
