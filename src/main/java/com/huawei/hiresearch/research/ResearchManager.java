/*
 * Holds one study project's configuration and its questionnaire, article and schedule providers,
 * all built from the project code, and keeps a process-wide default instance. init creates that
 * default and registers it with ResearchManager2 under its project code, creating ResearchManager2
 * first if needed. setDefaultInstance lets a manager registered through ResearchManager2 become
 * the default when init never ran. Callers then reach the providers through getInstance.
 */
package com.huawei.hiresearch.research;

import android.content.Context;

import app.parse.V6_2;

import com.huawei.hiresearch.common.log.Logger;
import com.huawei.hiresearch.research.config.ResearchConfig;
import com.huawei.hiresearch.research.provider.ArticleProvider;
import com.huawei.hiresearch.research.provider.QuestionnaireProvider;
import com.huawei.hiresearch.research.provider.ScheduleProvider;

import java.util.Objects;

/**
 * ResearchManager
 */
public class ResearchManager {
    public static final String TAG = "ResearchManager";
    private final QuestionnaireProvider questionnaireProvider;
    private final ArticleProvider articleProvider;
    private final ScheduleProvider scheduleProvider;
    /**
     * The default manager. It is set by init or, while still null, by the first manager that
     * ResearchManager2 registers; nothing here clears it.
     */
    private static ResearchManager instance;
    private Context applicationContext;
    private ResearchConfig researchConfig;

    /**
     * researchConfig must be non-null, since its project code is read for each provider. All three
     * providers are created eagerly here.
     */
    public ResearchManager(Context applicationContext, ResearchConfig researchConfig) {
        this.researchConfig = researchConfig;
        this.applicationContext = applicationContext;
        questionnaireProvider = new QuestionnaireProvider(applicationContext, researchConfig.getProjectCode());
        articleProvider = new ArticleProvider(applicationContext, researchConfig.getProjectCode());
        scheduleProvider = new ScheduleProvider(applicationContext, researchConfig.getProjectCode());
    }

    /**
     * getInstance
     *
     * @return ResearchManager
     */
    public static synchronized ResearchManager getInstance() {
        // V6_2.p is given the null test and the message telling callers to run init first.
        V6_2.p(instance != null,
            "HiResearch ResearchManager has not been initialized. Call init(Context) in your Application#onCreate()");
        Logger.d(TAG, "getInstance",
                "HiResearch ResearchManager has not been initialized. Call init(Context) in your Application#onCreate()");
        return instance;
    }

    public static void init(Context context, ResearchConfig researchConfig) {
        Objects.requireNonNull(context);
        V6_2.p(instance == null, "ResearchManager has already been initialized");
        Logger.d(TAG, "init", "ResearchManager has already been initialized");
        // The instance is assigned before initResearchManager2 because that method registers the
        // static field, not a parameter.
        instance = new ResearchManager(context, researchConfig);
        initResearchManager2(context);
    }

    /**
     * Makes the manager the default instance when none is set yet, so a program that starts
     * through ResearchManager2 has one too.
     */
    static synchronized void setDefaultInstance(ResearchManager researchManager) {
        if (instance == null) {
            instance = researchManager;
        }
    }

    private static void initResearchManager2(Context context) {
        if (ResearchManager2.getInstance() == null) {
            ResearchManager2.init(context);
        }
        // When ResearchManager2 already holds this project code, it ignores the new manager, so
        // ResearchManager2 and getInstance can then hold different managers for the same code.
        ResearchManager2.getInstance().addStudyProject(instance);
    }

    /**
     * getArticleProvider
     *
     * @return ArticleProvider
     */
    public ArticleProvider getArticleProvider() {
        return articleProvider;
    }

    /**
     * getQuestionnaireProvider
     *
     * @return QuestionnaireProvider
     */
    public QuestionnaireProvider getQuestionnaireProvider() {
        return questionnaireProvider;
    }

    /**
     * getResearchConfig
     *
     * @return ResearchConfig
     */
    public ResearchConfig getResearchConfig() {
        return researchConfig;
    }

    /**
     * getScheduleProvider
     *
     * @return ScheduleProvider
     */
    public ScheduleProvider getScheduleProvider() {
        return scheduleProvider;
    }
}
