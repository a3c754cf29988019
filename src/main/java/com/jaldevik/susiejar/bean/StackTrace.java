package com.jaldevik.susiejar.bean;

/**
 * One log line's origin and text, as Logger builds it from the calling stack frame.
 */
public class StackTrace {
    private String threadName;
    private String fileName;
    private String fileSimpleName;
    private int lineNumber;
    private String methodName;
    private String className;
    private String timeStamp;
    private String user;
    private String tag;
    private String msg;
    private String level;

    private StackTrace() {
    }

    public static Builder custom() {
        return new Builder();
    }

    /**
     * The given tag, else the simple name of the calling file.
     */
    public String getTag() {
        return tag != null ? tag : fileSimpleName;
    }

    public String createText() {
        return timeStamp + " " + level + "/" + user + " [" + threadName + "] " + className + "." + methodName
                + "(" + fileName + ":" + lineNumber + ") " + msg;
    }

    public static class Builder {
        private final StackTrace trace = new StackTrace();

        public Builder setThreadName(String threadName) {
            trace.threadName = threadName;
            return this;
        }

        public Builder setFileName(String fileName) {
            trace.fileName = fileName;
            return this;
        }

        public Builder setFileSimpleName(String fileSimpleName) {
            trace.fileSimpleName = fileSimpleName;
            return this;
        }

        public Builder setLineNumber(int lineNumber) {
            trace.lineNumber = lineNumber;
            return this;
        }

        public Builder setMethodName(String methodName) {
            trace.methodName = methodName;
            return this;
        }

        public Builder setClassName(String className) {
            trace.className = className;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            trace.timeStamp = timeStamp;
            return this;
        }

        public Builder setUser(String user) {
            trace.user = user;
            return this;
        }

        public Builder setTag(String tag) {
            trace.tag = tag;
            return this;
        }

        public Builder setMsg(String msg) {
            trace.msg = msg;
            return this;
        }

        public Builder setLevel(String level) {
            trace.level = level;
            return this;
        }

        public StackTrace build() {
            return trace;
        }
    }
}
