/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.torvenix.membercenter.interfaces;

public interface PagerTag {

}
