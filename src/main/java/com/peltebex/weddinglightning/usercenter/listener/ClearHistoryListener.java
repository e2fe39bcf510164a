package com.peltebex.weddinglightning.usercenter.listener;

/**
 * Told by a history tab that it holds records, so that the screen can offer to clear them.
 */
public interface ClearHistoryListener {
    void enableClearButton();
}
