/*
 * Serializable record of a named category-like entry with string identifiers and long timestamps.
 * Through content it can hold further entries of its own type, so instances form a tree of any
 * depth.
 */
package com.raldeza.ballsaintscore.bean;

import java.io.Serializable;
import java.util.List;

public final class InformationTypeBean implements Serializable {
    /**
     * content starts as null, not as an empty list, so check it before iterating. Java
     * serialization walks the whole nested tree, and it throws NotSerializableException if the
     * list assigned here does not implement Serializable.
     */
    private List<InformationTypeBean> content;
    /**
     * Every String field starts as an empty string, so these getters return "" rather than null
     * until a setter assigns null.
     */
    private String countArticlecountArticle = "";
    private long createTime;
    private String description = "";
    /**
     * id and sort are Strings here, while other records use numeric ids, so compare them as text.
     */
    private String id = "";
    private String name = "";
    private String sort = "";
    private String status = "";
    private String type = "";
    private long updateTime;

    public final List<InformationTypeBean> getContent() {
        return this.content;
    }

    public final String getCountArticlecountArticle() {
        return this.countArticlecountArticle;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSort() {
        return this.sort;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getType() {
        return this.type;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final void setContent(List<InformationTypeBean> content) {
        this.content = content;
    }

    public final void setCountArticlecountArticle(String countArticlecountArticle) {
        this.countArticlecountArticle = countArticlecountArticle;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSort(String sort) {
        this.sort = sort;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
