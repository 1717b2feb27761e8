package com.mingle.twine.utils.common;

/**
 * Data helpers provided by the graph (AppModule.provideUtils); nothing reads them yet.
 */
public class DataUtils {
}
