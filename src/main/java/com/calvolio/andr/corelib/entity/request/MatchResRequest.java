/*
 * Six public string fields set directly, with no accessors; unset ones stay null.
 */
package com.calvolio.andr.corelib.entity.request;

public class MatchResRequest {
    public String idType;
    public String id;
    public String bookId;
    public String courseId;
    public String paragraphId;
    public String t;
}
