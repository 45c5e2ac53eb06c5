package cn.melsaza.guttv.edu.entity;

import java.util.List;

public class SearchResultData {

    private List<ListInfoBean> listInfo;

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    public static class ListInfoBean {

        private String productCode;
        private String productName;
        private String pictureUrl3;
        private String action;

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public String getPictureUrl3() {
            return pictureUrl3;
        }

        public String getAction() {
            return action;
        }
    }
}
