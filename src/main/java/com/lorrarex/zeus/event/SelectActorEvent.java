/*
 * Immutable event: both values are fixed in the constructor, and neither null nor another state
 * string is rejected.
 */
package com.lorrarex.zeus.event;

/**
 * A star was added to one of the user's lists: state is "like" or "hate", name is the star's name.
 */
public class SelectActorEvent {
    private final String state;
    private final String name;

    public SelectActorEvent(String state, String name) {
        this.state = state;
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public String getName() {
        return name;
    }
}
