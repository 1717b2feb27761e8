/*
 * Session flags that callers change through setters. tutorialShown is not a constructor argument,
 * so every new session starts with it false.
 */
package com.mingle.twine.models;

/**
 * The state of one app session: started, ended, stopped and whether it is active now.
 */
public class TwineSession {
    private boolean started;
    private boolean ended;
    private boolean stopped;
    /**
     * stopped has no setter, so only the constructor and reset change it.
     */
    private boolean active;
    private boolean tutorialShown;

    public TwineSession(boolean started, boolean ended, boolean stopped, boolean active) {
        this.started = started;
        this.ended = ended;
        this.stopped = stopped;
        this.active = active;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isTutorialShown() {
        return tutorialShown;
    }

    public void setTutorialShown(boolean tutorialShown) {
        this.tutorialShown = tutorialShown;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Back to a new session, as after a sign-in.
     */
    public void reset() {
        // Clears all five flags, tutorialShown included. After this, the session matches one built
        // with four false arguments.
        started = false;
        ended = false;
        stopped = false;
        active = false;
        tutorialShown = false;
    }
}
