/*
 * Describes one controller layout as five regions (center, top, left, right and bottom), each a
 * LocationChildBean that holds that region's controls. ControllerValueBean keeps one such layout
 * for half screen and one for each full-screen orientation. It is a plain holder: any region may
 * be null and nothing is validated.
 */
package com.android.jsbcplayer.beans;

public class DefaultControllerBean {
    //中央自带的默认布局
    private LocationChildBean center;
    //控制条顶部
    private LocationChildBean top;
    //左侧
    private LocationChildBean left;
    //右侧
    private LocationChildBean right;
    //底部
    private LocationChildBean bottom;


    public LocationChildBean getCenter() {
        return center;
    }

    public void setCenter(LocationChildBean center) {
        this.center = center;
    }

    public LocationChildBean getTop() {
        return top;
    }

    public void setTop(LocationChildBean top) {
        this.top = top;
    }

    public LocationChildBean getLeft() {
        return left;
    }

    public void setLeft(LocationChildBean left) {
        this.left = left;
    }

    public LocationChildBean getRight() {
        return right;
    }

    public void setRight(LocationChildBean right) {
        this.right = right;
    }

    public LocationChildBean getBottom() {
        return bottom;
    }

    public void setBottom(LocationChildBean bottom) {
        this.bottom = bottom;
    }
}
