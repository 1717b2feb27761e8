package com.mingle.twine.charms.dialogs;

/**
 * Posted on the EventBus when the user comes back from the permission settings (request code 3000).
 */
public class PermissionResultEvent {
}
