/*
 * Upgrade check reply: a list of package entries, each giving a type, version sequence, download
 * location and MD5 text, with getters only.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

public class UpgradeData {

    private List<ListInfoBean> listInfo;

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    /**
     * One package. type 3 is this app; versionSeq is an integer version code as text.
     */
    public static class ListInfoBean {

        private int type;
        /**
         * Held as text, so a caller must parse it to an integer before comparing versions; a
         * non-numeric value fails that parse.
         */
        private String versionSeq;
        private String packageLocation;
        /**
         * MD5 text for the package, kept as received, to compare against a digest of the
         * downloaded file.
         */
        private String md5;

        public int getType() {
            return type;
        }

        public String getVersionSeq() {
            return versionSeq;
        }

        public String getPackageLocation() {
            return packageLocation;
        }

        public String getMd5() {
            return md5;
        }
    }
}
