/*
 * Event with no fields; the event type alone carries the meaning to its subscribers.
 */
package com.torvenix.pellanix.data.eventbus;

public class TokenFailEvent {
}
