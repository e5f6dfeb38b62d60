/*
 * Groups a region's controls into left, center and right lists, plus direct references to the seek
 * bar and progress units. Callers add SmallestUnitBeans through the public set*UnitBean methods,
 * which route each bean into a list by its key; each list is created on its first add.
 */
package com.android.jsbcplayer.beans;

import com.android.jsbcplayer.utils.SmallestViewKeys;

import java.util.ArrayList;
import java.util.List;

public class LocationChildBean {

    /**
     * Each list stays null until a bean is added to it, so these getters may return null.
     */
    private List<SmallestUnitBean> left, center, right;

    private SmallestUnitBean seekBar;
    private SmallestUnitBean progress;

    public SmallestUnitBean getSeekBar() {
        return seekBar;
    }

    public void setSeekBar(SmallestUnitBean seekBar) {
        this.seekBar = seekBar;
    }

    public SmallestUnitBean getProgress() {
        return progress;
    }

    public void setProgress(SmallestUnitBean progress) {
        this.progress = progress;
    }

    public List<SmallestUnitBean> getLeft() {
        return left;
    }

    private void setLeft(SmallestUnitBean bean) {
        if (left == null) {
            left = new ArrayList<>();
        }
        this.left.add(bean);
    }

    public List<SmallestUnitBean> getCenter() {
        return center;
    }

    private void setCenter(SmallestUnitBean bean) {
        if (center == null) {
            center = new ArrayList<>();
        }
        this.center.add(bean);
    }

    public List<SmallestUnitBean> getRight() {
        return right;
    }

    private void setRight(SmallestUnitBean bean) {
        if (right == null) {
            right = new ArrayList<>();
        }
        this.right.add(bean);
    }


    /**
     * Top bar routing: BACK goes left, STATE and TITLE go center, and every other key goes right.
     * The bean and its key must not be null.
     */
    public void setTopUnitBean(SmallestUnitBean bean) {
        if (bean.key.equals(SmallestViewKeys.BACK)) {
            setLeft(bean);
        } else if (bean.key.equals(SmallestViewKeys.STATE) || bean.key.equals(SmallestViewKeys.TITLE)) {
            setCenter(bean);
        } else {
            setRight(bean);
        }
    }

    public void setLeftUnitBean(SmallestUnitBean unitBean) {
        setLeft(unitBean);
    }

    public void setRightUnitBean(SmallestUnitBean bean) {
        setRight(bean);
    }

    public void setCenterUnitBean(SmallestUnitBean bean) {
        setCenter(bean);
    }

    /**
     * A SEEK_BAR bean is kept both as seekBar and in the center list; SEEK_BAR_LABEL joins center,
     * PLAY_OR_PAUSE and NEXT_PROGRAM go left, and the rest go right.
     */
    public void setBottomUnitBean(SmallestUnitBean bean) {
        if (bean.key.equals(SmallestViewKeys.SEEK_BAR)) {
            setSeekBar(bean);
            setCenter(bean);
        } else if (bean.key.equals(SmallestViewKeys.SEEK_BAR_LABEL)) {
            setCenter(bean);
        } else if (bean.key.equals(SmallestViewKeys.PLAY_OR_PAUSE) || bean.key.equals(SmallestViewKeys.NEXT_PROGRAM)) {
            setLeft(bean);
        } else {
            setRight(bean);
        }
    }

}
