/*
 * append and remove return new arrays and leave the one passed in unchanged; contains only reads
 * it.
 */
package shared.common.core.utils;

import java.util.Arrays;

/**
 * Helpers over int id arrays. A null array counts as empty.
 */
public class ArrayHelper {

    /**
     * Linear scan; a null array gives false.
     */
    public static boolean contains(int[] array, int value) {
        if (array != null) {
            for (int item : array) {
                if (item == value) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int[] append(int[] array, int value) {
        if (array == null) {
            return new int[]{value};
        }
        // Example: append({1, 2}, 3) copies into length 3 and sets index 2, giving {1, 2, 3};
        // duplicates are not checked, so appending 2 would give {1, 2, 2}.
        int[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = value;
        return result;
    }

    /**
     * Returns a copy without any occurrence of value.
     */
    public static int[] remove(int[] array, int value) {
        if (array == null) {
            return new int[0];
        }
        // Example: remove({4, 7, 4}, 4) writes only 7 into result, count ends at 1, and the copy
        // trims to {7}; a value not present gives an equal copy.
        int[] result = new int[array.length];
        int count = 0;
        for (int item : array) {
            if (item != value) {
                result[count++] = item;
            }
        }
        return Arrays.copyOf(result, count);
    }
}
