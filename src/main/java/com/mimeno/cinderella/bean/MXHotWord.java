/*
 * Search hot word entry: Gson fills the three exposed fields by their JSON keys, and formMap fills
 * them from a raw map instead.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 搜索热词
 */
public class MXHotWord {

    private static final String KEY_SEARCH_HOTWORD_WORD = "search_hotword_word";
    private static final String KEY_SEARCH_HOTWORD_ID = "search_hotword_id";
    private static final String KEY_SEARCH_HOTWORD_COUNT = "search_hotword_count";
    private static final String PARAM_NUM = "num";

    @Expose
    @SerializedName(KEY_SEARCH_HOTWORD_WORD)
    private String mWord;

    @Expose
    @SerializedName(KEY_SEARCH_HOTWORD_ID)
    private String mId;

    @Expose
    @SerializedName(KEY_SEARCH_HOTWORD_COUNT)
    private String mCount;

    public String getWord() {
        return mWord;
    }

    public void setWord(String word) {
        mWord = word;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getCount() {
        return mCount;
    }

    public void setCount(String count) {
        mCount = count;
    }

    /**
     * Returns only the word, so anything that shows the object through toString shows the bare
     * word.
     */
    @Override
    public String toString() {
        return mWord;
    }

    /**
     * Returns null for a null or empty map. Each field is set only when its value is a String; a
     * numeric or missing value leaves that field null, so a count sent as the number 5 is dropped.
     */
    public static MXHotWord formMap(Map map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        MXHotWord mxHotWord = new MXHotWord();
        Object object = map.get(KEY_SEARCH_HOTWORD_ID);
        if(object instanceof String)
        mxHotWord.setId((String) object);

        object = map.get(KEY_SEARCH_HOTWORD_WORD);
        if(object instanceof String)
        mxHotWord.setWord((String) object);

        object = map.get(KEY_SEARCH_HOTWORD_COUNT);
        if(object instanceof String)
        mxHotWord.setCount((String) object);

        return mxHotWord;
    }

}
