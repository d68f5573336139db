/*
 * Holds one cell's environment values, an optional entity and pending wind, and turns sun,
 * groundwater and nutrient into a productivity score. Setters for groundwater, sun and nutrient
 * cap values at the top of their ranges but do not raise low values. Wind added during a step
 * collects apart from the current wind until updateWind swaps it in. The static getters publish
 * the range bounds, and FieldEntity judges fire and flood with the productive ones.
 */
package hectare.model;

import java.io.Serializable;

public class Tile implements Serializable {
  
  private static final long serialVersionUID = 1L;
  
  /**
   * Sun levels where productivity is full (0.8 to 1.5) and where it falls to zero (1.7). The water
   * constants below follow the same pattern.
   */
  private static final double SUN_MIN_PRODUCTIVE = 0.8;
  private static final double SUN_MAX_PRODUCTIVE = 1.5;
  private static final double SUN_MAX_USEFUL = 1.7;
  private static final double WATER_MIN_PRODUCTIVE = 0.1;
  private static final double WATER_MAX_PRODUCTIVE = 0.7;
  private static final double WATER_MAX_USEFUL = 0.8;

  private double groundwater_;
  private double humidity_;

  /**
   * Starts at 1, inside the full-productivity sun band.
   */
  private double sun_ = 1;
  
  // Sun levels set by tools.
  private double sunByTool_;
  private double temperature_;
  private double nutrient_;
  
  // Current and incoming winds.
  private Vector wind_;
  private Vector incomingWind_; 
  // Wind added by tools.
  private Vector windByTool_;
    
  private Entity entity_;

  private static final double MIN_TILE_GROUNDWATER = 0;
  private static final double MAX_TILE_GROUNDWATER = 1;
  private static final double MIN_TILE_SUN = 0;
  private static final double MAX_TILE_SUN = 4;
  private static final double MIN_TILE_NUTRIENT = 0;
  private static final double MAX_TILE_NUTRIENT = 1;
  
  /**
   * Productivity factor when there is no nutrient; full nutrient raises it to 1.
   */
  private static final double MIN_NUTRIENT_PRODUCTIVITY_FACTOR = 0.7;

  public Tile() {
    groundwater_ = 0.3;   // Initial value
    humidity_ = 0.1;
    temperature_ = 1;
    nutrient_ = 0.7;

    wind_ = new Vector(0,0);
    incomingWind_ = new Vector(0,0);
    windByTool_ = new Vector(0,0);
  }

  public void setHumidity(double humidity) {
    humidity_ = humidity;
  }

  public double getHumidity() {
    return humidity_;
  }

  public void setGroundwater(double groundwater) {
    groundwater_ = Math.min(groundwater, MAX_TILE_GROUNDWATER);
  }

  public double getGroundwater() {
    return groundwater_;
  }
  
  public void setSun(double sun) {
    sun_ = Math.min(sun, MAX_TILE_SUN);
  }

  public double getSun() {
    return sun_;
  }

  public void setSunByTool(double sunByTool) {
    sunByTool_ = sunByTool;
  }

  public double getSunByTool() {
    return sunByTool_;
  }

  public void setWind(Vector wind) {
    wind_ = wind;
  }

  public Vector getWind() {
    return wind_;
  }
  
  /**
   * Sums into the pending wind; getWind is unchanged until updateWind runs.
   */
  public void addWind(Vector wind) {
    incomingWind_ = incomingWind_.add(wind);
  }
  
  public void setWindByTool(Vector windByTool) {
    windByTool_ = windByTool;
  }

  public Vector getWindByTool() {
    return windByTool_;
  }
  
  /**
   * Accumulates separately from incoming wind, and updateWind does not reset it.
   */
  public void addWindByTool(Vector wind) {
    windByTool_ = windByTool_.add(wind);
  }
  
  public void updateWind() {
    // Incoming wind is limited to length 1 before it replaces the current wind, and then starts
    // again from zero for the next step.
    if (incomingWind_.getLength() > 1) {
      incomingWind_ = incomingWind_.normalize();
    }
    wind_ = incomingWind_;
    incomingWind_ = new Vector(0, 0);
  }
  
  public void setEntity(Entity entity) {
    entity_ = entity;
  }

  public Entity getEntity() {
    return entity_;
  }

  public boolean hasEntity() {
    if (entity_ != null) {
      return true;
    }
    return false;
  }

  public void setTemperature(double temperature) {
    temperature_ = temperature;
  }

  public double getTemperature() {
    return temperature_;
  }

  public void setNutrient(double nutrient) {
    nutrient_ = Math.min(nutrient, MAX_TILE_NUTRIENT);
  }

  public double getNutrient() {
    return nutrient_;
  }
  
  public static double getMinSun() {
    return MIN_TILE_SUN;
  }

  public static double getMinGoodSun() {
    return SUN_MIN_PRODUCTIVE;
  }

  public static double getMaxGoodSun() {
    return SUN_MAX_PRODUCTIVE;
  }

  public static double getMaxSun() {
    return MAX_TILE_SUN;
  }
  
  public static double getMinWater() {
    return MIN_TILE_GROUNDWATER;
  }

  public static double getMinGoodWater() {
    return WATER_MIN_PRODUCTIVE;
  }

  public static double getMaxGoodWater() {
    return WATER_MAX_PRODUCTIVE;
  }

  public static double getMaxWater() {
    return MAX_TILE_GROUNDWATER;
  }

  public static double getMinNutrient() {
    return MIN_TILE_NUTRIENT;
  }

  public static double getMaxNutrient() {
    return MAX_TILE_NUTRIENT;
  }

  /**
   * Multiplies a sun, a water and a nutrient factor. For example, sun 1.6 gives (1.7 - 1.6) / 0.2
   * = 0.5 and groundwater 0.4 gives 1. Nutrient 0.7 gives 0.7 + 0.3 * 0.7 = 0.91, so the result is
   * 0.455.
   */
  public double getCurrentProductivity() {
    
    double sunQuality;
    double sun = sun_;
    if (sun < SUN_MIN_PRODUCTIVE) {
      // Below the productive band the factor rises linearly from 0. Above the band it falls
      // linearly to 0 at the useful limit, and it is 0 beyond that.
      sunQuality = sun/SUN_MIN_PRODUCTIVE;
    } else if (sun < SUN_MAX_PRODUCTIVE) {
      sunQuality = 1.;
    } else if (sun < SUN_MAX_USEFUL) {
      sunQuality = (SUN_MAX_USEFUL-sun)/(SUN_MAX_USEFUL-SUN_MAX_PRODUCTIVE);
    } else {
      sunQuality = 0.;
    }
    
    double waterQuality;
    double water = groundwater_;
    if (water < WATER_MIN_PRODUCTIVE) {
      waterQuality = water/WATER_MIN_PRODUCTIVE;
    } else if (water < WATER_MAX_PRODUCTIVE) {
      waterQuality = 1.;
    } else if (water < WATER_MAX_USEFUL) {
      waterQuality = (WATER_MAX_USEFUL-water)/(WATER_MAX_USEFUL-WATER_MAX_PRODUCTIVE);
    } else {
      waterQuality = 0.;
    }
    
    // Nutrient 0 keeps 70 percent of the result and nutrient 1 keeps all of it.
    double nutrientQuality = MIN_NUTRIENT_PRODUCTIVITY_FACTOR + (1.-MIN_NUTRIENT_PRODUCTIVITY_FACTOR) * nutrient_;
   
    return sunQuality * waterQuality * nutrientQuality;
  }
}
