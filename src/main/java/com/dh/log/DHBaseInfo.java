package com.dh.log;

import android.content.Context;

import java.util.List;

/**
 * 基础信息: each tag from getTags is pushed into the init entity's map with its valueFromTag.
 */
public abstract class DHBaseInfo {

    protected Context context;

    /**
     * Subclasses need a public (Context) constructor, because DHUtils.pushInfo looks that
     * constructor up.
     */
    public DHBaseInfo(Context context){
        this.context = context;
    }

    public abstract List<String> getTags();

    public abstract String valueFromTag(String tag);
}
