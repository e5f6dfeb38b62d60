/*
 * Builds a 45dp top bar from three horizontal LinearLayouts created in code. Each one gets a
 * generated id so the centre slot's relative rules can point at the side slots. Pages fill a slot
 * by its index through addBarView or repleaceTopView. showBack puts the back arrow into the left
 * slot.
 */
package com.android.jsbcmasterapp.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * The top bar of a page: three slots, 0 left, 1 centre and 2 right, that pages fill with their
 * own views. The centre slot fills the room between the other two, or with setStandCenter(true)
 * sits in the middle of the bar.
 */
public class BaseToolBar extends RelativeLayout {
    /**
     * Indexed by position: 0 left, 1 centre, 2 right. Any other index throws
     * ArrayIndexOutOfBoundsException in addBarView and repleaceTopView.
     */
    private final LinearLayout[] slots = new LinearLayout[3];

    public BaseToolBar(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 45)));
        // The gravities follow slot order, so each side slot keeps its contents vertically centred
        // against its own edge.
        int[] gravities = {Gravity.START | Gravity.CENTER_VERTICAL, Gravity.CENTER, Gravity.END | Gravity.CENTER_VERTICAL};
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new LinearLayout(context);
            slots[i].setId(View.generateViewId());
            slots[i].setGravity(gravities[i]);
        }
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_START);
        addView(slots[0], left);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_END);
        addView(slots[2], right);
        // Added without rules. The setStandCenter call just after gives it rules, and those rules
        // need the side slots' ids set above.
        addView(slots[1]);
        setStandCenter(false);
    }

    /** Puts a back arrow (iv_back) first in the left slot. */
    public void showBack(OnClickListener listener) {
        ImageView back = new ImageView(getContext());
        back.setId(Res.getWidgetID("iv_back"));
        back.setImageResource(Res.getMipMapID("icon_back"));
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(listener);
        // Index 0 puts the arrow before anything already in the slot, so it comes first even if
        // addBarView ran earlier. Its 45dp width matches the bar height.
        slots[0].addView(back, 0, new LinearLayout.LayoutParams(Utils.dip2px(getContext(), 45), LayoutParams.MATCH_PARENT));
    }

    public void addBarView(int position, View view) {
        slots[position].addView(view);
    }

    /**
     * Clears the slot first, so the slot ends up holding only this view.
     */
    public void repleaceTopView(int position, View view) {
        slots[position].removeAllViews();
        slots[position].addView(view);
    }

    public void setStandCenter(boolean standCenter) {
        // When false, a MATCH_PARENT width bounded by END_OF the left slot and START_OF the right
        // slot fills the gap between them. When true, the slot wraps its content and centres in
        // the whole bar with no rule about the side slots.
        LayoutParams center = new LayoutParams(standCenter ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        if (standCenter) {
            center.addRule(CENTER_IN_PARENT);
        } else {
            center.addRule(END_OF, slots[0].getId());
            center.addRule(START_OF, slots[2].getId());
        }
        slots[1].setLayoutParams(center);
    }
}
