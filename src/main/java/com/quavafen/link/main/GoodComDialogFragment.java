/*
 * Rating dialog: the message comes from the fragment arguments, and both buttons go through the
 * single onClick, which always dismisses. Only the rate button records the comment through
 * AppUtils and starts a market view intent for this app's own package name.
 */
package com.quavafen.link.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.base.base.BaseDialogFragment;
import com.quavafen.base.utils.AppUtils;
import com.quavafen.link.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the user to rate the app. The argument "ExtraData" is a JSON {"text": "<message>"}; the
 * rate button opens the app's market page, after which no comment is asked for again.
 */
public class GoodComDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_good_com, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView text = view.findViewById(R.id.good_com_text);
        try {
            // The arguments must be set by whoever creates the fragment. A missing key gives an
            // empty string, which fails to parse, so the text stays as laid out; optString gives
            // an empty string when "text" is absent.
            text.setText(new JSONObject(getArguments().getString("ExtraData", "")).optString("text"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.findViewById(R.id.good_com_rate).setOnClickListener(this);
        view.findViewById(R.id.good_com_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.good_com_rate) {
            // Recorded before startActivity, so the comment counts as given even if opening the
            // market page then throws.
            AppUtils.setCommented();
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + requireContext().getPackageName())));
        }
        // Runs for either button, so the close button does nothing but this.
        dismiss();
    }
}
