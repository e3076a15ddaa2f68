/*
 * Holds one integer style identifier as a compile-time constant.
 */
package app.res.ids;

public abstract class StyleIds {
    public static final int themeDialog = 2131886082;
}
