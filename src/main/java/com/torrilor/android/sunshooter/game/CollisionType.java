/*
 * Mutable record of one collision result: whether the two objects share a class, whether something
 * was extinguished, a location code from the constants below, the row and column involved, and a
 * level bottom value. Either constructor fills only part of it, and the setters let a caller
 * complete or change the rest afterwards.
 */
package com.torrilor.android.sunshooter.game;

import com.torrilor.android.sunshooter.utilities.RWLogger;

public class CollisionType {
    /**
     * Location codes: 0 means no collision, and 1 to 8 name the four corners and the four side
     * centers.
     */
    public static final int NO_COLLISION = 0;

    public static final int TOP_LEFT_CORNER_COLLISION = 1;
    public static final int TOP_CENTER_COLLISION = 2;
    public static final int TOP_RIGHT_CORNER_COLLISION = 3;
    public static final int CENTER_LEFT_COLLISION = 4;
    public static final int CENTER_RIGHT_COLLISION = 5;
    public static final int BOTTOM_RIGHT_CORNER_COLLISION = 6;
    public static final int BOTTOM_CENTER_COLLISION = 7;
    public static final int BOTTOM_LEFT_CORNER_COLLISION = 8;

    private RWLogger logger = null;
    private boolean sameClass = false;
    private boolean extinguished = false;
    /**
     * Defaults to -1, which matches none of the codes above, so an object built with no arguments
     * carries no location until one is set.
     */
    private int collisionLocation = -1;
    private int collisionRow = -1;
    private int collisionColumn  = -1;
    private float levelBottom = -2.0F;

    public CollisionType() {
        try {
            this.logger = RWLogger.getInstance();
        } catch ( Exception exc ) {
            this.logger.exception(null, exc);
        }
    }

    /**
     * Leaves extinguished false and levelBottom at -2.0F; those are set only through their
     * setters.
     */
    public CollisionType(boolean sameClass, int collisionLocation, int collisionRow, int collisionColumn) {
        try {
            this.logger = RWLogger.getInstance();
            this.sameClass = sameClass;
            this.collisionLocation = collisionLocation;
            this.collisionRow = collisionRow;
            this.collisionColumn = collisionColumn;
        } catch ( Exception exc ) {
            this.logger.exception(null, exc);
        }
    }

    public boolean isSameClass() {
        return sameClass;
    }

    public void setSameClass(boolean sameClass) {
        this.sameClass = sameClass;
    }

    public boolean isExtinguished() {
        return extinguished;
    }

    public void setExtinguished(boolean extinguished) {
        this.extinguished = extinguished;
    }

    public int getCollisionLocation() {
        return collisionLocation;
    }

    public void setCollisionLocation(int collisionLocation) {
        this.collisionLocation = collisionLocation;
    }

    public int getCollisionRow() {
        return collisionRow;
    }

    public void setCollisionRow(int collisionRow) {
        this.collisionRow = collisionRow;
    }

    public int getCollisionColumn() {
        return collisionColumn;
    }

    public void setCollisionColumn(int collisionColumn) {
        this.collisionColumn = collisionColumn;
    }

    public float getLevelBottom() {
        return levelBottom;
    }

    public void setLevelBottom(float levelBottom) {
        this.levelBottom = levelBottom;
    }
}
