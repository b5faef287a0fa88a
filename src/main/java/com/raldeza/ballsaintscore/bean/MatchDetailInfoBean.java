/*
 * One labelled comparison row: a name, a text value and an int value for each of a left and a
 * right side.
 */
package com.raldeza.ballsaintscore.bean;

public final class MatchDetailInfoBean {
    private String infoName;
    /**
     * The two int values are independent of the text fields. Nothing keeps them consistent with
     * each other or limits their range, and unset ints read as 0.
     */
    private int leftProcess;
    private String leftText;
    private int rightProcess;
    private String rightText;

    public final String getInfoName() {
        return this.infoName;
    }

    public final int getLeftProcess() {
        return this.leftProcess;
    }

    public final String getLeftText() {
        return this.leftText;
    }

    public final int getRightProcess() {
        return this.rightProcess;
    }

    public final String getRightText() {
        return this.rightText;
    }

    public final void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public final void setLeftProcess(int leftProcess) {
        this.leftProcess = leftProcess;
    }

    public final void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public final void setRightProcess(int rightProcess) {
        this.rightProcess = rightProcess;
    }

    public final void setRightText(String rightText) {
        this.rightText = rightText;
    }
}
