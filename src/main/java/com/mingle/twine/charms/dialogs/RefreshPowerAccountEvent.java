package com.mingle.twine.charms.dialogs;

/**
 * Posted on the EventBus when a push tells the power account changed, so screens reload it.
 */
public class RefreshPowerAccountEvent {
}
