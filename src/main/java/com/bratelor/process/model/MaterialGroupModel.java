/*
 * Groups a list of MaterialListModel entries under an id, a name and a second name, as a
 * serializable value holder with getter and setter pairs only.
 */
package com.bratelor.process.model;

import java.io.Serializable;
import java.util.List;

public class MaterialGroupModel implements Serializable {
    private String acskey;
    private String id;
    private String name;
    /**
     * The setter stores the given list reference itself and the getter hands the same reference
     * back, so changes any holder makes to that list show up here; it is null until set.
     */
    private List<MaterialListModel> minFunction;
    private String othername;

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MaterialListModel> getMinFunction() {
        return minFunction;
    }

    public void setMinFunction(List<MaterialListModel> minFunction) {
        this.minFunction = minFunction;
    }

    public String getOthername() {
        return othername;
    }

    public void setOthername(String othername) {
        this.othername = othername;
    }
}
