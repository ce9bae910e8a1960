/*
 * Groups a chapter's name and id with the list of that chapter's simple section entries.
 */
package com.calvolio.andr.corelib.entity.appself;

import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceDetailRsp;

import java.util.List;

public class QzTabInfo {

    public String chaptername;
    public String chapterId;

    public List<BookChapterResourceDetailRsp.SimpleSectionBean> mList;
}
