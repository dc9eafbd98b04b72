/*
 * Byte-array helpers: getNewBuffer always allocates a fresh zeroed array of the given size,
 * whatever buffer is passed in.
 */
package org.solrilix.rpc;

public class Util {

    public static byte[] getNewBuffer(byte[] oldBuffer, int BUFFER_SIZE) {
        return new byte[BUFFER_SIZE];
    }

    public static boolean acknowledge(byte[] ack) {
        return ack.length == 3;
    }

}
