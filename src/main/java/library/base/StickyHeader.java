package library.base;

/**
 * Marks a list item that stays pinned at the top of a list while its section scrolls under it
 * (see StickyHeaderAdapter).
 */
public interface StickyHeader {
}
