/*
 * Holds one row's index and its top and bottom float bounds, each readable and replaceable through
 * a plain getter and setter; the constructor sets all three at once and nothing checks their
 * order, sign or range.
 */
package com.torrilor.android.sunshooter.datamanager;

public class RowIdentifier {
    private int rowIndex;
    private float rowTop;
    private float rowBottom;

    public RowIdentifier(int rowIndex, float rowTop, float rowBottom) {
        this.rowIndex = rowIndex;
        this.rowTop = rowTop;
        this.rowBottom = rowBottom;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public float getRowTop() {
        return rowTop;
    }

    public void setRowTop(float rowTop) {
        this.rowTop = rowTop;
    }

    public float getRowBottom() {
        return rowBottom;
    }

    public void setRowBottom(float rowBottom) {
        this.rowBottom = rowBottom;
    }
}
