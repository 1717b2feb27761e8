/*
 * A Serializable type that declares no fields or methods.
 */
package com.mingle.twine.models;

import java.io.Serializable;

public class ScreenViewTracking implements Serializable {
}
