/*
 * Serializable pairing of a message string with a list of GroupModel results; the setter keeps the
 * caller's list, so it is shared, not copied.
 */
package com.bratelor.process.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Group1stModel implements Serializable{
    private String message;
    private ArrayList<GroupModel> resultList;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<GroupModel> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList<GroupModel> resultList) {
        this.resultList = resultList;
    }
}
