/*
 * Groups PkListInfo items into two lists, wait and pk. Each list is stored by reference and stays
 * null until its setter runs.
 */
package com.pelridor.xchat_core.result;

import java.util.List;

/**
 * pk列表
 */

public class PkListResult {

    private List<PkListInfo> wait;
    private List<PkListInfo> pk;

    public List<PkListInfo> getWait() {
        return wait;
    }

    public void setWait(List<PkListInfo> wait) {
        this.wait = wait;
    }

    public List<PkListInfo> getPk() {
        return pk;
    }

    public void setPk(List<PkListInfo> pk) {
        this.pk = pk;
    }
}
