/*
 * Member sign-in state and the month's calendar grid, with a getter and setter for each top-level
 * field. The outer class keeps two streak counts, the last sign time, today's flag and the
 * year-month text, and it owns the list of WeekData cells. In a cell, only blackColor can be
 * changed from outside; date and signed are read-only, so after parsing they hold only what
 * reflection wrote.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

/**
 * Daily sign-in state of the member with the calendar grid of the month.
 */
public class SigninData {

    private int continueSignAll;
    private int continueSignMonth;
    private String lastSignTime;
    /**
     * todadySign keeps this spelling, and its accessors are named after it, so reflective parsing
     * fills it only from a key with this exact name.
     */
    private boolean todadySign;
    private String yearMonth;
    /**
     * Calendar cells in list order; no sorting or grouping by week is done here.
     */
    private List<WeekData> week;

    public int getContinueSignAll() {
        return continueSignAll;
    }

    public void setContinueSignAll(int continueSignAll) {
        this.continueSignAll = continueSignAll;
    }

    public int getContinueSignMonth() {
        return continueSignMonth;
    }

    public void setContinueSignMonth(int continueSignMonth) {
        this.continueSignMonth = continueSignMonth;
    }

    public String getLastSignTime() {
        return lastSignTime;
    }

    public void setLastSignTime(String lastSignTime) {
        this.lastSignTime = lastSignTime;
    }

    public boolean isTodadySign() {
        return todadySign;
    }

    public void setTodadySign(boolean todadySign) {
        this.todadySign = todadySign;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public List<WeekData> getWeek() {
        return week;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getWeek().
     */
    public void setWeek(List<WeekData> week) {
        this.week = week;
    }

    /**
     * One calendar cell. date is "yyyy-MM-dd"; blackColor is set by the model.
     */
    public static class WeekData {

        private String date;
        private boolean signed;
        private boolean blackColor;

        public String getDate() {
            return date;
        }

        public boolean isSigned() {
            return signed;
        }

        public boolean isBlackColor() {
            return blackColor;
        }

        /**
         * The only setter in a cell, so a cell's colour can be changed after parsing while its
         * date and signed flag cannot.
         */
        public void setBlackColor(boolean blackColor) {
            this.blackColor = blackColor;
        }
    }
}
