// Stand-in for the Getui push SDK's GTTransmitMessage (com.igexin.sdk.message): not served by any registry here.
package com.igexin.sdk.message;

/** A pass-through message: the payload bytes exactly as the sender pushed them. */
public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
