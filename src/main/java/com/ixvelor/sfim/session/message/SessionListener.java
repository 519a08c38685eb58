/*
 * Marker type carried in SessionParams as the session's listener; it declares no methods.
 */
package com.ixvelor.sfim.session.message;

public interface SessionListener {
}
