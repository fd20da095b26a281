/*
 * Interface with no methods; implementing it only marks a type.
 */
package com.torvenix.welfare.callback;

public interface MarkerListener {
}
