/*
 * Reuses the web page screen with a fixed title and TempletApplication.mCompanyUrl, read at
 * creation time, instead of Intent extras.
 */
package com.torvodor.yoop.zdbpromoter.business.personal;

import com.torvodor.yoop.zdbpromoter.TempletApplication;

/**
 * 最新消息：以网页显示公司主页。
 */
public class RecentNewsActivity extends YDXLIntroductionActivity {

    @Override
    protected String getPageTitle() {
        return "最新消息";
    }

    @Override
    protected String getPageUrl() {
        return TempletApplication.mCompanyUrl;
    }
}
