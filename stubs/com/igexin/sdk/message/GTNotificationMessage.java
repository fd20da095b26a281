// Stand-in for the Getui push SDK's GTNotificationMessage (com.igexin.sdk.message): not served by any registry here.
package com.igexin.sdk.message;

/** A notification shown by the push service itself; the stand-in shows none. */
public class GTNotificationMessage {
}
