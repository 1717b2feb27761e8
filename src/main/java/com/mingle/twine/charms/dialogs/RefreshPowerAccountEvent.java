package com.mingle.twine.charms.dialogs;

/**
 * Posted on EventHub when a push tells the power account changed, so screens reload it.
 */
public class RefreshPowerAccountEvent {
}
