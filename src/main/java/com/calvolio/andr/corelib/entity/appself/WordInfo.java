/*
 * Serializable word with a score; equality and hashing depend only on the word, so two entries
 * that differ only in score count as the same in sets and maps.
 */
package com.calvolio.andr.corelib.entity.appself;

import java.io.Serializable;

public class WordInfo implements Serializable {

    public String word;
    public int score;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && WordInfo.class == obj.getClass()) {
            WordInfo tmp = (WordInfo) obj;
            // Two different instances whose word is null are never equal, even though both hash to
            // 0.
            return this.word != null && this.word.equals(tmp.word);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.word == null ? 0 : this.word.hashCode();
    }

}
