/*
 * Holds a list entry's title, subtitle and type, fixed at construction, and reports itself as not
 * being a section.
 */
package com.gym.repcounter.viewroutine;

public class EntryItem implements Item {

    public final String title;
    public final String subtitle;
    public final String type;

    public EntryItem(String title, String subtitle) {
        // Omitting the type stores an empty string rather than null.
        this(title, subtitle, "");
    }

    public EntryItem(String title, String subtitle, String type) {
        super();

        this.title = title;
        this.subtitle = subtitle;
        this.type = type;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    public String getTitle() {
        return this.title;
    }

}
