/*
 * Carries a name string given at construction, with no setter.
 */
package com.lorrarex.zeus.event;

public class SelectStarEvent {
    private String name;

    public SelectStarEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
