/*
 * VIP course recommendation reply: a list of entries, each with a code, name and picture URL,
 * exposed through getters only.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

public class VipClassRecommenData {

    private List<VipRecommenData> listInfo;

    public List<VipRecommenData> getListInfo() {
        return listInfo;
    }

    public static class VipRecommenData {

        /**
         * Code of the recommended entry, returned exactly as parsed.
         */
        private String code;
        private String name;
        private String pictureurl3;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getPictureurl3() {
            return pictureurl3;
        }
    }
}
