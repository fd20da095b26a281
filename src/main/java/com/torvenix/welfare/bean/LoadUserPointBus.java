/*
 * Empty class with no state; an instance carries only its type.
 */
package com.torvenix.welfare.bean;

public class LoadUserPointBus {
}
