/*
 * Empty marker interface: it declares no methods, constants or fields.
 */
package com.peltebex.invitationcard.view;

public interface CardViewMarker {
}
