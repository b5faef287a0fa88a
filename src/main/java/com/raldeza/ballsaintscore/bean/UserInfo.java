/*
 * User account record holding identity, contact, profile, device, status and token fields, with
 * plain getters and setters and no validation.
 */
package com.raldeza.ballsaintscore.bean;

public final class UserInfo {
    /**
     * Like most String fields here, account starts as null; only realPhone has a non-null default.
     */
    private String account;
    /**
     * Age is stored as text, not as a number.
     */
    private String age;
    private String area;
    private String createTime;
    /**
     * deviceId is a plain field; nothing in this class fills it in, for example from
     * Globals.M_UUID.
     */
    private String deviceId;
    private String email;
    private String gender;
    /**
     * id is an int, unlike the long id used in InformationDetailBean.
     */
    private int id;
    private String img;
    /**
     * message sits next to statusCode but is a separate field; nothing here fills one from the
     * other.
     */
    private String message;
    private String nickName;
    private String phone;
    /**
     * realPhone starts as an empty string, so getRealPhone() returns "" rather than null until
     * setRealPhone(null) is called. phone, by contrast, starts null.
     */
    private String realPhone = "";
    private String registerIp;
    /**
     * setPwd is an int field, which makes its accessors getSetPwd() and setSetPwd(int). Any value
     * is accepted, and it reads 0 if never set.
     */
    private int setPwd;
    private String sign;
    private String source;
    /**
     * status and statusCode are two separate ints, and setting one never changes the other.
     */
    private int status;
    private int statusCode;
    /**
     * The token is kept as a plain String; this class neither checks nor transforms it.
     */
    private String token;
    /**
     * createTime and updateTime are text here, unlike the long times in InformationDetailBean.
     */
    private String updateTime;

    public final String getAccount() {
        return this.account;
    }

    public final String getAge() {
        return this.age;
    }

    public final String getArea() {
        return this.area;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getGender() {
        return this.gender;
    }

    public final int getId() {
        return this.id;
    }

    public final String getImg() {
        return this.img;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getRealPhone() {
        return this.realPhone;
    }

    public final String getRegisterIp() {
        return this.registerIp;
    }

    public final int getSetPwd() {
        return this.setPwd;
    }

    public final String getSign() {
        return this.sign;
    }

    public final String getSource() {
        return this.source;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setAge(String age) {
        this.age = age;
    }

    public final void setArea(String area) {
        this.area = area;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setRealPhone(String realPhone) {
        this.realPhone = realPhone;
    }

    public final void setRegisterIp(String registerIp) {
        this.registerIp = registerIp;
    }

    public final void setSetPwd(int setPwd) {
        this.setPwd = setPwd;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
