/*
 * An empty answer type; mapping JSON into it keeps no data.
 */
package com.mingle.twine.models.response;

public class SystemNotificationExtraInfo {
}
