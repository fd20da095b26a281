/*
 * Formats a throwable and its cause chain as one string, innermost cause first, with each wrapper
 * after it under a "Caused by:" prefix. getStackTraceChain walks the chain. getStackTraceLines
 * turns one throwable's printed trace into its frame lines. removeCommonFrames drops the trailing
 * frames a cause shares with its wrapper, so shared frames print once.
 */
package com.pellanix.basecommonlib.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 获取异常对象相关数据
 */

public class ThrowableUtils {

    /**
     * Used both to split printStackTrace output and to join the result, so every output line ends
     * with the platform separator.
     */
    private static final String lineSeparator = System.getProperty("line.separator");


    /**
     * Don't let anyone instantiate this class.
     */
    private ThrowableUtils()
    {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取异常链收集到的所有异常堆栈
     *
     * @param t A Throwable to get the stack trace.
     * @return A stack trace chain.
     */
    public static String getStackTraceChain(final Throwable t)
    {
        // The cause chain, outermost throwable first
        List<Throwable> throwables = new ArrayList<>();
        // Throwable to be printed
        Throwable throwable = t;

        // Detect recursive cause definition, eg., IOException with cause from itself,
        // infinite loop otherwise.
        while (throwable != null && !throwables.contains(throwable)) {
            // Insert stacktrace item to the last position from the list
            throwables.add(throwable);
            // Process any Nested throwables
            throwable = throwable.getCause();
        }

        // Place in this list the rows of the stack trace
        List<String> currentLines;

        int currentThrowableIndex = throwables.size();

        // Place in this list the rows of the earlier stack trace, used for comparison with the
        // current stack trace
        List<String> previousLines;
        // The innermost cause's index; the header check below leaves only that throwable
        // unprefixed. t must not be null: an empty chain makes get(-1) throw
        // IndexOutOfBoundsException.
        int previousThrowableIndex = currentThrowableIndex - 1;

        List<String> stacktraceLines = new ArrayList<>();
        // Get the previous stacktrace
        previousLines = getStackTraceLines(throwables.get(previousThrowableIndex));

        // Iterate from the innermost cause to the outermost throwable
        while (--currentThrowableIndex >=0) {

            if (currentThrowableIndex != 0) { // A wrapping throwable still follows
                // previousLines holds the current throwable's frames. They are trimmed against its
                // wrapper's frames before printing. Example: for A caused by B this prints B with
                // trimmed frames, then " Caused by: A" with all of A's frames.
                currentLines = getStackTraceLines(throwables.get(currentThrowableIndex - 1));

                // Drop the frames shared with the wrapping throwable
                removeCommonFrames(previousLines, currentLines);
            } else
                currentLines = previousLines; // This happens for the outermost throwable


            if(currentThrowableIndex == previousThrowableIndex)
                // The root cause is printed without prefix
                stacktraceLines.add(throwables.get(currentThrowableIndex).toString());
            else
                // Wrapping throwables get a "caused by" prefix
                stacktraceLines.add(" Caused by: " + throwables.get(currentThrowableIndex).toString());

            // We add all rows from the stack trace
            stacktraceLines.addAll(previousLines);

            previousLines = currentLines;
        }

        StringBuilder stringBuilder = new StringBuilder();

        // Conversion back to string
        for(String stringTemp : stacktraceLines) {
            stringBuilder.append(stringTemp);
            stringBuilder.append(lineSeparator);
        }
        return stringBuilder.toString();
    }
    /**
     * Keeps only the first run of lines whose text before the first "at" is blank, such as
     * tab-indented frames. It stops at the first other line after that run, dropping the "... n
     * more" line and the printed cause sections.
     */
    private static List<String> getStackTraceLines(Throwable throwable)
    {
        StringWriter errors = new StringWriter();
        // PrintWriter to write to the error
        throwable.printStackTrace(new PrintWriter(errors, true));

        final String errorStack = errors.toString();

        // Tokenize by lines
        StringTokenizer tokenizer = new StringTokenizer(errorStack, lineSeparator);

        List<String> list = new ArrayList<>();
        boolean isStarted = false;

        while (tokenizer.hasMoreTokens())
        {
            // StringTokenizer treats each separator character as a delimiter and skips empty
            // tokens, so CRLF output yields no blank lines.
            final String tempStack = tokenizer.nextToken();
            final int position = tempStack.indexOf("at");

            if ( position != -1 && tempStack.substring(0, position).trim().isEmpty())
            {
                list.add(tempStack);
                isStarted = true;
            }
            else if (isStarted)
                break;
        }
        return list;
    }

    /**
     * Walks both lists from their ends in step, removing cause frames equal to the wrapper frame
     * at the same distance from the end. Removal leaves lower indices unchanged, so the walk stays
     * aligned. Example: cause [c, x, main] with wrapper [w, main] leaves [c, x].
     */
    private static void removeCommonFrames(List<String> causeFrames, List<String> wrapperFrames)
    {
        int causeFrameIndex = causeFrames.size() - 1;
        int wrapperFrameIndex = wrapperFrames.size() - 1;
        while (causeFrameIndex >= 0 && wrapperFrameIndex >= 0)
        {
        /* Remove the frame from the cause trace if it is the same
           as in the wrapper trace */
            String causeFrame = causeFrames.get(causeFrameIndex);
            String wrapperFrame = wrapperFrames.get(wrapperFrameIndex);
            if (causeFrame.equals(wrapperFrame)) {
                causeFrames.remove(causeFrameIndex);
            }

            --causeFrameIndex;
            --wrapperFrameIndex;
        }
    }
}
