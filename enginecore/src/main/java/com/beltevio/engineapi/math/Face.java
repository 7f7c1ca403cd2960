package com.beltevio.engineapi.math;

/** The six faces of a block, named by the direction they face. */
public enum Face {
    NORTH, SOUTH, EAST, WEST, UP, DOWN
}
