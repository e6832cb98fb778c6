package com.zenvevan.eventbus;

/**
 * Event object created by VideoPlayActivity; it carries no data.
 */
public class VideoPlayEvents {
}
