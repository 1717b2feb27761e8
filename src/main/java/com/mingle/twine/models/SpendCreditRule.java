/*
 * A Serializable type with no members of its own.
 */
package com.mingle.twine.models;

import java.io.Serializable;

public class SpendCreditRule implements Serializable {
}
