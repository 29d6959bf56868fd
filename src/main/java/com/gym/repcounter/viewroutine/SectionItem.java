package com.gym.repcounter.viewroutine;

/**
 * A header row: a title and, for a weekly routine's day, the day's name.
 */
public class SectionItem implements Item {

    public final String title;
    public final String day;

    public SectionItem(String title, String day) {
        this.title = title;
        this.day = day;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
