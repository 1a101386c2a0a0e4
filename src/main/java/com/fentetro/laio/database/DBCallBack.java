package com.fentetro.laio.database;

import java.util.List;

/**
 * Receives the rows of PublicDBManager.queryList; callers override and call super.
 */
public class DBCallBack<T> {
    public void onCallBackList(List<T> list) {
    }
}
