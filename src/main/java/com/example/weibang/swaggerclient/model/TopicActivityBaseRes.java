/*
 * Minimal Gson-mapped, serializable response model carrying an id string and an integer msgType,
 * filled through fluent methods or setters, with equals, hashCode and toString all built from both
 * fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class TopicActivityBaseRes implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Gson builds the object through the no-argument constructor, so when the JSON omits these
     * keys, id stays empty and msgType stays 0.
     */
    @SerializedName("id")
    private String id = "";
    @SerializedName("msgType")
    private Integer msgType = 0;

    public TopicActivityBaseRes() {
        super();
    }

    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Exact-class comparison of id and msgType using null-safe Objects.equals; a subclass instance
     * never compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || TopicActivityBaseRes.class != o.getClass()) {
            return false;
        }
        TopicActivityBaseRes topicActivityBaseRes = (TopicActivityBaseRes) o;
        return Objects.equals(this.id, topicActivityBaseRes.id) &&
                Objects.equals(this.msgType, topicActivityBaseRes.msgType);
    }

    public String getId() {
        return id;
    }

    public Integer getMsgType() {
        return msgType;
    }

    /**
     * Combines the same two fields equals uses, so equal objects hash alike. Changing either field
     * while the object sits in a hash collection leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, msgType);
    }

    public TopicActivityBaseRes id(String id) {
        this.id = id;
        return this;
    }

    public TopicActivityBaseRes msgType(Integer msgType) {
        this.msgType = msgType;
        return this;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        return "class TopicActivityBaseRes {\n" +
                "    id: " + toIndentedString(id) + "\n" +
                "    msgType: " + toIndentedString(msgType) + "\n" +
                "}";
    }
}
