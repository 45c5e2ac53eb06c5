/*
 * Models one home navigation page as blocks of rows, where each row holds content tiles. A row's
 * width, height and contentList arrive with the data, while its type can be replaced through
 * setType or given by the two-argument constructor. That constructor builds a synthetic row with
 * only a type and a name. Each tile carries what to show (showName, posterUrl, idx) and what to do
 * when it is chosen (action with assetCode, code or openUrl).
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

/**
 * Recommendation rows of one home navigation page.
 */
public class HomeRecommendData {

    private List<RemdListBean> remdList;

    public List<RemdListBean> getRemdList() {
        return remdList;
    }

    public static class RemdListBean {

        private List<RemmendListBean> remmendList;

        public List<RemmendListBean> getRemmendList() {
            return remmendList;
        }

        /**
         * One row. type is the display layout chosen by the model; 1 is a title row.
         */
        public static class RemmendListBean {

            private String name;
            private int width;
            private int height;
            private int type;
            private List<ContentListBean> contentList;

            /**
             * Declaring the two-argument constructor removes Java's implicit default one, so this
             * empty constructor keeps plain instantiation possible.
             */
            public RemmendListBean() {
            }

            /**
             * Builds a row that has only a type and a name; contentList stays null, and width and
             * height stay 0, so code that renders it must not iterate its tiles.
             */
            public RemmendListBean(int type, String name) {
                this.type = type;
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public int getType() {
                return type;
            }

            /**
             * This is the only setter on the row, so the layout type can change after parsing
             * while name, size and contents stay as received.
             */
            public void setType(int type) {
                this.type = type;
            }

            public List<ContentListBean> getContentList() {
                return contentList;
            }

            public static class ContentListBean {

                private String action;
                private String assetCode;
                private String code;
                private String openUrl;
                private String showName;
                private String posterUrl;
                private int idx;

                public String getAction() {
                    return action;
                }

                public String getAssetCode() {
                    return assetCode;
                }

                public String getCode() {
                    return code;
                }

                public String getOpenUrl() {
                    return openUrl;
                }

                public String getShowName() {
                    return showName;
                }

                public String getPosterUrl() {
                    return posterUrl;
                }

                public int getIdx() {
                    return idx;
                }
            }
        }
    }
}
