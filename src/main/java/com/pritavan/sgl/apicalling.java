/*
 * Returns the brand that the device build reports; AppTest expects Settings to store it under
 * Brand.
 */
package com.pritavan.sgl;

import android.os.Build;

/**
 * Device facts that are sent to the seal server.
 */
public class apicalling {

    public static String getBrand() {
        return Build.BRAND;
    }
}
