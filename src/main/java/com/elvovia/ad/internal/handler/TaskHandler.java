package com.elvovia.ad.internal.handler;

/**
 * One step of a player task, run with the state it works on.
 */
public interface TaskHandler {
    /**
     * The state is untyped, so each implementation has to know what it receives.
     */
    void handle(Object state);
}
