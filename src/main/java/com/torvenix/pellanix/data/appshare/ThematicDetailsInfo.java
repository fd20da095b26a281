package com.torvenix.pellanix.data.appshare;

/**
 * The detail of a topic.
 */
public class ThematicDetailsInfo {
}
