/*
 * Serializable group of SubItem channels with a department name, read from the JSON keys ctos and
 * depname.
 */
package com.galvedex.news.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubItemCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Empty by default, so a group without ctos yields zero channels rather than null.
     */
    @SerializedName("ctos")
    private List<SubItem> channel = new ArrayList<>();
    @SerializedName("depname")
    private String depname;

    public List<SubItem> getChannel() {
        return channel;
    }

    public void setChannel(List<SubItem> channel) {
        this.channel = channel;
    }

    public String getDepname() {
        return depname;
    }

    public void setDepname(String depname) {
        this.depname = depname;
    }
}
