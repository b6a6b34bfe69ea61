/*
 * One process-wide pool of strings from R.array.actor_actions, drawn without replacement; every
 * method locks the instance, so callers on different threads never get the same string twice
 * between recycles.
 */
package com.lorrarex.zeus.manager;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Hands out what an actor is doing while a video loads ("正在化妆" ...), shown after the actor's
 * name. Each action is handed out once until recycleActions() puts them all back, so the actors of
 * one video do different things.
 */
public class ActorActionManager {
    private static ActorActionManager instance;

    private final List<String> actions = new ArrayList<>();
    private final Random random = new Random();

    private ActorActionManager() {
        recycleActions();
    }

    public static synchronized ActorActionManager getInstance() {
        if (instance == null) {
            instance = new ActorActionManager();
        }
        return instance;
    }

    /** Puts every action back; called when a new video starts loading. */
    public synchronized void recycleActions() {
        actions.clear();
        // Reloads from resources each time, so every string comes back even if only some were
        // taken.
        actions.addAll(Arrays.asList(ZeusApplication.getContext().getResources().getStringArray(R.array.actor_actions)));
    }

    /** A random action not handed out since the last recycle; the pool refills when empty. */
    public synchronized String takeRandomAction() {
        if (actions.isEmpty()) {
            // Refilling here means a draw always has a string, though repeats begin once all have
            // been used.
            recycleActions();
        }
        // Removing at a random index both picks the string and keeps it out of later draws.
        return actions.remove(random.nextInt(actions.size()));
    }
}
