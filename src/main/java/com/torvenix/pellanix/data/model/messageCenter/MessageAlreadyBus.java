package com.torvenix.pellanix.data.model.messageCenter;

/**
 * Event telling that a message was read.
 */
public class MessageAlreadyBus {
}
