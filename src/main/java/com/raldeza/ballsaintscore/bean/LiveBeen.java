/*
 * Live match statistics held as a home side and an away side, each a TeamBeen of nine int
 * counters. The class extends BaseBean with itself as the payload type.
 */
package com.raldeza.ballsaintscore.bean;

/**
 * With BaseBean<LiveBeen>, getData() returns another LiveBeen, so the home and away figures may
 * sit either on the outer object or on its data; nothing here chooses between them.
 */
public final class LiveBeen extends BaseBean<LiveBeen> {
    /**
     * away and home stay null until set, so getAway() and getHome() must be null-checked before
     * reading any counter.
     */
    private TeamBeen away;
    private TeamBeen home;

    public final TeamBeen getAway() {
        return this.away;
    }

    public final TeamBeen getHome() {
        return this.home;
    }

    public final void setAway(TeamBeen away) {
        this.away = away;
    }

    public final void setHome(TeamBeen home) {
        this.home = home;
    }

    /**
     * A static nested class, so it can be created without an enclosing LiveBeen.
     */
    public static final class TeamBeen {
        /**
         * The fields use snake_case, and the getters and setters keep the underscores
         * (getCorner_kick, setRed_card), so renaming a field means renaming its accessors to
         * match.
         */
        private int attack;
        private int corner_kick;
        private int danger_attack;
        private int red_card;
        private int shot_aside;
        private int the_obverse_side_shot;
        private int to_shot;
        /**
         * Like the other counters, this is a plain int with no range check.
         */
        private int trap_rate;
        private int yellow_card;

        public final int getAttack() {
            return this.attack;
        }

        public final int getCorner_kick() {
            return this.corner_kick;
        }

        public final int getDanger_attack() {
            return this.danger_attack;
        }

        public final int getRed_card() {
            return this.red_card;
        }

        public final int getShot_aside() {
            return this.shot_aside;
        }

        public final int getThe_obverse_side_shot() {
            return this.the_obverse_side_shot;
        }

        public final int getTo_shot() {
            return this.to_shot;
        }

        public final int getTrap_rate() {
            return this.trap_rate;
        }

        public final int getYellow_card() {
            return this.yellow_card;
        }

        public final void setAttack(int attack) {
            this.attack = attack;
        }

        public final void setCorner_kick(int corner_kick) {
            this.corner_kick = corner_kick;
        }

        public final void setDanger_attack(int danger_attack) {
            this.danger_attack = danger_attack;
        }

        public final void setRed_card(int red_card) {
            this.red_card = red_card;
        }

        public final void setShot_aside(int shot_aside) {
            this.shot_aside = shot_aside;
        }

        public final void setThe_obverse_side_shot(int the_obverse_side_shot) {
            this.the_obverse_side_shot = the_obverse_side_shot;
        }

        public final void setTo_shot(int to_shot) {
            this.to_shot = to_shot;
        }

        public final void setTrap_rate(int trap_rate) {
            this.trap_rate = trap_rate;
        }

        public final void setYellow_card(int yellow_card) {
            this.yellow_card = yellow_card;
        }
    }
}
