/*
 * Stand-in for the Baidu map SDK's MapPoi (the SDK can't be had here): the stand-in map has no POIs, the type only.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
