package com.peltebex.weddinglightning.view;

/**
 * Marker for the rows a card list shows (templates, guests' replies) in an ItemAdapter.
 */
public interface ListItem {
}
