/* plain stand-in for the Baidu map (a renderer) */
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean scrollEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }
}
