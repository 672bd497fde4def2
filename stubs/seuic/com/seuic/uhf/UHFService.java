// Stand-in for the Seuic UHF reader (a device), built into the app in place of the device's SDK.
// Its field holds the tags that the caller puts there: EPC in hex mapped to TID memory in hex.
package com.seuic.uhf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UHFService {
    private static final UHFService instance = new UHFService();

    /** The tags in the reader's field: EPC (hex) to TID memory (hex). */
    public final Map<String, String> field = new ConcurrentHashMap<>();
    private boolean opened;
    private int turn;

    public static UHFService getInstance() {
        return instance;
    }

    public synchronized boolean open() {
        opened = true;
        return true;
    }

    public synchronized void close() {
        opened = false;
    }

    public boolean setParameters(int parameter, int value) {
        return opened;
    }

    public boolean setPower(int power) {
        return opened;
    }

    /** One inventory round of timeout ms; hands out the tags in the field in turn. */
    public boolean inventoryOnce(EPC epc, int timeout) {
        try {
            Thread.sleep(timeout);
        } catch (InterruptedException e) {
            return false;
        }
        List<String> epcs = new ArrayList<>(field.keySet());
        synchronized (this) {
            if (!opened || epcs.isEmpty())
                return false;
            epc.id = epcs.get(turn++ % epcs.size());
        }
        return true;
    }

    /** Copies length bytes of the TID memory (bank 2) of the tag with this EPC, from address. */
    public synchronized boolean readTagData(byte[] epc, byte[] password, int bank, int address, int length, byte[] buffer) {
        StringBuilder hex = new StringBuilder();
        for (byte b : epc)
            hex.append(String.format("%02X", b & 0xFF));
        String tid = field.get(hex.toString());
        if (!opened || bank != 2 || tid == null || 2 * (address + length) > tid.length())
            return false;
        for (int i = 0; i < length; i++)
            buffer[i] = (byte) Integer.parseInt(tid.substring(2 * (address + i), 2 * (address + i) + 2), 16);
        return true;
    }
}
