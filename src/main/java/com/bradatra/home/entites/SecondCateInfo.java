/*
 * Holds a second-level category with its rows of children. Each ChildrenEntity reports its own
 * type field as its adapter view type, so a single list can mix second-level titles and
 * third-level entries. The outer class has only getters, while every child field also has a
 * setter, so child rows can be built or changed in code.
 */
package com.bradatra.home.entites;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A second-level product category with its third-level children.
 */
public class SecondCateInfo {
    private int parentId;
    private int id;
    private String name;
    private String imgUrl;
    private List<ChildrenEntity> children;

    public int getParentId() {
        return parentId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<ChildrenEntity> getChildren() {
        return children;
    }

    /**
     * A row of the category list: type 2 is a second-level title, type 3 a third-level entry.
     */
    public static class ChildrenEntity implements MultiItemEntity {
        private int parentId;
        private int id;
        private String name;
        private String imgUrl;
        private int type;
        /**
         * rootName and rootId are only stored and read. Nothing here derives them from parentId or
         * from the outer category.
         */
        private String rootName;
        private int rootId;

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getRootName() {
            return rootName;
        }

        public void setRootName(String rootName) {
            this.rootName = rootName;
        }

        public int getRootId() {
            return rootId;
        }

        public void setRootId(int rootId) {
            this.rootId = rootId;
        }

        /**
         * Returns type unchanged: a row with type 3 is bound as a third-level entry and type 2 as
         * a title. A type that was never set gives view type 0.
         */
        @Override
        public int getItemType() {
            return type;
        }
    }
}
