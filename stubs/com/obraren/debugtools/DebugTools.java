// Stand-in for the maker's debug tools library (com.obraren.debugtools), which cannot be had:
// a small replacement that lists the debug models in a dialog; a tap runs the model's action.
package com.obraren.debugtools;

import android.app.AlertDialog;
import android.content.Context;

import com.obraren.debugtools.model.DebugModel;

import java.util.ArrayList;
import java.util.List;

public class DebugTools {

    private final List<DebugModel> mModels = new ArrayList<>();

    /**
     * The given context (an Application) cannot hold a dialog: the list shows on the page the
     * first model was made for.
     */
    public static DebugTools with(Context context) {
        return new DebugTools();
    }

    public DebugTools appendHomeDebugModel(DebugModel model) {
        mModels.add(model);
        return this;
    }

    public void show() {
        String[] titles = new String[mModels.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = mModels.get(i).getTitle();
        }
        new AlertDialog.Builder(mModels.get(0).getContext())
                .setTitle("调试")
                .setItems(titles, (dialog, which) -> mModels.get(which).run())
                .show();
    }
}
