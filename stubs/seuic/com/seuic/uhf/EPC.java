// Stand-in for the Seuic UHF SDK (a device): an EPC that inventoryOnce fills.
package com.seuic.uhf;

public class EPC {
    String id = "";

    public String getId() {
        return id;
    }
}
