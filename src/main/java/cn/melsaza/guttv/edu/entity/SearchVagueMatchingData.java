/*
 * Fuzzy-match search reply: a list of entries that each hold one key string, with no setters in
 * either class.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

public class SearchVagueMatchingData {

    private List<ListInfoBean> listInfo;

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    public static class ListInfoBean {

        private String key;

        public String getKey() {
            return key;
        }
    }
}
