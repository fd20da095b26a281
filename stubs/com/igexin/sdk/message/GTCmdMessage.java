// Stand-in for the Getui push SDK's GTCmdMessage (com.igexin.sdk.message): not served by any registry here.
package com.igexin.sdk.message;

/** The result of a command sent to the push service; the stand-in sends none. */
public class GTCmdMessage {
}
