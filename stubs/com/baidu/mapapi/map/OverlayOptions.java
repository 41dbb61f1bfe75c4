/* plain stand-in for the Baidu map (a renderer) */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
