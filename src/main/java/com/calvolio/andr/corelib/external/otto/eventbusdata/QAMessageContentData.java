/*
 * Pairs a question ID with display text, both public and null until set.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

public class QAMessageContentData {
    public String questionId;
    public String displayText;
}
