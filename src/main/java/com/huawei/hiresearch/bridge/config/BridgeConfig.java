/*
 * Holds SDK-wide settings: environment, service base URL, access token, project name and code, and
 * upload client configuration, and derives the User-Agent and Accept-Language values from them and
 * from the device. The constructor sets the production base URL from a string resource, and setEnv
 * later switches between the beta and production resources. The setters for base URL, project name
 * and project code ignore null or empty input and keep the previous value, while the access token
 * setter stores anything, null included. getStudyName and getUploadClientConfiguration fill in a
 * default on first use and store it.
 */
package com.huawei.hiresearch.bridge.config;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.parse.StringUtils;

import huawei.com.bridge.R;

/**
 * SDK配置类
 */
@AnyThread
public class BridgeConfig {
    public static final String DEFAULTACCEPTLANGUAGE = "zh-cn";

    /**
     * 环境,0:Production ENV;1:BETA ENV;2:Production ENV; default value is Production ENV
     */
    public int env = 2;

    /**
     * 数据服务网络基准URL
     */
    public String bridgeServiceBaseUrl;

    /**
     * 应用上下文
     */
    public final Context applicationContext;

    /**
     * 上传客户端配置
     */
    public UploadClientConfiguration uploadClientConfiguration;

    /**
     * 用户AccessToken
     */
    public String accessToken;

    /**
     * 项目名称
     */
    public String projectName;

    /**
     * 项目编码
     */
    public String projectCode;

    /**
     * 构造
     *
     * @param applicationContext 应用上下文
     */
    public BridgeConfig(@NonNull final Context applicationContext) {
        // Only the application-wide context is kept, so passing an Activity does not tie this
        // config to that Activity's lifetime.
        this.applicationContext = applicationContext.getApplicationContext();
        String defaultEnvBaseUrl = applicationContext.getString(R.string.url_production);
        setBaseUrl(defaultEnvBaseUrl);
    }

    public void setUploadClientConfiguration(UploadClientConfiguration uploadClientConfiguration) {
        this.uploadClientConfiguration = uploadClientConfiguration;
    }

    /**
     * 数据服务网络基准URL
     * 不检查url的合法性
     *
     * @param bridgeServiceBaseUrl 数据服务网络基准URL
     */
    public void setBaseUrl(final String bridgeServiceBaseUrl) {
        // An empty value keeps the current URL, so if the environment's string resource is empty,
        // setEnv changes env but leaves the previous base URL in place.
        if (!StringUtils.isEmpty(bridgeServiceBaseUrl)) {
            this.bridgeServiceBaseUrl = bridgeServiceBaseUrl;
        }
    }

    /**
     * {@link #env}
     *
     * @param env 环境
     */
    public void setEnv(int env) {
        this.env = env;
        // Only 1 selects the beta URL; 0, 2 and any other value select the production URL.
        if (env == 1) {
            this.setBaseUrl(applicationContext.getString(R.string.url_beta));
        } else {
            this.setBaseUrl(applicationContext.getString(R.string.url_production));
        }
    }

    /**
     * 研究项目名称
     *
     * @param projectName study name
     */
    public void setProjectName(final String projectName) {
        if (!StringUtils.isEmpty(projectName)) {
            this.projectName = projectName;
        }
    }

    /**
     * 设置用户AccessToken
     *
     * @param accessToken 用户AccessToken
     */
    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 项目编码
     *
     * @return the project code
     */
    @NonNull
    public String getProjectCode() {
        // This stays null until setProjectCode receives a non-empty value.
        return projectCode;
    }

    /**
     * 设置项目编码
     *
     * @param projectCode 项目编码
     */
    public void setProjectCode(final String projectCode) {
        if (!StringUtils.isEmpty(projectCode)) {
            this.projectCode = projectCode;
        }
    }

    /**
     * Returns current {@link BridgeConfig}'s environment.
     * {@link #env}
     *
     * @return Returns the current {@link BridgeConfig} env
     */
    public int getEnv() {
        return env;
    }

    /**
     * 数据网络服务基本路径
     *
     * @return the base url
     */
    @NonNull
    public String getBaseUrl() {
        return bridgeServiceBaseUrl;
    }

    /**
     * 获取应用上下文
     *
     * @return the application context
     */
    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * 研究项目名称
     * @return the study name
     */
    @NonNull
    public String getStudyName() {
        // A null or empty name is replaced by "Test Study" and stored, so later calls and
        // getUserAgent see the same value.
        if (StringUtils.isEmpty(projectName)) {
            projectName = "Test Study";
        }
        return projectName;
    }

    /**
     * 用户授权信息
     *
     * @return authorization
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * 语言设置
     *
     * @return the localization accept-language
     */
    @NonNull
    public String getAcceptLanguage() {
        Configuration configuration = applicationContext.getResources().getConfiguration();

        // The result joins the device's locale tags in preference order with commas, e.g.
        // "zh-CN,en-US".
        final LocaleList locales = configuration.getLocales();
        return locales.toLanguageTags();
    }

    public UploadClientConfiguration getUploadClientConfiguration() {
        // The first call with nothing set creates a configuration from fixed values and keeps it;
        // later setUploadClientConfiguration calls replace it.
        if (uploadClientConfiguration == null) {
            uploadClientConfiguration = new UploadClientConfiguration(
                30000, 30000, 5,
                2, true);
        }
        return uploadClientConfiguration;
    }

    /**
     * These fixed numbers appear in getUserAgent as the SDK and app versions.
     */
    public int getSdkVersion() {
        return 2;
    }

    @NonNull
    public int getAppVersion() {
        return 1;
    }

    @NonNull
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "Unknown";
        }
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "Android";
        }
        // The prefix check avoids repeating the maker when the model already starts with it, e.g.
        // maker "maker" with model "maker X1" gives "Maker X1", while model "X1" gives "Maker X1"
        // by joining the two; the check is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * User-Agent
     *
     * @return the user agent
     */
    @NonNull
    public final String getUserAgent() {
        // With no project name set and maker "maker", model "X1", this gives "Test Study/1 (Maker
        // X1; Android " followed by the OS release string and ") BridgeSDK/2".
        return getStudyName() + "/" + getAppVersion() + " (" + getDeviceName() + "; Android "
            + Build.VERSION.RELEASE + ") BridgeSDK/" + getSdkVersion();
    }

    @NonNull
    private String capitalize(@Nullable String string) {
        // A null or empty input returns "" instead of failing on charAt(0).
        if (string == null || string.length() == 0) {
            return "";
        }
        char capitalistic;
        capitalistic = string.charAt(0);
        // Only the first character is raised to upper case and the rest is left as is, e.g.
        // "maker" becomes "Maker".
        return Character.isUpperCase(capitalistic) ? string
            : Character.toUpperCase(capitalistic) + string.substring(1);
    }
}
