/*
 * Lazily created singleton with two probes: getSystemProperty reads an Android system property by
 * reflection, and runShellCommand feeds one command to a new sh process and returns its standard
 * output via readStream. Both return null rather than throwing on any failure.
 */
package com.torvenix.welfare.navigation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class SystemInfoHelper {
    private SystemInfoHelper() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class loading makes that
     * thread-safe.
     */
    private static class SingletonHolder {
        private static final SystemInfoHelper INSTANCE = new SystemInfoHelper();
    }

    public static final SystemInfoHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }
    public String getSystemProperty(String key) {
        try {
            // SystemProperties is hidden from the public SDK, so it is reached by name; catching
            // Throwable also covers a missing class or method.
            Class<?> SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = SystemPropertiesClass.getMethod("get", String.class);
            Object object = method.invoke(null, key);
            return object != null ? (String) object : null;
        } catch (Throwable e) {
            return null;
        }
    }

    public String runShellCommand(String shellCommand) {
        Process process = null;

        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            // Writing the command to the shell's input rather than passing it to exec lets shell
            // syntax such as pipes work.
            process = Runtime.getRuntime().exec("sh");
            out = new BufferedOutputStream(process.getOutputStream());
            in = new BufferedInputStream(process.getInputStream());
            // 注册要执行的脚本
            out.write(shellCommand.getBytes());
            out.write('\n');
            out.flush();

            // 释放输出流，并等待 shell 进程结束。
            out.close();

            // Output is drained before waiting, so the shell never blocks on a full pipe.
            // 读取输入流
            String result = readStream(in);

            // The exit status is ignored, so a failing command still returns whatever it printed
            // to standard output.
            process.waitFor();
            return result;
        } catch (Exception ioe) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
            if (process != null) {
                // Ends sh if it is still running, for example when waitFor was interrupted.
                process.destroy();
            }
        }
    }

    /**
     * Reads until end of stream. Decodes bytes with the platform charset.
     */
    private static String readStream(BufferedInputStream in) {
        if (in == null) {
            return "";
        }
        byte[] buffer = new byte[512];

        int val = 0;
        StringBuilder sb = new StringBuilder();
        try {
            do {
                // read blocks until data or end of stream arrives; -1 stops the loop.
                val = in.read(buffer);
                if (val > 0) {
                    sb.append(new String(buffer, 0, val));
                }
            } while (val != -1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return sb.toString();
    }
}
