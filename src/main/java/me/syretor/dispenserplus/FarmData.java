/*
 * Holds one seed name and the plant name it grows, as read from the farming config's top-level
 * keys.
 */
package me.syretor.dispenserplus;

public class FarmData {

    private String farmSeed;
    private String farmPlant;

    public FarmData(String seed, String plant) {
        this.farmSeed = seed;
        this.farmPlant = plant;
    }

    public String getSeed(){
        return this.farmSeed;
    }

    public String getPlant(){
        return this.farmPlant;
    }

}
