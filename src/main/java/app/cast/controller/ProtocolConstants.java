package app.cast.controller;

/**
 * Constants of the cast receiver protocol.
 */
public final class ProtocolConstants {
    public static final int receiverIdPrefix = 0;
}
