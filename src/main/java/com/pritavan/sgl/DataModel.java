/*
 * Holds one seal's number and TID, the two texts that each CustomAdapter row shows.
 */
package com.pritavan.sgl;

/**
 * One seal in the scan screen's list.
 */
public class DataModel {
    public String SealNo;
    public String TID;

    public DataModel(String SealNo, String TID) {
        this.SealNo = SealNo;
        this.TID = TID;
    }
}
