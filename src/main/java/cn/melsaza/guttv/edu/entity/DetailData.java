/*
 * Carries a course and its episodes as one object: productCode and seriesCode identify it, the
 * text fields and two picture URLs feed the detail display, and programList holds the episodes in
 * list order. Only the nested episode and movie types are Serializable, so an episode list can be
 * put in an Intent or Bundle, while the outer DetailData cannot.
 */
package cn.melsaza.guttv.edu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Course detail with its episode list.
 */
public class DetailData {

    private String productCode;
    private String seriesCode;
    private String seriesName;
    private String actorDisplay;
    private String description;
    private String pictureurl1;
    private String pictureurl3;
    private List<ProgramListBean> programList;

    public String getProductCode() {
        return productCode;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getActorDisplay() {
        return actorDisplay;
    }

    public String getDescription() {
        return description;
    }

    public String getPictureurl1() {
        return pictureurl1;
    }

    public String getPictureurl3() {
        return pictureurl3;
    }

    public List<ProgramListBean> getProgramList() {
        return programList;
    }

    /**
     * One episode. Only the first movie of movieList is played.
     */
    public static class ProgramListBean implements Serializable {

        private String programCode;
        private String programName;
        /**
         * A null or empty movieList leaves the episode with nothing to play, because only index 0
         * is used.
         */
        private List<MovieListBean> movieList;

        public String getProgramCode() {
            return programCode;
        }

        public String getProgramName() {
            return programName;
        }

        public List<MovieListBean> getMovieList() {
            return movieList;
        }

        /**
         * Also Serializable, because a ProgramListBean serializes only if the elements in its
         * movieList do.
         */
        public static class MovieListBean implements Serializable {

            private String movieUrl;

            public String getMovieUrl() {
                return movieUrl;
            }
        }
    }
}
