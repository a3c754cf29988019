/*
 * Mutable holder for a grid cell position (cellX, cellY) on the screen given by screenId.
 */
package com.syvaria.home.biz.model;

public class CellInfo {

    public int cellX;

    public int cellY;

    public long screenId;    
    
    public CellInfo (int x, int y, long screenId) {
        this.cellX = x;
        this.cellY = y;
        this.screenId = screenId;
    }
}
