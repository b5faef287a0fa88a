/*
 * Flat record of one article-like item: text fields (title, headline, content, keywords, source),
 * several counters, ids, flags and two long timestamps. Every accessor reads or writes its field
 * directly with no validation.
 */
package com.raldeza.ballsaintscore.bean;

public final class InformationDetailBean {
    /**
     * The field name is used exactly as spelled, and the getter and setter repeat that spelling,
     * so any rename must change all three together.
     */
    private int articleCatsgoryId;
    private String clientSide;
    private int collect;
    private String color;
    private String content;
    /**
     * countBurys, countComment, countDigg and countView are independent counters. No code updates
     * one when another changes.
     */
    private int countBurys;
    private int countComment;
    private int countDigg;
    private int countView;
    /**
     * createTime and updateTime are longs, unlike the String times in UserInfo and DataListBean,
     * and nothing here fixes their unit.
     */
    private long createTime;
    private String description;
    /**
     * digg is a field of its own, separate from countDigg, and setting one leaves the other
     * unchanged.
     */
    private int digg;
    private String headline;
    /**
     * id is a long while userId and articleCatsgoryId are ints, so copying id into an int would
     * need an explicit narrowing cast.
     */
    private long id;
    /**
     * isTop is an int, not a boolean. Its accessors are named isTop() and setTop(int) rather than
     * getIsTop and setIsTop.
     */
    private int isTop;
    private String keywords;
    private String name;
    private int sort;
    private String source;
    /**
     * status, style, sort and type take any int; no constants or range checks limit them.
     */
    private int status;
    private int style;
    private int taggingCategoryId;
    private String title;
    private int type;
    private long updateTime;
    private int userId;


    public final int getArticleCatsgoryId() {
        return this.articleCatsgoryId;
    }

    public final String getClientSide() {
        return this.clientSide;
    }

    public final int getCollect() {
        return this.collect;
    }

    public final String getColor() {
        return this.color;
    }

    public final String getContent() {
        return this.content;
    }

    public final int getCountBurys() {
        return this.countBurys;
    }

    public final int getCountComment() {
        return this.countComment;
    }

    public final int getCountDigg() {
        return this.countDigg;
    }

    public final int getCountView() {
        return this.countView;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getDigg() {
        return this.digg;
    }

    public final String getHeadline() {
        return this.headline;
    }

    public final long getId() {
        return this.id;
    }

    public final String getKeywords() {
        return this.keywords;
    }

    public final String getName() {
        return this.name;
    }

    public final int getSort() {
        return this.sort;
    }

    public final String getSource() {
        return this.source;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getStyle() {
        return this.style;
    }

    public final int getTaggingCategoryId() {
        return this.taggingCategoryId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getType() {
        return this.type;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final int getUserId() {
        return this.userId;
    }

    /**
     * Returns the raw int. Java will not treat it as a condition, so callers must compare it with
     * a value instead of testing it directly.
     */
    public final int isTop() {
        return this.isTop;
    }

    public final void setArticleCatsgoryId(int articleCatsgoryId) {
        this.articleCatsgoryId = articleCatsgoryId;
    }

    public final void setClientSide(String clientSide) {
        this.clientSide = clientSide;
    }

    public final void setCollect(int collect) {
        this.collect = collect;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setCountBurys(int countBurys) {
        this.countBurys = countBurys;
    }

    public final void setCountComment(int countComment) {
        this.countComment = countComment;
    }

    public final void setCountDigg(int countDigg) {
        this.countDigg = countDigg;
    }

    public final void setCountView(int countView) {
        this.countView = countView;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setDigg(int digg) {
        this.digg = digg;
    }

    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setStyle(int style) {
        this.style = style;
    }

    public final void setTaggingCategoryId(int taggingCategoryId) {
        this.taggingCategoryId = taggingCategoryId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * The setter is named setTop to pair with isTop(), so any tool that matches accessors by name
     * sees the property as "top".
     */
    public final void setTop(int isTop) {
        this.isTop = isTop;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }
}
