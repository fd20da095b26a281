/*
 * Implements EmptyContract.Api with no members, so that interface can have no abstract methods
 * left to implement.
 */
package com.torvenix.pellanix.mvp.model;

import com.torvenix.pellanix.mvp.contract.EmptyContract;

public class PlaceholderModel implements EmptyContract.Api {
}
