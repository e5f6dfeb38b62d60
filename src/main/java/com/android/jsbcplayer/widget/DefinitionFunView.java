/*
 * Side panel listing the quality options of the current program. Tapping one passes its position
 * to JSBCMediaPlayerManager as the definition index, then closes the panel.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.Definition;
import com.android.jsbcplayer.widget.adapter.SimpleItemAdapter;

import java.util.List;

/**
 * 清晰度
 */
public class DefinitionFunView extends FunctionView<Definition> {

    public DefinitionFunView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return Res.getLayoutID("fun_view_definition");
    }

    @Override
    public void initView() {
        // Needs a current program, because getCurrentProgram is dereferenced with no null check.
        List<Definition> definitions = JSBCMediaPlayerManager.getInstance().getCurrentProgram().getDefinitionList();
        // Appends to mData, which the base class has already created, and the adapter is built
        // over mData.
        mData.addAll(definitions);
        mRecyclerView.setAdapter(new SimpleItemAdapter<>(mData, this));
    }

    @Override
    public void onItemClick(View view, Definition data, int position) {
        // The list position is used directly as the index into the definition list.
        JSBCMediaPlayerManager.getInstance().setProgramDefinitionIndex(position);
        onViewDismiss();
    }
}
