/*
 * Holds one avatar path string, set once at construction and read back through its getter.
 */
package com.lorrarex.zeus.event;

public class AuthSuccessEvent {
    private String avatarPath;

    public AuthSuccessEvent(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getAvatarPath() {
        return avatarPath;
    }
}
