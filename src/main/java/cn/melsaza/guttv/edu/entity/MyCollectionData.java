/*
 * Holds the member's favourite courses, each with a product code for opening it, an itemCode, a
 * name and a picture URL. The check flag is the only field with a setter; it marks an item as
 * selected while the list is edited and defaults to false.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

public class MyCollectionData {

    private List<FavoriteListBean> favoriteList;

    public List<FavoriteListBean> getFavoriteList() {
        return favoriteList;
    }

    /**
     * One favourite. check is the local selection flag used while editing.
     */
    public static class FavoriteListBean {

        private String productCode;
        private String productName;
        private String pictureUrl1;
        private String itemCode;
        private boolean check;

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public String getPictureUrl1() {
            return pictureUrl1;
        }

        public String getItemCode() {
            return itemCode;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
