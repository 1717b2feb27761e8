/*
 * An abstract class with no members and no behavior of its own.
 */
package com.mingle.twine.di.module;

public abstract class AbstractFeatureViewModel {

}
