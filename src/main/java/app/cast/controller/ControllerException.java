/*
 * Checked exception with only the implicit no-argument constructor and no extra fields.
 */
package app.cast.controller;

public final class ControllerException extends Exception {
}
