package com.alrovo.lib_model.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state of one tab of the personal homepage: its mode, the rows loaded so far, the last
 * page asked for and whether more rows may come (true until a page comes back empty).
 */
public class ModeBean<T> {

    private int mMode;
    private List<T> mList = new ArrayList<>();
    /**
     * The page last asked for; 0 before any request.
     */
    private int mPage;
    private boolean mHaveData = true;

    public ModeBean(int mode) {
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Pre-increments, so the first call asks for page 1.
     */
    public int getNextPage() {
        return ++mPage;
    }

    /**
     * Rolls back a failed page so the next call asks for it again.
     */
    public void setLastPage() {
        mPage--;
    }

    public boolean isHaveData() {
        return mHaveData;
    }

    public void setHaveData(boolean haveData) {
        mHaveData = haveData;
    }
}
