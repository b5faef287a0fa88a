/*
 * Coroutine exception handler that logs an exception's message and a compact stack trace through
 * the Logger library's debug output. Each stack frame that has a file name becomes one line, and
 * frames without a file name are skipped.
 */
package app.base;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ExceptionLogger extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ExceptionLogger(kotlin.coroutines.CoroutineContext.Key<?> key) {
        super(key);
    }

    @Override
    public void handleException(kotlin.coroutines.CoroutineContext context, Throwable exception) {
        StringBuffer buffer = new StringBuffer();
        for (StackTraceElement item : exception.getStackTrace()) {
            String fileName = item.getFileName();
            if (fileName != null) {
                String methodName = item.getMethodName();
                int lineNumber = item.getLineNumber();
                String substring = methodName.substring(0, 1);
                String upperCase = substring.toUpperCase();
                String substring2 = methodName.substring(1);
                String titleCaseMethod = upperCase + substring2;
                buffer.append("[(")
                        .append(fileName)
                        .append(":")
                        .append(lineNumber)
                        .append(")#")
                        .append(titleCaseMethod)
                        .append("] \n");
            }
        }
        // One log entry holds a header, then the exception message (the text "null" when it has
        // none), then the frame lines.
        com.orhanobut.logger.Logger.d(new StringBuilder().append("Throws an exception with message: \n").append(exception.getMessage()).append(" \n").append(buffer.toString()).toString());
    }
}
