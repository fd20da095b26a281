/*
 * Starts one shell process, writes each command with a newline to its input, ends with exit,
 * optionally reads standard output, then waits for the exit code.
 */
package com.torvenix.downframework.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShellUtils {

    /**
     * Runs the commands one per line in "su" (isRoot) or "sh"; the output is read only when
     * isNeedResultMsg is set. A shell that cannot be started gives result -1.
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        CommandResult commandResult = new CommandResult();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null commands are skipped rather than sent as text.
                if (command != null) {
                    os.write(command.getBytes());
                    os.writeBytes("\n");
                }
            }
            // Sending exit and closing the stream lets the shell finish, so the read below ends
            // and waitFor returns.
            os.writeBytes("exit\n");
            os.close();
            if (isNeedResultMsg) {
                StringBuilder output = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, so a and b become ab; standard error is
                    // never read.
                    output.append(line);
                }
                commandResult.output = output.toString();
            }
            // If an exception comes earlier, this is never reached and result keeps its default of
            // -1.
            commandResult.result = process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                // The process is destroyed on every path, success or exception.
                process.destroy();
            }
        }
        return commandResult;
    }
}
