package global.longbridge.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.config.AccountPreferences;
import com.melritec.common.base.LowMemoryKillerHelper;
import com.melritec.common.router.RouterPaths;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.utils.VendorFeatureConfig;

import prefs.AppPrefs;

/**
 * The launcher. It shows the splash where the vendor enables it, then the splash guide where
 * enabled and not yet shown; otherwise, for a bound account, the signed-in welcome guide once and
 * then the main screen (with the extras the launch intent carries), or the welcome guide.
 */
public class LaunchActivity extends AppCompatActivity {
    private static final long SPLASH_MILLIS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens restored after the process was killed see the status unset and relaunch.
        LowMemoryKillerHelper.setAppStatus(LowMemoryKillerHelper.STATUS_NORMAL);
        if (VendorFeatureConfig.INSTANCE.isEnableSplashScreen()) {
            setContentView(R.layout.activity_launch);
            handler.postDelayed(this::next, SPLASH_MILLIS);
        } else {
            next();
        }
    }

    private void next() {
        if (isFinishing()) {
            return;
        }
        if (VendorFeatureConfig.INSTANCE.isSplashGuideEnabled() && !AppPrefs.isGuideShown()) {
            ARouter.getInstance().build(RouterPaths.MinePaths.splashGuide).navigation(this);
        } else if (ARouter.getInstance().navigation(AccountService.class).isSessionValid()) {
            // The member's info (number, settings) is loaded again, as after sign-in.
            ARouter.getInstance().navigation(AccountService.class).refreshAccount();
            if (!AccountPreferences.isWelcomeGuideShowedAtHadLogin()) {
                // A signed-in member sees the welcome guide once; its end opens the main screen.
                AccountPreferences.setWelcomeGuideShowedAtHadLogin(true);
                ARouter.getInstance().build(RouterPaths.MinePaths.welcomeGuide).withBoolean("isLogin", true).navigation(this);
                finish();
                return;
            }
            Bundle extras = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            Uri link = getIntent().getData();
            if (link != null) {
                extras.putString(RouterPaths.AppConstants.outLinkJump, link.toString());
            }
            extras.putString(RouterPaths.AppConstants.isColdStart, "true");
            ARouter.getInstance().build(RouterPaths.AppConstants.appMainPath).with(extras)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation(this);
        } else {
            ARouter.getInstance().build(RouterPaths.MinePaths.welcomeGuide).navigation(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
