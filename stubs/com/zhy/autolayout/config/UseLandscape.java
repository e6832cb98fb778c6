package com.zhy.autolayout.config;

/**
 * Stand-in for the AutoLayout library, which no registry serves: marks a screen that is laid out
 * in landscape.
 */
public interface UseLandscape {
}
