/*
 * Checks, without opening any activity, that the process runs MyApplication and that its start has
 * filled static configuration. The first test covers the ModuleConfig tree, modulesMap and
 * classNames, AppSettingConfig.root and the AntiTheftUtils credentials. The second covers the
 * Urls.SERVER host and how a module's name and style are split.
 */
package com.android.jsbcmasterapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.AntiTheftUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the process starts with the manifest's application and reads assets/config.json. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReadsTheConfiguration() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The static instance must be the very object Robolectric created as the application.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.instance);

        ModuleBean root = ModuleConfig.moduleBean;
        assertNotNull("parseConfig failed", root);
        assertEquals("tab", root.root);
        assertEquals("tab", AppSettingConfig.root);
        // The root module "tab" is expected to map to TabFragment in modulesMap.
        assertEquals("com.android.jsbcmasterapp.tab.TabFragment", ModuleConfig.modulesMap.get("tab").vcClassName);
        assertEquals(3, root.tabs.size());
        assertEquals("首页", root.tabs.get(0).title);
        assertEquals("1", root.tabs.get(0).extend.globalId);
        // The first tab, 首页, carries globalId "1" in its extend and is the one selected by
        // default.
        assertEquals(1, root.tabs.get(0).defaultSelect);
        // tabs are not registered as modules
        assertEquals("com.android.jsbcmasterapp.user.UserFragment", ModuleConfig.modulesMap.get("user").vcClassName);
        // articleType → detail class
        assertEquals("com.android.jsbcmasterapp.newsdetail.NewsDetailFragment", ModuleConfig.classNames.get(10));
        assertEquals("yangzhong", AntiTheftUtils.appID);
        // Only that the secret is not empty is checked; its value is never asserted.
        assertTrue(AntiTheftUtils.appSecret.length() > 0);
    }

    @Test
    public void hostGetsItsSlashAndModuleNamesTheirStyle() {
        // config.json gives the host without a trailing slash
        assertEquals("http://127.0.0.1:18765/", Urls.SERVER);
        // "home_topbar" is module "home" in style "topbar"
        ModuleBean home = ModuleConfig.modulesMap.get("home");
        assertEquals("home", home.moduleName);
        // The style comes from the part after the underscore in "home_topbar", while the module
        // keeps the name "home".
        assertEquals("topbar", home.getStyle());
        assertEquals("com.android.jsbcmasterapp.home.IndexAlphaFragment", home.vcClassName);
    }
}
