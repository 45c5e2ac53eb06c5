package cn.melsaza.guttv.edu.entity;

import java.util.List;

/**
 * Carousel channel group. Groups and children with status 0 are dropped by the model.
 */
public class CarouselChannelData {

    private int status;
    private String name;
    private List<ChildrenBean> children;

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    public static class ChildrenBean {

        private int status;
        private String name;
        /** The channel's code for the rotation (schedule) request. */
        private String id;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }
    }
}
