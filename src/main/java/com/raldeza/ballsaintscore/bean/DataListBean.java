/*
 * A single type that holds one row of team figures (counters, name, icon and an update time) and
 * also serves as the envelope for a list of such rows. The envelope fields come from BaseBean and
 * the row fields are declared here, on the same object.
 */
package com.raldeza.ballsaintscore.bean;

import java.util.List;

/**
 * Because the payload type is a list of this same class, getData() yields rows that carry their
 * own inherited code and message fields as well. Nothing here ties the envelope role to the row
 * role.
 */
public final class DataListBean extends BaseBean<List<? extends DataListBean>> {
    /**
     * Every counter is a plain int, so one that was never set reads as 0. That cannot be told
     * apart from a real zero, and no setter rejects negative values.
     */
    private int ballverlustNumber;
    private int drawNumber;
    private int gamesNumber;
    private int goalNumber;
    private int id;
    private int integral;
    private int leagueType;
    private int loseNumber;
    private int ranking;
    /**
     * The String fields start as null, not empty, so check them before calling methods on them.
     */
    private String teamIco;
    private String teamName;
    /**
     * The update time is kept as text here and is never parsed; InformationDetailBean keeps its
     * times as long.
     */
    private String updateTime;
    private int victoryNumber;

    public final int getBallverlustNumber() {
        return this.ballverlustNumber;
    }

    public final int getDrawNumber() {
        return this.drawNumber;
    }

    public final int getGamesNumber() {
        return this.gamesNumber;
    }

    public final int getGoalNumber() {
        return this.goalNumber;
    }

    public final int getId() {
        return this.id;
    }

    public final int getIntegral() {
        return this.integral;
    }

    public final int getLeagueType() {
        return this.leagueType;
    }

    public final int getLoseNumber() {
        return this.loseNumber;
    }

    public final int getRanking() {
        return this.ranking;
    }

    public final String getTeamIco() {
        return this.teamIco;
    }

    public final String getTeamName() {
        return this.teamName;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final int getVictoryNumber() {
        return this.victoryNumber;
    }

    public final void setBallverlustNumber(int ballverlustNumber) {
        this.ballverlustNumber = ballverlustNumber;
    }

    public final void setDrawNumber(int drawNumber) {
        this.drawNumber = drawNumber;
    }

    public final void setGamesNumber(int gamesNumber) {
        this.gamesNumber = gamesNumber;
    }

    public final void setGoalNumber(int goalNumber) {
        this.goalNumber = goalNumber;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setIntegral(int integral) {
        this.integral = integral;
    }

    public final void setLeagueType(int leagueType) {
        this.leagueType = leagueType;
    }

    public final void setLoseNumber(int loseNumber) {
        this.loseNumber = loseNumber;
    }

    public final void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public final void setTeamIco(String teamIco) {
        this.teamIco = teamIco;
    }

    public final void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setVictoryNumber(int victoryNumber) {
        this.victoryNumber = victoryNumber;
    }
}
