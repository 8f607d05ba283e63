/*
 * Stand-in for afinal's (net.tsz.afinal, not served) core.Arrays helper: the one member the app
 * calls, toString of an object array ("[a, b]", "null" for a null array).
 */
package net.tsz.afinal.core;

public class Arrays {

    public static String toString(Object[] array) {
        if (array == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(array[i]);
        }
        return sb.append(']').toString();
    }
}
