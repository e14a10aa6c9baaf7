package com.veldavia.turkishcheckers;

/**
 * How a generator's moves are written down.
 */
public enum NotationType
{
    Checkers
}
