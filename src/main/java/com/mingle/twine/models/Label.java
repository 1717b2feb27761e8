/*
 * An empty Serializable type with no fields or methods.
 */
package com.mingle.twine.models;

import java.io.Serializable;

public class Label implements Serializable {
}
