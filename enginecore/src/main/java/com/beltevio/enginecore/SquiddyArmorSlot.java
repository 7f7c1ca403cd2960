package com.beltevio.enginecore;

/** The four armor pieces; each piece's id word is its lower-case name. */
public enum SquiddyArmorSlot {
    HELMET, CHESTPLATE, LEGGINGS, BOOTS
}
