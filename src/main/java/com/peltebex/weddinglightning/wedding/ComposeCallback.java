/*
 * Carries each compose step's choice back to the host page; tag names the step and the other
 * arguments hold what was chosen.
 */
package com.peltebex.weddinglightning.wedding;

/**
 * 婚礼自由搭配各步骤的选择回调，由搭配页实现，各步骤碎片调用
 */
public interface ComposeCallback {

    void onHotelSelected(String tag, String hotelId);

    void onHallSelected(String tag, String hallId, String tabeNums, String hallName, String prefix);

    void onNumSelected(String tag, int selected);
}
