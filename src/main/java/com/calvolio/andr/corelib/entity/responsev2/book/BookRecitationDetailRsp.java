/*
 * Holds the response for one recitation. The base bean is extended with a result that carries the
 * recitation's metadata and its list of items. Each item holds numbered text columns, per-language
 * translations and an embedded score record from RecitationQueryRsp. Field names mirror the keys
 * of the sample JSON kept in the doc comments. RecitationItemVTO.getContentTransList picks one
 * translation by language from a contentTransList that must already be filled. Every nested class
 * here is a non-static inner class, so by Java rules each instance is tied to an enclosing
 * BookRecitationDetailRsp.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import android.text.TextUtils;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * 背诵界面
 */

public class BookRecitationDetailRsp extends WDBaseBeanJava implements Serializable {
    /**
     * status : success
     * statusInfo :
     * result : {}
     */

    public BookRecitationDetail result;

    /**
     * Non-static inner class that implements Serializable like its outer class, so Java
     * serialization of it also writes the enclosing response object.
     */
    public class BookRecitationDetail implements Serializable {

        /**
         * id : 28
         * type : 2
         * status : 1
         * creator : 2
         * createdAt : 1498479007000
         * updatedAt : 1498479007000
         * recitationItemVTOList : [{"recitationId":"28","content":"内容啊 的啊 就 开始打 交数数分分出","content1":"","content2":"","content3":"111","content4":"","content5":"","content6":"","isPlaying":false,"isSelectRecording":false,"isShowContent":false,"sortNo":"1","audio":"{\"url\":\"\",\"name\":\"string\",\"format\":\"string\",\"size\":\"string\",\"duration\":\"string\",\"time\":\"0\",\"fileSize\":0}","id":28,"status":"1","createdAt":"1498513073000","updatedAt":"1498438807000","contentTrans":"contentTrans","contentTransType":"1","showType":1}]
         * mindImg : [{"url":"","name":"string","format":"string","fileSize":0,"time":"0"}]
         */

        public String id;
        public int type;
        public String status;
        public String creator;
        public String createdAt;
        public String updatedAt;
        /**
         * Items are kept in the order they arrive; the sortNo each item carries is not used to
         * reorder them here.
         */
        public List<RecitationItemVTO> recitationItemVTOList;
        public String mindImg;
    }

    public class AudioBean implements Serializable {
        public String url;
        public String n;
        public String ft;
        public String size;
        public String du;
        public String t;
        public String sz;
    }

    public class MindMapBean {
        public String url;
        public String n;
        public String ft;
        public String sz;
        public String t;
    }

    public class RecitationItemVTO implements Serializable {
        /**
         * recitationId : 28
         * content : 内容啊 的啊 就 开始打 交数数分分出
         * content1 :
         * content2 :
         * content3 : 111
         * content4 :
         * content5 :
         * content6 :
         * isPlaying : false
         * isSelectRecording : false
         * isShowContent : false
         * sortNo : 1
         * audio : {"url":"","name":"string","format":"string","size":"string","duration":"string","time":"0","fileSize":0}
         * id : 28
         * status : 1
         * createdAt : 1498513073000
         * updatedAt : 1498438807000
         * contentTrans : contentTrans
         * contentTransType : 1
         * showType : 1
         */

        public String recitationId;
        public String content;
        public String content1;
        public String content2;
        public String content3;
        public String content4;
        public String content5;
        public String content6;
        /**
         * Primitive booleans, so Java initialises them to false, which matches the defaults shown
         * in the sample.
         */
        public boolean isSelectRecording;
        public boolean isPlaying;
        public boolean isShowContent;
        public String sortNo;
        /**
         * The sample shows audio as an escaped JSON object inside a string, so this field holds
         * that JSON text rather than a parsed bean.
         */
        public String audio;
        public String id;
        public String status;
        public String createdAt;
        public String updatedAt;
        public String contentTrans;
        public int contentTransType;
        public int showType;
        /**
         * Uses BookSceneDetailRsp's language/content pair type and is read by getContentTransList
         * below.
         */
        public List<BookSceneDetailRsp.ContentTransList> contentTransList;
        /**
         * Score record for this item, typed by RecitationQueryRsp's static item class.
         */
        public RecitationQueryRsp.RecitationQueryItem recitationItem;

        /**
         * A linear scan returns the content of the first entry whose language equals the argument,
         * or an empty string when none does. For [{CHN,"A"},{ENG_US,"B"}], "ENG_US" returns "B"
         * and "FR" returns "". TextUtils.equals accepts nulls, so a null argument matches an entry
         * whose language is null. The for-each dereferences contentTransList, so that list must be
         * non-null before calling.
         */
        public String getContentTransList(String language) {
            for (BookSceneDetailRsp.ContentTransList contentTransList : this.contentTransList) {
                if (TextUtils.equals(contentTransList.language, language)) {
                    return contentTransList.content;
                }
            }
            return "";
        }

    }
}
