/*
 * 一个装修组类型：显示名 name 和类型值 type，两者都只读。
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 装修组类型（getGroupType），type 传给 createGroup。
 */
public class GroupTypeModel implements Serializable {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
