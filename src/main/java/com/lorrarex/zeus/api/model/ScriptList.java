/*
 * Reply of getScriptList. Its list field has no annotation, so Gson reads it from the key list.
 */
package com.lorrarex.zeus.api.model;

import java.util.List;

public class ScriptList extends BaseResponse {
    private List<Script> list;

    public List<Script> getList() {
        return list;
    }

    public void setList(List<Script> list) {
        this.list = list;
    }

}
