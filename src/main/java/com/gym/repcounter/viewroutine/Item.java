/*
 * Declares the single check that tells section items apart from other items.
 */
package com.gym.repcounter.viewroutine;

public interface Item {
    public boolean isSection();
}
