package com.obraren.sceneadsdk.debug;

import com.blankj.utilcode.util.PermissionUtils;
import com.obraren.debugtools.DebugTools;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;

import java.util.List;

/**
 * The debug menu is built only in onGranted. A denial just shows a toast and opens nothing.
 */
class DebugPage$1 implements PermissionUtils.FullCallback {
    final DebugPage this$0;
    
    DebugPage$1(DebugPage paramDebugPage) {
      this.this$0 = paramDebugPage;
    }
    
    public void onDenied(List<String> paramList1, List<String> paramList2) {
      ToastUtils.showSingleToast(this.this$0.activity, "使用此页面需要存储权限");
    }
    
    public void onGranted(List<String> paramList) {
      DebugModel debugModel1 = InformationDisplay.getInformationDisplay(this.this$0.activity);
      DebugModel debugModel2 = InformationEdit.getInformationEdit(this.this$0.activity);
      // Entries appear in the order appended. The ad show test page is only created inside its
      // entry's callback, not here.
      DebugTools.with(SceneAdSdk.getApplication()).appendHomeDebugModel(debugModel1).appendHomeDebugModel(debugModel2).appendHomeDebugModel(DebugModel.newDebugModel(this.this$0.activity, "广告展示测试", () -> (new AdShowDebug(this.this$0.activity)).showDebugPage())).show();
    }
  }
