/*
 * View binding for the egg dialog layout: `inflate` builds the layout and passes its root to
 * `bind`, which looks up nineteen required child views by id and stores them in public final
 * fields beside the `LinearLayout` root. The children are nine `SilentCheckBox` toggles, six
 * `TextView`s, one `Button`, one `EditText` and two nested `LinearLayout`s. Lookups run in a fixed
 * order, and the first one that finds nothing aborts binding with an exception that names that id,
 * so a binding is returned only when every view exists.
 */
package com.melritec.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melritec.account.R;
import com.melritec.android.libui.checkbox.SilentCheckBox;

public final class AccountDialogEggBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SilentCheckBox appStartUpLog;

  @NonNull
  public final Button btnDumpMemory;

  /**
   * Typed as `TextView` despite its prefix, as is `btnPageConfig`, so callers get only `TextView`
   * methods without a cast.
   */
  @NonNull
  public final TextView btnGitInfo;

  @NonNull
  public final TextView btnPageConfig;

  @NonNull
  public final SilentCheckBox checkBoxTinker;

  @NonNull
  public final SilentCheckBox fpsViewer;

  /**
   * This and `llProfilerManager` are nested layouts found inside the root, separate from
   * `rootView`.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llProfilerManager;

  @NonNull
  public final TextView offlinePackageViewer;

  /**
   * The one editable text field in this binding; its content is whatever the user typed, and any
   * checks on it are left to callers.
   */
  @NonNull
  public final EditText profilerEditPort;

  @NonNull
  public final SilentCheckBox profilerEnable;

  @NonNull
  public final SilentCheckBox profilerLayoutEnable;

  @NonNull
  public final SilentCheckBox quoteWsMockProxy;

  @NonNull
  public final SilentCheckBox quoteWsProxy;

  @NonNull
  public final SilentCheckBox sensorDataViewer;

  @NonNull
  public final SilentCheckBox sslViewer;

  @NonNull
  public final TextView tvDataMock;

  @NonNull
  public final TextView tvRainbow;

  @NonNull
  public final TextView tvRouterManager;

  /**
   * Parameters follow the same order as the call in `bind`; many share the type `SilentCheckBox`
   * or `TextView`, so swapping two of them would still compile yet wire the wrong view to a field.
   */
  private AccountDialogEggBinding(@NonNull LinearLayout rootView,
      @NonNull SilentCheckBox appStartUpLog, @NonNull Button btnDumpMemory,
      @NonNull TextView btnGitInfo, @NonNull TextView btnPageConfig,
      @NonNull SilentCheckBox checkBoxTinker, @NonNull SilentCheckBox fpsViewer,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llProfilerManager,
      @NonNull TextView offlinePackageViewer, @NonNull EditText profilerEditPort,
      @NonNull SilentCheckBox profilerEnable, @NonNull SilentCheckBox profilerLayoutEnable,
      @NonNull SilentCheckBox quoteWsMockProxy, @NonNull SilentCheckBox quoteWsProxy,
      @NonNull SilentCheckBox sensorDataViewer, @NonNull SilentCheckBox sslViewer,
      @NonNull TextView tvDataMock, @NonNull TextView tvRainbow,
      @NonNull TextView tvRouterManager) {
    this.rootView = rootView;
    this.appStartUpLog = appStartUpLog;
    this.btnDumpMemory = btnDumpMemory;
    this.btnGitInfo = btnGitInfo;
    this.btnPageConfig = btnPageConfig;
    this.checkBoxTinker = checkBoxTinker;
    this.fpsViewer = fpsViewer;
    this.llContent = llContent;
    this.llProfilerManager = llProfilerManager;
    this.offlinePackageViewer = offlinePackageViewer;
    this.profilerEditPort = profilerEditPort;
    this.profilerEnable = profilerEnable;
    this.profilerLayoutEnable = profilerLayoutEnable;
    this.quoteWsMockProxy = quoteWsMockProxy;
    this.quoteWsProxy = quoteWsProxy;
    this.sensorDataViewer = sensorDataViewer;
    this.sslViewer = sslViewer;
    this.tvDataMock = tvDataMock;
    this.tvRainbow = tvRainbow;
    this.tvRouterManager = tvRouterManager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDialogEggBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDialogEggBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand so `bind` always gets the layout root;
    // `attachToParent` true needs a non-null parent because `addView` is called on it.
    View root = inflater.inflate(R.layout.account_dialog_egg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountDialogEggBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the exception after the block can name it.
    int id;
    // Any null lookup breaks out of this labeled block, skipping the return and reaching the throw
    // below.
    missingId: {
      id = R.id.app_start_up_log;
      // The result is cast to the declared type on assignment, so a view with this id but a
      // different class fails with a `ClassCastException` rather than a null.
      SilentCheckBox appStartUpLog = ViewBindings.findChildViewById(rootView, id);
      if (appStartUpLog == null) {
        break missingId;
      }

      id = R.id.btn_dump_memory;
      Button btnDumpMemory = ViewBindings.findChildViewById(rootView, id);
      if (btnDumpMemory == null) {
        break missingId;
      }

      id = R.id.btn_git_info;
      TextView btnGitInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnGitInfo == null) {
        break missingId;
      }

      id = R.id.btn_page_config;
      TextView btnPageConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnPageConfig == null) {
        break missingId;
      }

      id = R.id.checkBox_tinker;
      SilentCheckBox checkBoxTinker = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxTinker == null) {
        break missingId;
      }

      id = R.id.fps_viewer;
      SilentCheckBox fpsViewer = ViewBindings.findChildViewById(rootView, id);
      if (fpsViewer == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_profiler_manager;
      LinearLayout llProfilerManager = ViewBindings.findChildViewById(rootView, id);
      if (llProfilerManager == null) {
        break missingId;
      }

      id = R.id.offline_package_viewer;
      TextView offlinePackageViewer = ViewBindings.findChildViewById(rootView, id);
      if (offlinePackageViewer == null) {
        break missingId;
      }

      id = R.id.profiler_edit_port;
      EditText profilerEditPort = ViewBindings.findChildViewById(rootView, id);
      if (profilerEditPort == null) {
        break missingId;
      }

      id = R.id.profiler_enable;
      SilentCheckBox profilerEnable = ViewBindings.findChildViewById(rootView, id);
      if (profilerEnable == null) {
        break missingId;
      }

      id = R.id.profiler_layout_enable;
      SilentCheckBox profilerLayoutEnable = ViewBindings.findChildViewById(rootView, id);
      if (profilerLayoutEnable == null) {
        break missingId;
      }

      id = R.id.quote_ws_mock_proxy;
      SilentCheckBox quoteWsMockProxy = ViewBindings.findChildViewById(rootView, id);
      if (quoteWsMockProxy == null) {
        break missingId;
      }

      id = R.id.quote_ws_proxy;
      SilentCheckBox quoteWsProxy = ViewBindings.findChildViewById(rootView, id);
      if (quoteWsProxy == null) {
        break missingId;
      }

      id = R.id.sensor_data_viewer;
      SilentCheckBox sensorDataViewer = ViewBindings.findChildViewById(rootView, id);
      if (sensorDataViewer == null) {
        break missingId;
      }

      id = R.id.ssl_viewer;
      SilentCheckBox sslViewer = ViewBindings.findChildViewById(rootView, id);
      if (sslViewer == null) {
        break missingId;
      }

      id = R.id.tv_data_mock;
      TextView tvDataMock = ViewBindings.findChildViewById(rootView, id);
      if (tvDataMock == null) {
        break missingId;
      }

      id = R.id.tv_rainbow;
      TextView tvRainbow = ViewBindings.findChildViewById(rootView, id);
      if (tvRainbow == null) {
        break missingId;
      }

      id = R.id.tv_router_manager;
      TextView tvRouterManager = ViewBindings.findChildViewById(rootView, id);
      if (tvRouterManager == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast requires the layout root to be
      // a `LinearLayout`.
      return new AccountDialogEggBinding((LinearLayout) rootView, appStartUpLog, btnDumpMemory,
          btnGitInfo, btnPageConfig, checkBoxTinker, fpsViewer, llContent, llProfilerManager,
          offlinePackageViewer, profilerEditPort, profilerEnable, profilerLayoutEnable,
          quoteWsMockProxy, quoteWsProxy, sensorDataViewer, sslViewer, tvDataMock, tvRainbow,
          tvRouterManager);
    }
    // Turns the failing id into its full resource name; if, say, `ssl_viewer` were missing, every
    // lookup before it would have succeeded and the message would name that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
