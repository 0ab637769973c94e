/*
 * Serializable wrapper that pairs a list of DecorationModel topics with a ListNullModel, two
 * string flags and a date.
 */
package com.bratelor.process.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DecorationInfoModel implements Serializable {
    private String adddate;
    private String ishomer;
    private String ispic;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getTopics, and an unset list is null rather than empty.
     */
    private ArrayList<DecorationModel> topics;
    private ListNullModel topicnull;

    public ListNullModel getTopicnull() {
        return topicnull;
    }

    public void setTopicnull(ListNullModel topicnull) {
        this.topicnull = topicnull;
    }

    public String getIspic() {
        return ispic;
    }

    public void setIspic(String ispic) {
        this.ispic = ispic;
    }

    public String getIshomer() {
        return ishomer;
    }

    public void setIshomer(String ishomer) {
        this.ishomer = ishomer;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public ArrayList<DecorationModel> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<DecorationModel> topics) {
        this.topics = topics;
    }
}
