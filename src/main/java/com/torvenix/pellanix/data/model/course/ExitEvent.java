/*
 * Event whose public exit flag is false until someone sets it.
 */
package com.torvenix.pellanix.data.model.course;

/**
 * Event asking the main screen to exit.
 */
public class ExitEvent {
    public boolean exit;
}
