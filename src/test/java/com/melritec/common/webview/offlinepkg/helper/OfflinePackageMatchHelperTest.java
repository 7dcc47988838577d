package com.melritec.common.webview.offlinepkg.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melritec.common.webview.offlinepkg.OfflinePackage;
import com.melritec.common.webview.offlinepkg.PackageEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfflinePackageMatchHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private OfflinePackage pkg(String id, String publicPath, String dir) {
        return new OfflinePackage(id, "1", null, null, publicPath, dir, "https://cdn.test/" + id + ".zip");
    }

    @Test
    public void pageRoutesReadIndexAndAssetsTheirOwnFile() throws Exception {
        File dir = tmp.newFolder("funds");
        List<OfflinePackage> missing = new ArrayList<>();
        OfflinePackageMatchHelper helper = new OfflinePackageMatchHelper(p -> {
            missing.add(p);
            return kotlin.Unit.INSTANCE;
        });
        OfflinePackage funds = pkg("funds", "https://h5.test/spa/funds/", dir.getPath());
        helper.replaceAll(Arrays.asList(new PackageEntry(funds, dir.getPath())));

        assertEquals(dir.getPath() + File.separator + "index.html",
                helper.resolveLocalPath(null, "https://h5.test/spa/funds/detail?fundCounterId=1"));
        assertEquals(dir.getPath() + File.separator + "static/app.js",
                helper.resolveLocalPath(null, "https://h5.test/spa/funds/static/app.js"));
        assertNull(helper.resolveLocalPath(null, "https://h5.test/spa/other/"));
        assertEquals(0, missing.size());
    }

    @Test
    public void longestPrefixWinsAndAMissingFolderAsksForTheBuiltinPackage() throws Exception {
        File spa = tmp.newFolder("spa");
        List<OfflinePackage> missing = new ArrayList<>();
        OfflinePackageMatchHelper helper = new OfflinePackageMatchHelper(p -> {
            missing.add(p);
            return kotlin.Unit.INSTANCE;
        });
        String gone = new File(tmp.getRoot(), "not-yet").getPath();
        OfflinePackage wide = pkg("spa", "https://h5.test/spa/", spa.getPath());
        OfflinePackage narrow = pkg("funds", "https://h5.test/spa/funds/", gone);
        helper.replaceAll(Arrays.asList(new PackageEntry(wide, spa.getPath()), new PackageEntry(narrow, gone)));

        assertEquals(gone + File.separator + "index.html", helper.resolveLocalPath(null, "https://h5.test/spa/funds/list"));
        assertEquals(Arrays.asList(narrow), missing);
    }
}
