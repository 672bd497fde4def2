// Stand-in for the Seuic scan key SDK (a device): the callback that key presses reach.
package com.seuic.scankey;

public interface IKeyEventCallback {
    void onKeyDown(int keyCode);

    void onKeyUp(int keyCode);

    abstract class Stub implements IKeyEventCallback {
    }
}
