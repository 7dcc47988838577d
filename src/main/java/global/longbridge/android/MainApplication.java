package global.longbridge.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.airbnb.mvrx.Mavericks;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.android.libui.relativelayout.TopRefreshHeader;
import com.melritec.common.certificate.CertificateManager;
import com.melritec.common.rust.RustEngine;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailModuleManager;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.AppLifecycleWatcher;
import com.melritec.common.manager.CurrencyManager;
import com.melritec.common.manager.NetStateManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.router.service.WealthService;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import appcontext.AppContextHolder;
import global.melritec.android.AppConstants;

/**
 * The application: sets up the context holder, the router and the app-wide managers before any
 * screen starts, and starts the services whose set-up registers route interceptors.
 */
public class MainApplication extends Application {
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        cacheRouteTables(this);
        if (AppConstants.debugEnabled) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        AppLifecycleWatcher.init(this);
        Mavericks.INSTANCE.initialize(this, null, null);
        // The remote config and feature flags as last cached, refreshed from the server (the flags
        // for a bound account, then its native engine session), then the brokers' UI configs.
        AppConfigManager.getInstance().refreshAll();
        TenantConfigManager.getInstance().loadAllTenantConfigs();
        // The app's data licence (which quote data the tenant may show), and the region the server
        // places this device's IP in.
        TenantConfigManager.getInstance().requestAppLicense();
        NetStateManager.getInstance().fetchRegion();
        // The bundled certificates of this environment. The key for certificates the server sends
        // stays encrypted in AppConstants, so those are not opened.
        CertificateManager.getInstance().init("", AppConstants.environment);
        // The exchange rates; the manager fetches them again at each sign-in.
        CurrencyManager.getInstance().refreshRates();
        // The native request engine, where the remote config turns it on.
        RustEngine.INSTANCE.initEngine();
        // Their set-up registers the business route interceptors and the trade token store.
        ARouter.getInstance().navigation(WealthService.class);
        ARouter.getInstance().navigation(TradeService.class);
        // The stock detail page's module templates and view classes, read in the background.
        StockDetailModuleManager.getInstance().initializeAsync(this);
        // The lists' pull-to-refresh and load-more parts, where a layout gives none of its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new TopRefreshHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /**
     * ARouter finds its generated tables by scanning the APK's dex files, or reads the names it
     * found before from its cache. Where the class path can list those tables (a JVM has no dex
     * files), their names go into that cache, stamped with this version, so ARouter reads them as
     * it would on a later start. Where nothing is listed, ARouter scans as usual.
     */
    static void cacheRouteTables(Context context) {
        Set<String> names = new HashSet<>();
        String dir = ROUTES_PACKAGE.replace('.', '/');
        try {
            Enumeration<URL> urls = MainApplication.class.getClassLoader().getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(url.toURI()).list();
                    for (String f : files == null ? new String[0] : files) {
                        if (f.endsWith(".class")) names.add(ROUTES_PACKAGE + "." + f.substring(0, f.length() - 6));
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
            if (names.isEmpty()) return;
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", names)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            // Nothing listed: ARouter scans the dex files itself.
        }
    }
}
