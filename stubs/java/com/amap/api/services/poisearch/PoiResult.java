// Stand-in for AMap search (not served here; it answers from AMap's servers): the places found by a search.
package com.amap.api.services.poisearch;

public class PoiResult {
}
