/*
 * Empty class with no fields, methods or interfaces.
 */
package com.torvenix.pellanix.mvp.model;

public class BlankModel {

}
