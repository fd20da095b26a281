package com.torvenix.downframework.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShellUtils {

    /**
     * Runs the commands one per line in "su" (isRoot) or "sh"; the output is kept only when
     * isNeedResultMsg is set, and standard error is read and dropped. A shell that cannot be
     * started gives result -1.
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        CommandResult commandResult = new CommandResult();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            drain(process.getErrorStream());
            if (!isNeedResultMsg) {
                drain(process.getInputStream());
            }
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command != null) {
                    os.write(command.getBytes());
                    os.writeBytes("\n");
                }
            }
            os.writeBytes("exit\n");
            os.close();
            if (isNeedResultMsg) {
                StringBuilder output = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line);
                }
                commandResult.output = output.toString();
            }
            commandResult.result = process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return commandResult;
    }

    /** Reads a stream to its end on its own thread, so that a full pipe never blocks the shell. */
    private static void drain(InputStream stream) {
        new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                while (stream.read(buffer) != -1) {
                }
            } catch (IOException ignored) {
            }
        }).start();
    }
}
