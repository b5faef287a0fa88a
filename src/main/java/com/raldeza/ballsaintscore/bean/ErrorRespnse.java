/*
 * Error record with a status, a timestamp and a message, plus four negative code constants from
 * -100 to -103 for distinct failure kinds.
 */
package com.raldeza.ballsaintscore.bean;

public final class ErrorRespnse {
    /**
     * The static field holds the one Companion created here; that class has no members beyond its
     * private constructor.
     */
    public static final ErrorRespnse.Companion Companion = new ErrorRespnse.Companion();
    public static final int NET_ERR = -100;
    public static final int PARSE_ERR = -101;
    public static final int TIME_OUT = -102;
    public static final int UNKONW_ERR = -103;
    /**
     * status is a plain int with no check that it is one of the constants below.
     */
    private int status;
    /**
     * Both text fields start as empty strings rather than null.
     */
    private String timestamp = "";
    private String message = "";

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
