package com.peltebex.app.listener;

/**
 * The same click filter as {@link OnViewClickListener}, under the name the item binders use.
 */
public abstract class ViewClickListener extends OnViewClickListener {
}
