/*
 * Serializable record of one book: its cover, identifier and name.
 */
package com.calvolio.rongcloud.entity;

import java.io.Serializable;

public class WDPSAssistantSendBooksContent implements Serializable{

    public String bookCover;
    public String bookId;
    public String bookName;
}
