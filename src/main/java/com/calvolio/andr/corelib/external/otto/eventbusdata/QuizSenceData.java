/*
 * Seven public string fields naming a position, section, book, paragraph, text type and resource;
 * the class neither sets nor checks any of them.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * QuizSenceData
 */
public class QuizSenceData {
    public String pos;
    public String sectionId;
    public String bookId;
    public String paragraphId;
    public String textType;
    public String resourceId;
    public String resourceType;
}
