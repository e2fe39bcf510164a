// Stand-in for AMap search (not served here; it answers from AMap's servers): a place found.
package com.amap.api.services.core;

public class PoiItem {
}
