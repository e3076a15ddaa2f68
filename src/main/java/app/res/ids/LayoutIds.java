/*
 * Integer identifiers for two layouts, kept as compile-time constants.
 */
package app.res.ids;

public abstract class LayoutIds {
    public static final int layoutList = 2131492959;
    public static final int layoutMain = 2131492866;
}
