/*
 * Holds four shared Locks.Lock instances as public static fields. They are created once when the
 * class loads, before its static initializer block runs, so every caller sees the same four lock
 * objects.
 */
package app.cast.controller;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import castapi.Locks;

public abstract class CastConstants {


    public static final Locks.Lock lockA = new Locks.Lock();
    public static final Locks.Lock lockB = new Locks.Lock();
    public static final Locks.Lock lockC = new Locks.Lock();
    public static final Locks.Lock lockD = new Locks.Lock();

    static{
        new Locks.Lock();
        new Locks.Lock();
        Charset defaultCharset = StandardCharsets.UTF_8;
        String receiverId = String.format("%s%s", "receiver-", "0");

        int protocolVersion = ProtocolConstants.receiverIdPrefix;
    }


}
