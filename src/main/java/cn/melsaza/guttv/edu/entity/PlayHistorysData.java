/*
 * Holds the member's play history, where one bean type serves three roles: a record built from the
 * fetched data, a row built from just a series name and a type, and a row built from just a count.
 * playPoint, coursePoint and the check flag have setters, so a record can be updated locally after
 * playback or selection.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

public class PlayHistorysData {

    private List<PlayHitstorysBean> playHitstorys;

    public List<PlayHitstorysBean> getPlayHitstorys() {
        return playHitstorys;
    }

    /**
     * One play record. playPoint is the position in ms as text; type 1 marks a study-list title
     * row.
     */
    public static class PlayHitstorysBean {

        private String productCode;
        private String seriesCode;
        private String seriesName;
        private String programCode;
        private String pictureUrl1;
        /**
         * Position as text in milliseconds, so "90000" is 1 minute 30 seconds; it must be parsed
         * before use, and parsing fails on null or non-numeric text.
         */
        private String playPoint;
        /**
         * An int kept beside the text playPoint; each has its own setter, and nothing here keeps
         * the two consistent.
         */
        private int coursePoint;
        private String learnProgress;
        private String volumnCount;
        private String updateTime;
        private int type;
        private int titleCount;
        private boolean check;

        /**
         * Explicit empty constructor, needed because the two other constructors remove Java's
         * implicit default one.
         */
        public PlayHitstorysBean() {
        }

        /**
         * Builds a row with only seriesName and type set; every code, URL and progress field stays
         * null, so renderers must check type before reading them.
         */
        public PlayHitstorysBean(String seriesName, int type) {
            this.seriesName = seriesName;
            this.type = type;
        }

        /**
         * Sets only titleCount; type stays 0, which keeps this row apart from a type-1 title row.
         */
        public PlayHitstorysBean(int titleCount) {
            this.titleCount = titleCount;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getProgramCode() {
            return programCode;
        }

        public String getPictureUrl1() {
            return pictureUrl1;
        }

        public String getPlayPoint() {
            return playPoint;
        }

        public void setPlayPoint(String playPoint) {
            this.playPoint = playPoint;
        }

        public int getCoursePoint() {
            return coursePoint;
        }

        public void setCoursePoint(int coursePoint) {
            this.coursePoint = coursePoint;
        }

        public String getLearnProgress() {
            return learnProgress;
        }

        public String getVolumnCount() {
            return volumnCount;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getType() {
            return type;
        }

        public int getTitleCount() {
            return titleCount;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
