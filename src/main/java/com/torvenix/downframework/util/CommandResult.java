/*
 * Plain holder whose result stays -1 and output null unless ShellUtils sets them.
 */
package com.torvenix.downframework.util;

/**
 * Exit code and standard output of a shell run by ShellUtils.
 */
public class CommandResult {

    public int result = -1;
    public String output;

    @Override
    public String toString() {
        return "CommandResult{result=" + result + ", output=" + output + "}";
    }
}
