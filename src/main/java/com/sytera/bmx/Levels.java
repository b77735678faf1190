/*
 * Maps the current pack and level in Settings to a level file path, a target score and a target
 * time.
 */
package com.sytera.bmx;

public class Levels {

    public static String getLevelFile() {

        // Packs are 0-based but folders are numbered from 1, while levels are already 1-based:
        // pack 0, level 3 gives data/levels/pack1/level3.xml.
        return "data/levels/pack" + (Settings.currentPack + 1) + "/level"
                + Settings.currentLevel + ".xml";
    }

    public static int getTarget() {
        int[][] targets = new int[][]{
                {11000, 8400, 3800, 11500, 10400, 13800, 14800, 16000, 17500,
                        17000, 15000, 17000, 19800, 19000, 16800},
                {5000, 3500, 3500, 5000, 4400, 2500, 14000, 11300, 9000, 16500,
                        12500, 13000, 14000, 14500, 14000},
                {12000, 6400, 3600, 8000, 10000, 10000, 8700, 10000, 6000, 8300}};
        int toReturn = 1000;

        try {
            // Levels are 1-based, hence the minus one; the table value is divided by 3 with
            // integer division, so pack 0 level 1 gives 11000 / 3 = 3666, and an index outside the
            // table keeps the 1000 fallback.
            toReturn = targets[Settings.currentPack][Settings.currentLevel - 1] / 3;
        } catch (Exception e) {

        }

        return toReturn;
    }

    public static float getTargetTime() {

        int[][] times = new int[][]{
                {80, 60, 40, 80, 80, 80, 100, 100, 100, 120, 100, 120, 120, 140, 100},
                {50, 40, 40, 50, 45, 45, 95, 95, 70, 100, 95, 95, 100, 100, 100},
                {60,80,80,110,100,120,110,105,90,110}};

        float toReturn = 1000;

        try {
            // Uses the same indexing and 1000 fallback as getTarget, without the division: pack 1
            // level 3 gives 40.
            toReturn = times[Settings.currentPack][Settings.currentLevel - 1];
        } catch (Exception e) {

        }

        return toReturn;
    }

}
