/*
 * Registers the app's generated binding mapper once, at construction, so the merged mapper can
 * find its layouts.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads, as the data binding plugin generates it: it merges the
 * app's mapper with the ones that mapper depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.mingle.twine.DataBinderMapperImpl());
    }
}
