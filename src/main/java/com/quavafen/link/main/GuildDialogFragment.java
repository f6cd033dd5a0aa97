/*
 * Shows a non-cancellable dialog with one image, built from a bean that arrives as JSON in the
 * arguments. onCreate parses the bean and records a view event, and onViewCreated loads the bean's
 * image into the picture view. Tapping the picture launches the bean's action and records a click.
 * Each call to dismiss then raises a per-bean counter and stores the current time in the dialog
 * preferences, both keyed by the bean id.
 */
package com.quavafen.link.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.base.BaseDialogFragment;
import com.quavafen.base.bean.SdhBaseBean;
import com.quavafen.base.statistics.StatisticsUitls;
import com.quavafen.base.utils.ContextUtil;
import com.quavafen.base.utils.GsonUtil;
import com.quavafen.base.utils.PreferencesManager;
import com.quavafen.link.R;
import com.quavafen.link.router.ComSkipHelper;

public class GuildDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument key for the bean as JSON; a missing or empty value leaves the bean null.
     */
    public static final String GUILD_DATA = "GuildData";
    public static final String GUILD_SHOW = "GuildShow";
    private ImageView mPicIv;
    private SdhBaseBean sdhBaseBean;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set on the fragment; only the JSON string is read, and the
        // empty default skips parsing.
        String guild = getArguments().getString(GUILD_DATA, "");
        if (!TextUtils.isEmpty(guild)) {
            sdhBaseBean = GsonUtil.fromJson(guild,
                    SdhBaseBean.class);
        }
        // With no bean the dialog closes before any view statistics are sent.
        if (sdhBaseBean==null){
            dismiss();
            return;
        }

        //统计展示
        StatisticsUitls.tongJiView("tab_pop",sdhBaseBean.getId(),sdhBaseBean.getListPositon(),sdhBaseBean.getTitle(),sdhBaseBean.getId());

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWindow();
    }

    private void initWindow() {
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogGuildAnim);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_guild, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.sdh_guild_close).setOnClickListener(this);
        // Back presses and outside taps are ignored, so the user can close the dialog only through
        // the close button or the picture.
        setCancelable(false);

        mPicIv = view.findViewById(R.id.sdh_guild_pic);
        mPicIv.setOnClickListener(this);
        if (sdhBaseBean==null){
            dismiss();
            return;
        }
        Glide.with(this).load(sdhBaseBean.getImgurl()).into(mPicIv);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Only the picture launches the bean's action and sends a click event; the close button
        // falls through to dismiss alone.
        if (v.getId() == R.id.sdh_guild_pic) {
            ComSkipHelper comSkipHelper = new ComSkipHelper(getActivity());
            comSkipHelper.commonLaunch(sdhBaseBean.getAction_json_str());
            StatisticsUitls.tongJiClick("tab_pop",sdhBaseBean.getId(),sdhBaseBean.getListPositon(),sdhBaseBean.getTitle(),sdhBaseBean.getId());

        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both keys append the bean id. For id 7, a stored guideNum7 of 2 becomes 3, and
        // guideInter7 gets the current milliseconds. A counter that was never stored reads as 0,
        // so the first dismissal stores 1.
        if (sdhBaseBean!=null){

            PreferencesManager dialogPreference = PreferencesManager.getDialogPreference(ContextUtil.get().getContext());
            int num = dialogPreference.getInt("guideNum"+sdhBaseBean.getId(), 0) + 1;
            dialogPreference.putInt("guideNum"+sdhBaseBean.getId(), num);
            dialogPreference.putLong("guideInter"+sdhBaseBean.getId(), System.currentTimeMillis());

            // Both writes are saved together in this single commit.
            dialogPreference.commit();

        }
    }


}
