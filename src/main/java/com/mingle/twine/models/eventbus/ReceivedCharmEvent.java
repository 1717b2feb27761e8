/*
 * Immutable wrapper holding one Charm, kept by reference as passed in.
 */
package com.mingle.twine.models.eventbus;

import com.mingle.twine.models.Charm;

public class ReceivedCharmEvent {
    private final Charm charm;

    public ReceivedCharmEvent(Charm charm) {
        this.charm = charm;
    }

    public Charm getCharm() {
        return charm;
    }
}
