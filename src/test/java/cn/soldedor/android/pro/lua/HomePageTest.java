package cn.soldedor.android.pro.lua;

import static org.junit.Assert.assertTrue;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.localsearch.LocalSearch2;
import cn.soldedor.android.pro.parser.HomeConfig;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * The steps of DataBusiness.initWordBookStatus (no saved page data) and
     * HomeActivity.buildResultHtml.
     */
    @Test
    public void homePageIsBuiltFromTheResourceDictionaryThroughLua() {
        LogUtil.enabled = true;
        DictApplication app = DictApplication.getInstance();
        DataManager.createDictDirectories();
        app.checkHomeResFile();
        LocalSearch2.getInstance().loadHomeRes();
        HomeConfig config = new HomeConfig();
        assertTrue(config.parseConfig(app.getHomeConfigData()));
        config.setJsonData(HomeConfig.buildDataJson(), false);
        config.buildPageJson();
        String htmlDir = DataManager.getDictHomeDir() + "html/";
        DataManager.ensureDirectory(htmlDir);
        String template = config.getHtmlRefs(PreferenceStore.getInstance().getFavoriteSetting());
        DataManager.writeText(htmlDir + "tempIndex.html", app.getIndexHtml().replace("@@template@@", template));
        HtmlLuaObject page = new HtmlLuaObject();
        page.setJson(config.getPageJson());

        String html = app.getLuaState().executeLuaFunction("main4Android.lua", "html4Android", page);

        assertTrue(html.contains("<div class=\"module\" id=\"dailydata\">"));
        assertTrue(html.contains("go('gotoHotWord',{date:'"));
    }
}
