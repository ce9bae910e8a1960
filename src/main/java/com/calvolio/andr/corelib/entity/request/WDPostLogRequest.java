/*
 * Request pairing a type string with one nested log entry that records a from path, a file path,
 * exception text and an id. The outer object keeps the reference it is given, so changes made to
 * that entry after setLog are seen through getLog.
 */
package com.calvolio.andr.corelib.entity.request;

public class WDPostLogRequest {
    private String type;
    private NewLogInfo log;

    public NewLogInfo getLog() {
        return log;
    }

    public String getType() {
        return type;
    }

    public void setLog(NewLogInfo log) {
        this.log = log;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Static nested, so it can be built without an outer request and attached later with setLog.
     */
    public static class NewLogInfo {
        private String from_path;
        private String file_path;
        private String exception;
        private String id;

        public String getException() {
            return exception;
        }

        public String getFile_path() {
            return file_path;
        }

        public String getFrom_path() {
            return from_path;
        }

        public String getId() {
            return id;
        }

        public void setException(String exception) {
            this.exception = exception;
        }

        public void setFrom_path(String from_path) {
            this.from_path = from_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
